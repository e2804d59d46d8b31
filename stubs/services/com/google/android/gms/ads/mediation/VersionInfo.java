package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' VersionInfo: major, minor and micro version numbers.
 */
public class VersionInfo {
    /**
     * No getters here, unlike the SDK's getMajorVersion, getMinorVersion and getMicroVersion.
     */
    private final int major;
    private final int minor;
    private final int micro;

    public VersionInfo(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
}
