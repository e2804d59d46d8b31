package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Stand-in for Facebook Audience Network's banner AdView. A load with a bid payload reports
 * onAdLoaded later on the main looper, one without reports onError; a destroyed view reports
 * nothing. It shows nothing.
 */
public class AdView extends RelativeLayout implements Ad {
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * No request is made, and the placement id and size are ignored. The outcome rests only on
     * whether a bid was given, and onAdClicked and onLoggingImpression are never called.
     */
    public void loadAd(final AdViewLoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || config.listener == null) {
                    return;
                }
                if (config.bid == null || config.bid.isEmpty()) {
                    config.listener.onError(AdView.this, new AdError(1001, "No fill"));
                } else {
                    config.listener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public static class AdViewLoadConfig {
        private AdListener listener;
        private String bid;
    }

    public static class AdViewLoadConfigBuilder {
        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public AdViewLoadConfig build() {
            return config;
        }
    }
}
