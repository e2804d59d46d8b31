package com.doodlemobile.helper;

/**
 * Holds one or two adapters for a single banner position. activeIndex picks the one in use, and
 * with two adapters the other one is always at 1 - activeIndex.
 */
public class BannerSlot {
    protected int activeIndex;

    protected AdAdapter[] banners;

    public BannerSlot () {
        activeIndex = 0;
    }

    /**
     * Returns null if either adapter of a pair cannot be created. BannerManager stores that null
     * and skips the slot from then on.
     */
    public static BannerSlot create(AdConfig config, int index, AdsConfig adsConfig, BannerManager ownerMgr) {
        BannerSlot slot = new BannerSlot();

        // Only these four networks get a second adapter, and only when order is positive.
        // BannerManager also reads order as the refresh delay in seconds.
        if (config.network == AdNetwork.Admob ||
                config.network == AdNetwork.FacebookBidder ||
                config.network == AdNetwork.APS ||
                config.network == AdNetwork.MAX) {
            if (config.order > 0) {
                slot.banners = new AdAdapter[2];
            } else {
                slot.banners = new AdAdapter[1];
            }
        } else {
            slot.banners = new AdAdapter[1];
        }

        if ((config.network == AdNetwork.Admob ||
                config.network == AdNetwork.FacebookBidder ||
                config.network == AdNetwork.APS ||
                config.network == AdNetwork.MAX) &&
                config.order > 0) {
            for (int i = 0; i < 2; ++i) {
                AdAdapter banner = createBanner(config, index, adsConfig, ownerMgr);
                if (banner == null) {
                    return null;
                }
                // Each paired adapter starts with failCount set to its own position, 0 or 1.
                banner.failCount = i;
                slot.banners[i] = banner;
            }
        } else {
            slot.banners[0] = createBanner(config, index, adsConfig, ownerMgr);
            slot.banners[0].failCount = 0;
        }

        return slot;
    }

    private static AdAdapter createBanner(AdConfig config, int index, AdsConfig adsConfig, BannerManager ownerMgr) {
        AdAdapter adapter = null;

        if (config.network == AdNetwork.Admob) {
            Object obj = AdsManager.createInstance("com.doodlemobile.helper.BannerAdmob");
            if (obj != null) {
                adapter = (AdAdapter)obj;
                adapter.setup(config, index, adsConfig, ownerMgr);
            }
        }
        else if (config.network == AdNetwork.UnityAds) {
            Object obj = AdsManager.createInstance("com.doodlemobile.helper.BannerUnityAds");
            if (obj != null) {
                adapter = (AdAdapter)obj;
                adapter.setup(config, index, adsConfig, ownerMgr);
            }
        } else if (config.network == AdNetwork.FacebookBidder) {
            Object obj = AdsManager.createInstance("com.doodlemobile.helper.bidding.BannerFacebookBiddingAds");
            if (obj != null) {
                adapter = (AdAdapter) obj;
                adapter.setup(config, index, adsConfig, ownerMgr);
            }
        } else if (config.network == AdNetwork.APS) {
            Object obj = AdsManager.createInstance("com.doodlemobile.helper.BannerAps");
            if (obj != null) {
                adapter = (AdAdapter) obj;
                adapter.setup(config, index, adsConfig, ownerMgr);
            }
        } else if (config.network == AdNetwork.MAX) {
            Object obj = AdsManager.createInstance("com.doodlemobile.helper.BannerMax");
            if (obj != null) {
                adapter = (AdAdapter) obj;
                adapter.setup(config, index, adsConfig, ownerMgr);
            }
        }

        return adapter;
    }

    public void destroy() {
        for (int i = 0; i < banners.length; ++i) {
            banners[i].load();
        }
    }

    /**
     * With two adapters this reads the inactive one, so the caller can check it apart from
     * getPrice.
     */
    public int getOtherPrice() {
        if (banners.length == 2) {
            return banners[1-activeIndex].retries;
        } else {
            return banners[activeIndex].retries;
        }
    }

    public boolean isAnyReady() {
        for (int i = 0; i < banners.length; ++i) {
            if (banners[i].isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnyLoaded() {
        for (int i = 0; i < banners.length; ++i) {
            if (banners[i].isFailed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the active adapter reports failure, cancelOther shows the other adapter of the pair.
     * Otherwise the active adapter is shown again.
     */
    public void refresh() {
        if (banners[activeIndex].isFailed()) {
            cancelOther();
        } else {
            banners[activeIndex].show();
        }
    }

    /**
     * Adapters are tried in order. The first one whose handleResult(true) succeeds becomes active,
     * and every later one gets handleResult(false), so at most one is on. If none succeeds,
     * activeIndex keeps its old value and false is returned. Hiding only touches the active
     * adapter.
     */
    public boolean show(boolean visible) {
        if (visible) {
            boolean active = false;
            int activeIdx = -1;
            for (int i = 0; i < banners.length; ++i) {
                if (active) {
                    banners[i].handleResult(false);
                } else {
                    if (banners[i].handleResult(true)) {
                        active = true;
                        activeIdx = i;
                    }
                }
            }

            if (activeIdx != -1) {
                activeIndex = activeIdx;
                return true;
            }

        } else {
            return banners[activeIndex].handleResult(false);
        }

        return false;
    }

    public int getPrice() {
        return banners[activeIndex].retries;
    }

    /**
     * Does nothing when the slot has a single adapter.
     */
    public void cancelOther() {
        if (banners.length == 2) {
            banners[1 - activeIndex].show();
        }
    }
}
