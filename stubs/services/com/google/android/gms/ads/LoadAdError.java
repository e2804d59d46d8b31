package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError, the error an ad load fails with.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
