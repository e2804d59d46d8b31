/*
 * Drives the ad helper from the app's side under Robolectric. Each test fills a Host with
 * interstitial, banner or video configs. It then starts the whole AdsManager, a single manager or
 * a single adapter, and checks the callbacks Host recorded or the banner view's visibility.
 * Loading and showing finish on worker threads and on the paused main looper, so every wait goes
 * through settle, which advances looper time until a condition holds. AdsManager keeps a static
 * instance, so tearDown destroys it and sets initDelayMs back to 300 ms after every test.
 */
package com.doodlemobile.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.helper.bidding.BannerFacebookBiddingAds;
import com.smilerlee.klondikejapan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The helper as the app drives it, over the ad stand-ins: interstitials, banners and videos load
 * through the Facebook bidding adapters and report to the app's AdsConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * Built fresh for every test by setUp and handed to the helper both as the context and as the
     * activity.
     */
    private Activity activity;
    private Host host;

    /** The app's side: hands out the configs and records what it hears. */
    static class Host implements AdsConfig {
        /**
         * Appended from the helper's callbacks in call order. Tests compare prefixes or whole
         * lists of it, so the exact strings built below, such as "interstitialShown
         * FacebookBidder", are what the assertions match.
         */
        final List<String> events = new ArrayList<>();
        Activity activity;
        AdConfig[] banners;
        AdUnit[] interstitials;
        AdUnit[] videos;

        public AdConfig[] getBannerConfigs() { return banners; }
        public AdUnit[] getInterstitialConfigs() { return interstitials; }
        public AdUnit[] getVideoConfigs() { return videos; }
        public String getAppId() { return "app"; }
        public Context getContext() { return activity; }
        public Activity getActivity() { return activity; }
        /**
         * These answer null and the next one and onPriceRange do nothing, so those calls leave no
         * trace in events.
         */
        public Class getActivityClass(AdType type) { return null; }
        public Bundle getExtras(AdType type) { return null; }
        public void setBannerPosition(int pos) { }
        public void hideBanners() { events.add("hideBanners"); }
        public void notifyInterstitialClicked(AdNetwork network) { events.add("interstitialClicked"); }
        public void notifyInterstitialShown(AdNetwork network, int errorCode) { events.add("interstitialShown " + network); }
        public void notifyInterstitialFailed(AdNetwork network) { events.add("interstitialFailed " + network); }
        public void notifyBannerClicked(AdNetwork network) { events.add("bannerClicked " + network); }
        public void notifyBannerLoaded(AdNetwork network) { events.add("bannerLoaded " + network); }
        public void notifyVideoClicked(AdNetwork network) { events.add("videoClicked " + network); }
        public void notifyVideoLoaded(AdNetwork network) { events.add("videoLoaded " + network); }
        public void notifyVideoFailed(AdNetwork network, int errorCode) { events.add("videoFailed " + network); }
        public void reportRevenue(AdNetwork n, float rate, String a, String b, String c, String d) { events.add("revenue"); }
        public void reportLoss(AdNetwork n, float loss, String a, String b, String c, String d) { events.add("loss"); }
        /**
         * The third string picks the recorded form: null gives a plain "impression", otherwise the
         * string is appended. This is how prioritizedInterstitialsTakeTurns sees which unit
         * showed.
         */
        public void reportImpression(AdNetwork n, float rate, String a, String b, String c, String d) { events.add(c == null ? "impression" : "impression " + c); }
        public void reportClick(AdNetwork n, float rate, String a, String b, String c, String d) { events.add("click"); }
        public void onVideoClosed() { events.add("videoClosed"); }
        public void onInterstitialLoaded() { events.add("interstitialLoaded"); }
        public void onInterstitialDismissed() { events.add("interstitialDismissed"); }
        public void onInterstitialClosed() { events.add("interstitialClosed"); }
        public void onInterstitialShowFinished() { events.add("interstitialShowFinished"); }
        public void onPriceRange(float maxEcpm, float minEcpm) { }

        /**
         * Counts exact matches only. After one reload, count("interstitialLoaded") is 2, while an
         * entry such as "interstitialShown FacebookBidder" is never counted under
         * "interstitialShown".
         */
        long count(String event) {
            return events.stream().filter(event::equals).count();
        }
    }

    @Before
    public void setUp() {
        // setup() carries the activity through create, start and resume before the helper is given
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        host = new Host();
        host.activity = activity;
    }

    @After
    public void tearDown() {
        // The singleton outlives a single test in the same run, so without this the next init
        // would meet the previous test's managers.
        AdsManager.destroy();
        // Undoes the 60 s delay set by destroyBeforeInterstitialsExistStillHidesTheBanner, so
        // later tests build their interstitial adapters after 300 ms again.
        AdsManager.initDelayMs = 300L;
    }

    /** Runs the main looper and lets the worker threads (adapter creation, token fetch) run. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, giving the looper up to 400 × 50 ms = 20 s of clock time. The 5 ms
        // real sleep per round, about 2 s in all, lets the worker threads advance between rounds.
        // The loop stops early once done holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a wait that ran out fails here rather than at a
        // later, less telling assertion.
        assertTrue(done.getAsBoolean());
    }

    private static AdUnit bidderUnit(String id) {
        return new AdUnit(AdNetwork.FacebookBidder, id);
    }

    private static AdConfig bidderBanner() {
        return new AdConfig(AdNetwork.FacebookBidder, "100_200", "100_200", 0, true, Level.LOW);
    }

    private View bannerView() {
        // The banner is taken as the first child of the primary container in the activity's views;
        // the visibility assertions read this view.
        return ((ViewGroup) activity.findViewById(R.id.primaryContainer)).getChildAt(0);
    }

    @Test
    public void interstitialLoadsShowsAndIsDismissed() throws Exception {
        host.interstitials = new AdUnit[] {bidderUnit("100_300")};
        AdsManager.init(activity, host);
        settle(() -> host.events.contains("interstitialLoaded"));

        AdsManager.showInterstitial();
        settle(() -> host.events.contains("interstitialClosed"));

        // Only the first seven events are compared because the dismissed ad starts loading again,
        // and its second "interstitialLoaded" may already be appended when the wait ends.
        assertEquals(Arrays.asList("interstitialLoaded", "interstitialShown FacebookBidder", "impression",
                "interstitialShowFinished", "revenue", "interstitialDismissed", "interstitialClosed"),
                host.events.subList(0, 7));
        // The dismissed ad loads again.
        settle(() -> host.count("interstitialLoaded") == 2);
    }

    @Test
    public void interstitialLoadFailureIsReportedAsFailed() throws Exception {
        host.interstitials = new AdUnit[] {bidderUnit("100_300")};
        // Built directly rather than through AdsManager.init, with null as its second argument, so
        // only this manager reports to host.
        InterstitialManager manager = new InterstitialManager(host, null);
        settle(() -> host.events.contains("interstitialLoaded"));

        // Called by hand as an adapter would call it. The exact two-element list shows the failure
        // adds a single "interstitialFailed" entry and nothing else before the assertion.
        manager.onAdLoadFailed(AdNetwork.FacebookBidder, 1001, 0);

        assertEquals(Arrays.asList("interstitialLoaded", "interstitialFailed FacebookBidder"), host.events);
    }

    /**
     * A show that finds nothing loaded sorts the adapters by floor and waits; the wait ends with
     * the ad that loads first shown.
     */
    @Test
    public void deferredShowShowsTheInterstitialThatLoaded() throws Exception {
        host.interstitials = new AdUnit[] {bidderUnit("100_301"), bidderUnit("100_302")};
        InterstitialManager manager = new InterstitialManager(host, null);
        settle(() -> host.count("interstitialLoaded") == 2);

        // The floors are written onto the same AdUnit objects the manager was given, after
        // reloadAds and before showOrDefer. Any show of a FacebookBidder unit within the 60 000
        // limit ends the wait below.
        manager.reloadAds(5);
        host.interstitials[0].floor = 1f;
        host.interstitials[1].floor = 3f;
        manager.showOrDefer(60_000);

        settle(() -> host.events.contains("interstitialShown FacebookBidder"));
    }

    /** Prioritized units take turns from priority 0, whatever their order in the config. */
    @Test
    public void prioritizedInterstitialsTakeTurns() throws Exception {
        // The unit listed first has priority 1 and the one listed second has priority 0. Seeing
        // "impression second" therefore proves the priority-0 unit showed first, whatever the
        // array order.
        host.interstitials = new AdUnit[] {new AdUnit(AdNetwork.FacebookBidder, "100_301", "first", 1, null),
                new AdUnit(AdNetwork.FacebookBidder, "100_302", "second", 0, null)};
        InterstitialManager manager = new InterstitialManager(host, null);
        settle(() -> host.count("interstitialLoaded") == 2);

        assertTrue(manager.showInterstitial());
        settle(() -> host.events.contains("interstitialClosed"));

        assertTrue(host.events.toString(), host.events.contains("impression second"));
    }

    /**
     * Before the delayed adapters exist nothing is ready or shown; once they do, a unit whose
     * adapter class is missing leaves an empty slot that the others show past.
     */
    @Test
    public void interstitialsWithoutAdaptersShowNothingAndAnEmptySlotIsPassed() throws Exception {
        // The Admob unit has no adapter, so only the two bidder units ever report loading; that is
        // why the wait below is for two loads, not three.
        host.interstitials = new AdUnit[] {new AdUnit(AdNetwork.Admob, "admob"), bidderUnit("100_301"),
                bidderUnit("100_302")};
        InterstitialManager manager = new InterstitialManager(host, null);

        // These run right after construction, before the delayed adapters exist. Nothing is ready,
        // showInterstitial answers false, and showWithPlace must return without throwing.
        assertTrue(!manager.hasAdsReady());
        assertTrue(!manager.showInterstitial());
        manager.showWithPlace("menu");

        settle(() -> host.count("interstitialLoaded") == 2);
        assertTrue(manager.showInterstitial());
        settle(() -> host.events.contains("interstitialShown FacebookBidder"));
    }

    @Test
    public void bannerLoadsShowsAndHides() throws Exception {
        host.banners = new AdConfig[] {bidderBanner()};
        AdsManager.init(activity, host);
        // Visibility is requested before any banner has loaded; the wait then shows the request is
        // kept and applied once a slot becomes ready.
        AdsManager.setBannerVisibility(true);
        settle(AdsManager::isBannerReady);
        assertEquals(View.VISIBLE, bannerView().getVisibility());

        AdsManager.setBannerVisibility(false);
        // isBannerReady turns false once the banner is hidden, so it reports a shown banner rather
        // than only a loaded one.
        settle(() -> !AdsManager.isBannerReady());
        assertEquals(View.GONE, bannerView().getVisibility());
    }

    @Test
    public void showingAgainKeepsTheBannerOnScreen() throws Exception {
        host.banners = new AdConfig[] {bidderBanner()};
        AdsManager.init(activity, host);
        AdsManager.setBannerVisibility(true);
        settle(AdsManager::isBannerReady);

        AdsManager.setBannerVisibility(true);
        // Runs just one queued main-looper task, whatever the repeated request posted; the banner
        // must still be ready and visible after it.
        shadowOf(Looper.getMainLooper()).runOneTask();

        assertTrue(AdsManager.isBannerReady());
        assertEquals(View.VISIBLE, bannerView().getVisibility());
    }

    /** Hidden before its slots are made (they come after a delay), the banner stays hidden once loaded. */
    @Test
    public void bannerHiddenBeforeItsSlotsExistStaysHidden() throws Exception {
        host.banners = new AdConfig[] {bidderBanner()};
        AdsManager.init(activity, host);
        AdsManager.setBannerVisibility(true);
        AdsManager.setBannerVisibility(false);
        // idle runs only what is due now without moving the clock, so both requests are handled
        // before the delayed slot creation.
        shadowOf(Looper.getMainLooper()).idle();

        // The manager is private to the AdsManager singleton and is read by reflection.
        // AdsManager.isBannerReady alone could not tell "not loaded yet" from "loaded but kept
        // hidden".
        BannerManager manager = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AdsManager.class, "instance"),
                "bannerManager");
        settle(manager::isAnyReady);
        assertTrue(!AdsManager.isBannerReady());
        assertEquals(View.GONE, bannerView().getVisibility());
    }

    /** A bid won after the slot destroyed its banner view is dropped. */
    @Test
    public void aBidWonAfterTheBannerIsDestroyedIsDropped() throws Exception {
        BannerFacebookBiddingAds banner = new BannerFacebookBiddingAds();
        // Set up on its own, outside any BannerManager, and waited on until its first load
        // completes.
        banner.setup(bidderBanner(), 0, host, null);
        settle(banner::isLoaded);

        // A second load starts and show follows at once, with no settle between them. A second of
        // looper time then lets any pending bid result arrive, and the banner must report not
        // loaded.
        banner.load();
        banner.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(!banner.isLoaded());
    }

    /** Facebook (not bidding) has no banner adapter here; the slot after it still works. */
    @Test
    public void aSlotWithoutAdapterLeavesTheNextSlotWorking() throws Exception {
        // The Facebook config comes first in slot order; settle passes only once the bidder slot
        // after it becomes ready.
        host.banners = new AdConfig[] {new AdConfig(AdNetwork.Facebook, "100_201", "100_201", 0, true, Level.LOW),
                bidderBanner()};
        AdsManager.init(activity, host);
        AdsManager.setBannerVisibility(true);
        settle(AdsManager::isBannerReady);
    }

    /** Destroyed before the interstitial adapters exist: the banners are still taken down. */
    @Test
    public void destroyBeforeInterstitialsExistStillHidesTheBanner() throws Exception {
        // settle advances the looper at most 20 s, well short of 60 s, so the interstitial
        // adapters are still unbuilt when destroy runs.
        AdsManager.initDelayMs = 60_000L;
        host.interstitials = new AdUnit[] {bidderUnit("100_300")};
        host.banners = new AdConfig[] {bidderBanner()};
        AdsManager.init(activity, host);
        AdsManager.setBannerVisibility(true);
        settle(AdsManager::isBannerReady);

        AdsManager.destroy();

        // Read straight after destroy with no looper run, so destroy itself must have hidden the
        // banner rather than a posted task.
        assertEquals(View.GONE, bannerView().getVisibility());
    }

    @Test
    public void loadedVideoIsReportedAsVideoLoaded() throws Exception {
        host.videos = new AdUnit[] {bidderUnit("100_400")};
        AdsManager.init(activity, host);
        // Waits for the first event of any kind. The exact one-element list then shows that a
        // loaded video reports only videoLoaded.
        settle(() -> !host.events.isEmpty());

        assertEquals(Arrays.asList("videoLoaded FacebookBidder"), host.events);
    }
}
