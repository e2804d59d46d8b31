/*
 * Ad networks that an ad config can name as its source.
 */
package com.doodlemobile.helper;

public enum AdNetwork {
    Admob,
    Facebook,
    UnityAds,
    IronSource,
    Vungle,
    FacebookBidder,
    AppLovin,
    APS,
    MAX
}
