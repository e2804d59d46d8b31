/*
 * Ad formats the helper code distinguishes between.
 */
package com.doodlemobile.helper;

public enum  AdType {
    Banner,
    Interstitial,
    Video,
    OpenPage,
    Native
}
