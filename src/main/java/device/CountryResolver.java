/*
 * Resolves the device's country as an upper-case code, trying three sources in turn and taking the
 * first non-empty one. getCountry only delegates to resolveCountry.
 */
package device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.doodlemobile.doodle_bi.AttributionListener;

import java.util.Locale;

/**
 * Country code (upper case, e.g. "JP") from the SIM, else the mobile network, else the locale.
 */
public class CountryResolver {

    public static String resolveCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager skips both telephony lookups and goes straight to the locale.
        String country = tm == null ? null : tm.getSimCountryIso();
        if ((country == null || country.isEmpty()) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        // When all three sources are empty, the result is an empty string.
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing the same on every device locale, whatever its case
        // rules.
        return country.toUpperCase(Locale.US);
    }

    /**
     * The country is known at once, so the listener is not called back.
     */
    public static String getCountry(Context context, AttributionListener listener) {
        return resolveCountry(context);
    }
}
