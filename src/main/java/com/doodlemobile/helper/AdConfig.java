/*
 * Describes one ad source for AdInfo consumers: network, load order, auto-load flag, ad unit and
 * placement ids, a Level of settings, ecpm and weight. The shorter constructors chain to the full
 * one, leaving adUnitId null and ecpm and weight at -1.0f when those are not given.
 */
package com.doodlemobile.helper;

public class AdConfig implements AdInfo {
    public AdNetwork network;
    public int order;
    public boolean autoLoad;
    public String adUnitId;
    public String placementId;
    public Level settings;
    public float ecpm;
    public float weight;

    public AdConfig(AdNetwork type, String placement, boolean auto, Level level, int o) {
        this(type, placement, null, o, auto, level);
    }

    public AdConfig(AdNetwork type, String placement, String uid, int o, boolean auto, Level level) {
        this(type, placement, uid, o, auto, level, -1.0f, -1.0f);
    }

    public AdConfig(AdNetwork type, String placement, String uid, int o, boolean auto, Level level, float e, float w) {
        network = type;
        order = o;
        adUnitId = uid;
        autoLoad = auto;
        settings = level;
        placementId = placement;
        ecpm = e;
        weight = w;
    }

    @Override
    public AdNetwork getNetwork() {
        return network;
    }

    /**
     * The price reported to AdInfo callers is the weight field, not ecpm.
     */
    @Override
    public float getPrice() {
        return weight;
    }

    @Override
    public String getExtra() {
        return adUnitId;
    }

    @Override
    public String getId() {
        return placementId;
    }
}
