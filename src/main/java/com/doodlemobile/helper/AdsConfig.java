package com.doodlemobile.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 广告Manager初始化时获取三方广告引荐信息的接口.
 */
public interface AdsConfig {
	/** Banner Config. */
	public AdConfig[] getBannerConfigs();

	/** 插页 Config. */
	public AdUnit[] getInterstitialConfigs();

	/** 激励视频 Config. */
	public AdUnit[] getVideoConfigs();

	/** AppId. */
	public String getAppId();

	public Context getContext();
	public Activity getActivity();
	public Class getActivityClass(AdType type);
	public Bundle getExtras(AdType type);

	public void setBannerPosition(int pos);
	public void hideBanners();
	
	public void notifyInterstitialClicked(AdNetwork network);
	/**
	 * InterstitialManager.onAdLoadFailed calls this for every failed interstitial load, passing
	 * the network's error code.
	 */
	public void notifyInterstitialShown(AdNetwork network,int errorCode);
	public void notifyInterstitialFailed(AdNetwork network);
	public void notifyBannerClicked(AdNetwork network);
	public void notifyBannerLoaded(AdNetwork network);
	public void notifyVideoClicked(AdNetwork network);
	public void notifyVideoLoaded(AdNetwork network);
	public void notifyVideoFailed(AdNetwork network,int errorCode);
	
	/**
	 * InterstitialManager.reportRevenue always passes an empty currency code.
	 */
	public void reportRevenue(AdNetwork network,float rate,String lineItemName,String displayType,String priceAccuracy,String currencyCode);
	public void reportLoss(AdNetwork network,float loss,String lossReason,String winnerNetwork,String winnerPriceAccuracy,String currencyCode);
	public void reportImpression(AdNetwork network,float impressionRate,String format,String unitId,String precision,String currencyCode);
	public void reportClick(AdNetwork network,float clickRate,String format,String unitId,String precision,String currencyCode);
	
	public void onVideoClosed();
	public void onInterstitialLoaded();
	/**
	 * InterstitialManager.notifyOpened calls this when an interstitial starts showing.
	 */
	public void onInterstitialDismissed();
	public void onInterstitialClosed();
	public void onInterstitialShowFinished();
	/**
	 * Called only when every interstitial is loaded and the one shown is from MAX. The values are
	 * the highest and lowest loaded prices.
	 */
	public void onPriceRange(float maxEcpm, float minEcpm);


}
