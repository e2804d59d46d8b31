/*
 * Mutable description of an ad unit that carries its network, id, pricing, priority, tags and
 * display text, and exposes network, price, extra and id through AdInfo. The shorter constructors
 * chain into the full one, so an AdUnit built from network and id alone has null extra and tags
 * and -1 for priority, floor and price.
 */
package com.doodlemobile.helper;

public class AdUnit implements AdInfo {
    public AdNetwork network;
    public String id, extra;
    public float floor, price;
    public int priority;
    public String[] tags;
    public String title, subtitle;

    public AdUnit(AdNetwork network_, String id_) {
        this(network_, id_, null, -1, null);
    }

    /**
     * Returns true for a null tag and false when no tags are set; otherwise it is true only if
     * some non-null entry equals the tag, e.g. tags {"a", null} match "a" but not "b".
     */
    public boolean hasTag(String tag) {
        if (tag == null) {
            return true;
        }

        if (tags == null) {
            return false;
        }

        for (int i = 0; i < tags.length; ++i) {
            if (tags[i] != null && tags[i].equals(tag)) {
                return true;
            }
        }

        return false;
    }

    public AdUnit(AdNetwork network_, String id_, String extra_, int priority_, String[] tags_) {
        this(network_, id_, extra_, priority_, -1, -1, tags_);
    }

    public AdUnit(AdNetwork network_, String id_, String extra_, int priority_, float floor_, float price_, String[] tags_) {
        network = network_;
        id = id_;
        extra = extra_;
        priority = priority_;
        floor = floor_;
        price = price_;
        tags = tags_;
    }

    @Override
    public AdNetwork getNetwork() {
        return network;
    }

    @Override
    public float getPrice() {
        return price;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getId() {
        return id;
    }
}
