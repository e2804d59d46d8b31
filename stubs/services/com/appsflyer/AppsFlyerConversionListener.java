package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's conversion listener (the SDK is not served here), with the one
 * callback the stand-in AppsFlyerLib makes: onConversionDataSuccess, once, from start().
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);
}
