/*
 * Runs the whole game on a Device harness under Robolectric and checks its ad integration through
 * the view tree and the captured log. The banner test looks for the Facebook ad view after
 * start-up. The interstitial test plays into a new game and reads the order of the show, dismiss
 * and reload lines. The custom-event test calls DDCustomEvent the way the Google Mobile Ads SDK
 * would and records its callbacks. log() flattens ShadowLog into "tag: message" lines so
 * assertions can search it with contains and indexOf.
 */
package com.smilerlee.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.helper.DDCustomEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import device.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsJoinTest {

    @Test
    public void bannerLoadsAndIsShownAtStart() throws Exception {
        Device device = new Device().start().frames(600);
        // Searched from the decor view, so the banner is found wherever it was attached.
        View banner = find(device.activity().getWindow().getDecorView(), com.facebook.ads.AdView.class);
        assertNotNull("no banner view", banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // log() is also passed as the failure message, so a failed check prints everything logged.
        assertTrue(log(), log().contains("fbbanner0  0 onAdLoaded"));
        assertTrue(log(), log().contains("fbbanner0  0 show"));
    }

    @Test
    public void interstitialShowsBetweenGamesForAReturningPlayer() throws Exception {
        // first played two days ago: the game may ask for interstitials
        RuntimeEnvironment.getApplication().getSharedPreferences("misc", 0).edit()
                .putLong("first_launch_time", System.currentTimeMillis() - 2 * 86400000L).commit();
        Device device = new Device().start().frames(600);
        device.tap(420, 93).frames(300);
        // Clears the start-up logs, so the searches below only see lines written from here on.
        ShadowLog.clear();
        // the ad helper refuses a show within 200 ms (wall clock) of the last one, which frames don't pass
        Thread.sleep(250);
        // the game menu, then "new game"
        device.tap(239, 752).frames(120).tap(239, 253).frames(300);
        String log = log();
        int shown = log.indexOf("show interstitial success facebook0");
        int dismissed = log.indexOf("onInterstitialDismissed facebook0");
        // Searched from the dismissal's position, so only a load that comes after the dismissal
        // counts.
        int reloaded = log.indexOf("onInterstitialLoaded facebook0", dismissed);
        // shown >= 0 with the two strict comparisons requires all three lines in this order. A
        // missing dismissal gives -1 and fails dismissed > shown.
        assertTrue(log, shown >= 0 && dismissed > shown && reloaded > dismissed);
    }

    /** Plays the Google Mobile Ads SDK's part: it starts the custom event and asks it for a banner. */
    @Test
    public void customEventLoadsABannerForTheSdk() {
        DDCustomEvent event = new DDCustomEvent();
        List<String> calls = new ArrayList<>();
        // The completion callback records "initialized"; an empty list is passed as the
        // configurations.
        event.initialize(RuntimeEnvironment.getApplication(), () -> calls.add("initialized"), new ArrayList<>());
        Bundle server = new Bundle();
        server.putString("parameter", "ca-app-pub-0000000000000000/0000000000");
        List<MediationBannerAd> loaded = new ArrayList<>();
        event.loadBannerAd(new MediationBannerAdConfiguration(RuntimeEnvironment.getApplication(), server, new AdSize(320, 50)),
                new MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>() {
                    // Returns the callback the custom event reports to afterwards. Only
                    // impressions are recorded there, so the call list shows whether one was
                    // reported.
                    public MediationBannerAdCallback onSuccess(MediationBannerAd ad) {
                        loaded.add(ad);
                        return new MediationBannerAdCallback() {
                            public void onAdOpened() {
                            }

                            public void onAdClosed() {
                            }

                            public void onAdLeftApplication() {
                            }

                            public void reportAdClicked() {
                            }

                            public void reportAdImpression() {
                                calls.add("impression");
                            }
                        };
                    }

                    public void onFailure(AdError adError) {
                        calls.add("failed " + adError.getCode());
                    }
                });
        // Runs the queued main-looper work, during which the banner loads and its impression is
        // reported, before onDestroy.
        shadowOf(Looper.getMainLooper()).idle();
        event.onDestroy();
        // Exactly one initialization and one impression in that order, with no failure entry.
        assertEquals("[initialized, impression]", calls.toString());
        assertTrue(loaded.get(0).getView() instanceof AdView);
    }

    private static String log() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            text.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * Depth-first in child order: returns the view itself if it matches, otherwise the first match
     * among its descendants, or null when there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
