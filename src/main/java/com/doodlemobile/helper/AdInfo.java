/*
 * Read-only accessors for an ad's network, price, extra string and id.
 */
package com.doodlemobile.helper;

public interface AdInfo {

    AdNetwork getNetwork() ;
    float getPrice();
    String getExtra();
    String getId();
}
