package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's RewardedVideoAdListener: the ad events plus the video's
 * completion and close.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
