/*
 * Tests AnalyticsBridge against a connector built with java.lang.reflect.Proxy, which records
 * calls in place of a real one. The test registers a breadcrumb handler before the connector
 * exists, then hands the connector over through the captured deferred handler. Next it fires a
 * message through the listener the bridge registered, and finally logs an event through the
 * bridge's logger.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    @Test
    public void eventsReachTheEarlyBreadcrumbHandlerAndLoggedEventsGoOutWithTheClxOrigin() {
        List<Object[]> logged = new ArrayList<>();
        AnalyticsConnector.AnalyticsConnectorListener[] listener = new AnalyticsConnector.AnalyticsConnectorListener[1];
        // The dynamic proxy keeps the listener passed to registerAnalyticsConnectorListener and
        // returns an inert handle; it records every logEvent call's arguments.
        AnalyticsConnector connector = (AnalyticsConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AnalyticsConnector.class}, (proxy, method, args) -> {
                    if (method.getName().equals("registerAnalyticsConnectorListener")) {
                        listener[0] = (AnalyticsConnector.AnalyticsConnectorListener) args[1];
                        return Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class<?>[] {AnalyticsConnector.AnalyticsConnectorHandle.class}, (p, m, a) -> null);
                    }
                    if (method.getName().equals("logEvent")) {
                        logged.add(args);
                    }
                    return null;
                });
        // The bridge's deferred callback lands in this list, so the test decides when the
        // connector becomes available.
        List<Deferred.DeferredHandler<AnalyticsConnector>> waiting = new ArrayList<>();
        AnalyticsBridge bridge = new AnalyticsBridge(waiting::add);
        List<String> crumbs = new ArrayList<>();
        // Registered before the connector is handed over; the later assertion checks that crumbs
        // still arrive.
        bridge.createListener().registerBreadcrumbHandler(crumbs::add);

        // Handing over the connector is what makes the bridge register its listener, which fills
        // listener[0].
        waiting.get(0).handle(() -> connector);
        Bundle params = new Bundle();
        params.putString("level", "3");
        Bundle extras = new Bundle();
        extras.putString("name", "level_up");
        extras.putBundle("params", params);
        // The message carries an event name and a nested params bundle; the crumb must hold the
        // name and the params as JSON.
        listener[0].onMessageTriggered(1, extras);
        assertEquals(1, crumbs.size());
        assertTrue(crumbs.get(0), crumbs.get(0).contains("level_up") && crumbs.get(0).contains("\"level\":\"3\""));

        bridge.createLogger().logEvent("_ae", new Bundle());
        // The logger forwards to the connector with "clx" as the first argument and the event name
        // second.
        assertEquals("clx", logged.get(0)[0]);
        assertEquals("_ae", logged.get(0)[1]);
    }
}
