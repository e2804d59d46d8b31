/*
 * Base class for rewarded-video adapters. onVideoShown passes a network and error code to the
 * host's notifyVideoFailed, and onVideoClicked asks the VideoAdsManager to schedule a load for
 * this adapter's depth. Each does nothing when its target is null.
 */
package com.doodlemobile.helper;

/**
 * 激励视频广告适配器的抽象父类.
 */
public abstract class AbstractVideoAd extends AdItem {
	public VideoAdsManager videoManager;

	/** 加载激励视频广告 */
	public abstract void loadAd(AdUnit config, int index, VideoAdsManager manager, AdsConfig config2);

	/** 视频广告出错时通知配置方. */
	public void onVideoShown(AdNetwork network, int errorCode) {
		if (host != null) {
			host.notifyVideoFailed(network, errorCode);
		}
	}

	public void onVideoRequested() {
	}

	/** 通知视频管理器安排重新加载. */
	public void onVideoClicked() {
		if (videoManager != null) {
			videoManager.scheduleLoad(depth);
		}
	}

	public void onVideoDismissed() {
	}

}
