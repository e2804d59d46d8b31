/*
 * Base class for interstitial adapters, which report results to their InterstitialManager by
 * depth. onAdShown sets state 3 and reports a load failure. onAdRequested sets state 2 and reports
 * a load. onAdDismissed reloads adapters up to this depth.
 */
package com.doodlemobile.helper;

/**
 * 插页广告适配器的抽象父类.
 */
public abstract class AbstractInterstitialAd extends AdItem {
	protected InterstitialManager interstitialManager;


	/** 加载三方广告. */
	public abstract void loadAd(AdUnit config, int depth, AdsConfig host, InterstitialManager manager);

	/** 当广告关闭. */
	public void onAdDismissed() {
		if (interstitialManager != null)
			interstitialManager.reloadAds(depth);
	}

	/** 当广告加载失败. */
	public void onAdShown(AdNetwork network,int errorCode) {
		state = 3;
		if (interstitialManager != null) {
			interstitialManager.onAdLoadFailed(network,errorCode,depth);
		}
	}

	/** 当广告加载成功. */
	public void onAdRequested() {
		state = 2;
		if (interstitialManager != null) {
			interstitialManager.onAdLoaded(depth);
		}

	}

}
