/*
 * Fetches both device ids off the main thread and reports them once to a caller-supplied callback.
 */
package utils;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id and ANDROID_ID on a worker thread (the advertising-id lookup may not
 * run on the main thread) and hands both to the callback there. The advertising id is null when
 * the lookup fails.
 */
public class DeviceIdFetcher {

    public interface Callback {
        void onIds(String advertisingId, String androidId);
    }

    public static void fetch(Context context, Callback callback) {
        // Each call starts a new thread. The callback runs on that thread, so UI work inside it
        // must be posted to the main thread.
        new Thread(() -> {
            String advertisingId = null;
            try {
                // Any exception here leaves advertisingId null; the ANDROID_ID lookup and the
                // callback still run.
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            callback.onIds(advertisingId, androidId);
        }).start();
    }
}
