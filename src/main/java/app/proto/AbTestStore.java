/*
 * An abstract holder of A/B switches. Each subclass answers the boolean queries, while the static
 * key and mode are shared by all instances.
 */
package app.proto;

/**
 * A/B test groups and the switches they decide. abTestKey names the test running now (null: none)
 * and abTestMode which users it takes: 0 all, 1 users with play time, 2 users without.
 */
public abstract class AbTestStore {
    /**
     * Static, so every store instance sees the same running test.
     */
    public static String abTestKey;
    public static int abTestMode;

    /** Integer.MAX_VALUE until the group of test 46 is first read. */
    protected int cachedGroup = Integer.MAX_VALUE;

    public abstract boolean isAbTest46Enabled();

    public abstract boolean isTrailsEnabled();

    public abstract boolean isHintsOff();

    public abstract boolean isAdsAllowed();

    public abstract boolean enableLinearMode();

    public abstract boolean isDailyEnabled();
}
