/*
 * Base for one loadable ad in a priority list. It wraps an AdUnit config and the owning AdsConfig
 * host, and orders itself by floor price and then by depth. Its int state counts as idle at 0, 3
 * or 4; subclasses supply isLoaded and canShow.
 */
package com.doodlemobile.helper;

public abstract class AdItem implements Comparable<AdItem> {
    public AdUnit config;
    protected AdsConfig host;
    protected int depth;

    /**
     * A null config matches no placement.
     */
    public boolean hasPlacement(String placement){
        if (config==null) return false;
        return config.hasTag(placement);
    }

    @Override
    public int compareTo(AdItem adItem) {
        float err = Math.abs(adItem.config.floor - config.floor);
        //差距过小，就按顺序来
        if (err < 0.01f) return depth <= adItem.depth ? -1 : 1;
        return config.floor < adItem.config.floor ? 1 : -1;
    }

    public void release() {
        host = null;
    }

    protected int state = 0;

    public int getState() {
        return state;
    }

    public boolean isIdle() {
        return state == 0 || state == 3
                || state == 4;
    }

    public abstract boolean isLoaded();

    public void load() {
    }

    public abstract boolean canShow();

    @Override
    public String toString() {
        return " type: " + config.network + " ecpm: " + config.floor;
    }
}
