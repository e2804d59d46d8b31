/*
 * Exposes analytics operations as named methods, each forwarding its arguments unchanged to a
 * single zzdv delegate and returning whatever that delegate returns. The delegate is either built
 * by the static initialize factory or passed straight to the constructor. After that, every call
 * reads the same final field, and this class adds no checks, caching or state of its own.
 */
package analytics.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.zzdv;

import com.google.android.gms.measurement.internal.zzjj;

import java.util.List;
import java.util.Map;

/**
 * Thin wrapper that forwards analytics calls to the measurement delegate.
 */

public class AnalyticsWrapper {
    /**
     * Set once in the constructor and never replaced; every public method dereferences it, so a
     * null here makes each call throw NullPointerException.
     */
    private final zzdv delegate;

    @NonNull
    public static AnalyticsWrapper initialize(@NonNull Context context, @NonNull String primary, @NonNull String secondary,  String optional, @NonNull Bundle bundle) {
        // Passes the five arguments to the static zzdv.zza in the same order; optional is the only
        // one not marked @NonNull.
        return new AnalyticsWrapper(zzdv.zza(context, primary, secondary, optional, bundle));
    }

    public AnalyticsWrapper(zzdv delegate) {
        this.delegate = delegate;
    }

    public void setUserId(@NonNull String userId) {
        this.delegate.zzb(userId);
    }

    public void logEvent(@NonNull String eventName, String extra, Bundle params) {
        this.delegate.zzb(eventName, extra, params);
    }

    public void removeUserProperty(@NonNull String name) {
        this.delegate.zzc(name);
    }

    public long currentTimeMillis() {
        return this.delegate.zza();
    }

    public String getAppInstanceId() {
        return this.delegate.zzf();
    }

    public String getGmpAppId() {
        return this.delegate.zzi();
    }

    @NonNull
    public List<Bundle> getConditionalUserProperties(String name, String prefix) {
        return this.delegate.zza(name, prefix);
    }

    public String getAppName() {
        return this.delegate.zzh();
    }

    public String getAppVersion() {
        return this.delegate.zzg();
    }

    public String getOrigin() {
        return this.delegate.zzd();
    }

    public int getMaxUserProperties(@NonNull String name) {
        return this.delegate.zza(name);
    }

    @NonNull
    public Map<String, Object> getUserProperties(String name, String prefix, boolean includeInternal) {
        return this.delegate.zza(name, prefix, includeInternal);
    }

    public void setConditionalUserProperty(@NonNull String name, @NonNull String origin, @NonNull Bundle params) {
        this.delegate.zza(name, origin, params);
    }

    public void setEventParameters(@NonNull Bundle bundle) {
        // Shares zza(Bundle, boolean) with retrieveEventParameters: here the flag is false and the
        // returned Bundle is dropped, while retrieveEventParameters passes true and returns it.
        this.delegate.zza(bundle, false);
    }

    public Bundle retrieveEventParameters(@NonNull Bundle bundle) {
        return this.delegate.zza(bundle, true);
    }

    public void setEventListener(@NonNull EventListener listener) {
        this.delegate.zza(listener);
    }

    public void setConsent(@NonNull Bundle bundle) {
        this.delegate.zzb(bundle);
    }

    public void setDefaultConsent(@NonNull Bundle bundle) {
        this.delegate.zza(bundle);
    }

    public void setCurrentScreen(@NonNull Activity activity, String screenName, String screenClass) {
        this.delegate.zza(activity, screenName, screenClass);
    }

    public void setUserProperty(@NonNull String origin, @NonNull String name, @NonNull Object value) {
        // The fourth argument is always true; callers cannot change it through this wrapper.
        this.delegate.zza(origin, name, value, true);
    }

    public final void setDataCollectionEnabled(boolean enabled) {
        this.delegate.zza(enabled);
    }

    /**
     * Declares no members of its own on top of zzjj; setEventListener accepts only this subtype.
     */
    public interface EventListener extends zzjj {
    }
}
