/*
 * Abstract adapter contract for one banner slot. Through setup, subclasses receive an AdConfig, an
 * index, an AdsConfig host and a BannerManager, and they keep index, retries and failCount state.
 */
package com.doodlemobile.helper;

public abstract class AdAdapter {
    protected BannerManager context;
    protected int index;
    protected int retries;
    protected int failCount = 0;

    public abstract boolean isFailed();
    public abstract void setup(AdConfig config, int index, AdsConfig host, BannerManager mAd);
    public abstract void load();
    public abstract boolean isLoaded();
    public abstract void show();
    public abstract boolean handleResult(boolean success);
}
