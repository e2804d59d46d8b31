/*
 * Builds the AdMob error reported when a mediation banner receives no ad unit id.
 */
package com.doodlemobile.helper;

import com.google.android.gms.ads.AdError;

public class AdErrorFactory {

    public static AdError createEmptyUnitIdError() {
        return new AdError(101, "Ad unit id is empty", "com.doodlemobile.helper");
    }
}
