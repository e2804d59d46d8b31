package analytics.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.y2_2;

import tracking.Listener;

import java.util.List;
import java.util.Map;

/**
 * Thin wrapper that forwards analytics calls to the measurement delegate.
 */

public class AnalyticsWrapper {
    private final y2_2 delegate;

    @NonNull
    public static AnalyticsWrapper initialize(@NonNull Context context, @NonNull String primary, @NonNull String secondary,  String optional, @NonNull Bundle bundle) {
        return y2_2.u(context, primary, secondary, optional, bundle).r();
    }

    public AnalyticsWrapper(y2_2 delegate) {
        this.delegate = delegate;
    }

    public void setUserId(@NonNull String userId) {
        this.delegate.G(userId);
    }

    public void logEvent(@NonNull String eventName, String extra, Bundle params) {
        this.delegate.H(eventName, extra, params);
    }

    public void removeUserProperty(@NonNull String name) {
        this.delegate.I(name);
    }

    public long currentTimeMillis() {
        return this.delegate.p();
    }

    public String getAppInstanceId() {
        return this.delegate.w();
    }

    public String getGmpAppId() {
        return this.delegate.x();
    }

    @NonNull
    public List<Bundle> getConditionalUserProperties(String name, String prefix) {
        return this.delegate.B(name, prefix);
    }

    public String getAppName() {
        return this.delegate.y();
    }

    public String getAppVersion() {
        return this.delegate.z();
    }

    public String getOrigin() {
        return this.delegate.A();
    }

    public int getMaxUserProperties(@NonNull String name) {
        return this.delegate.o(name);
    }

    @NonNull
    public Map<String, Object> getUserProperties(String name, String prefix, boolean includeInternal) {
        return this.delegate.C(name, prefix, includeInternal);
    }

    public void setConditionalUserProperty(@NonNull String name, @NonNull String origin, @NonNull Bundle params) {
        this.delegate.K(name, origin, params);
    }

    /**
     * This uses the same delegate call as retrieveEventParameters with the flag set to false, and
     * the result is discarded.
     */
    public void setEventParameters(@NonNull Bundle bundle) {
        this.delegate.q(bundle, false);
    }

    public Bundle retrieveEventParameters(@NonNull Bundle bundle) {
        return this.delegate.q(bundle, true);
    }

    public void setEventListener(@NonNull EventListener listener) {
        this.delegate.b(listener);
    }

    public void setConsent(@NonNull Bundle bundle) {
        this.delegate.c(bundle);
    }

    public void setDefaultConsent(@NonNull Bundle bundle) {
        this.delegate.d(bundle);
    }

    public void setCurrentScreen(@NonNull Activity activity, String screenName, String screenClass) {
        this.delegate.e(activity, screenName, screenClass);
    }

    /**
     * The trailing argument passed to the delegate is always true here.
     */
    public void setUserProperty(@NonNull String origin, @NonNull String name, @NonNull Object value) {
        this.delegate.g(origin, name, value, true);
    }

    /**
     * Declared final, so subclasses cannot override this.
     */
    public final void setDataCollectionEnabled(boolean enabled) {
        this.delegate.f(enabled);
    }

    /**
     * This is a marker type that adds no methods to Listener.
     */
    public interface EventListener extends Listener {
    }
}
