package com.doodlemobile.helper;

/**
 * 三方广告展示各阶段变化通知接口.
 */
public interface AdEventListener {

	/** 当广告加载失败. */
	void notifyAdFailed(AdNetwork network);
	
	/** 当插页广告收益时. */
	void reportRevenue(AdNetwork network,float rate,String lineItemName,String displayType,String priceAccuracy,String currencyCode);
	/** 当三方广告丢失展示机会. */
	void reportLoss(AdNetwork network,float loss,String lossReason,String winnerNetwork,String winnerPriceAccuracy,String currencyCode);
	/** 上报广告展示. */
	void reportImpression(AdNetwork network,float impressionRate,String format,String unitId,String precision,String currencyCode);
	/** 当三方广告被点击. */
	void reportClick(AdNetwork network,float clickRate,String format,String unitId,String precision,String currencyCode);

}
