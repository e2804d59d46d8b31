package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Defers event logging and breadcrumb handler registration until the analytics connector is
 * available.
 */
public class AnalyticsBridge {

  /**
   * Resolves later; until then sink and logger stay the placeholders passed to the constructor,
   * and registerListener swaps them once the connector arrives.
   */
  private final Deferred<AnalyticsConnector> connector;

  /**
   * Volatile because the swap happens in the connector callback, while logEvent reads the logger
   * without taking the lock.
   */
  private volatile BreadcrumbSource sink;
  private final List<BreadcrumbHandler> pendingListeners;
  private volatile AnalyticsEventLogger logger;

  /**
   * Creates a new instance that uses a disabled breadcrumb source and an unavailable event logger
   * until the connector is available.
   *
   * @param connector is the deferred analytics connector
   */
  public AnalyticsBridge(Deferred<AnalyticsConnector> connector) {
    this(connector, new DisabledBreadcrumbSource(), new UnavailableAnalyticsEventLogger());
  }

  /**
   * Handlers added while the sink is still the disabled placeholder are also kept, so they can be
   * moved to the real receiver later. After the swap they go straight to it and are not kept.
   */
  private void addListener(BreadcrumbHandler listener) {
    synchronized (this) {
      // keep handlers registered before the connector is available
      if (sink instanceof DisabledBreadcrumbSource) {
        pendingListeners.add(listener);
      }

      sink.registerBreadcrumbHandler(listener);
    }
  }

  private void registerListener(Provider<AnalyticsConnector> connectorProvider) {
    Logger.getLogger().b("AnalyticsConnector now available.");
    final AnalyticsConnector connector = connectorProvider.get();
    final CrashlyticsOriginAnalyticsEventLogger analyticsEventLogger =
        new CrashlyticsOriginAnalyticsEventLogger(connector);

    final AnalyticsListener listener = new AnalyticsListener();
    final AnalyticsConnector.AnalyticsConnectorHandle subscription =
        registerWithAnalytics(connector, listener);

    if (subscription != null) {
      Logger.getLogger().b("Registered Firebase Analytics listener.");
      final BreadcrumbAnalyticsEventReceiver breadcrumbSink = new BreadcrumbAnalyticsEventReceiver();
      // This one object is both the logger and the receiver for "clx"-origin events, so it can
      // wait up to 500 ms for its own event to come back through the listener.
      final BlockingAnalyticsEventLogger crashlyticsOriginEventSink =
          new BlockingAnalyticsEventLogger(analyticsEventLogger, 500, TimeUnit.MILLISECONDS);
      // Same lock as addListener: a handler added at the same moment is either copied from
      // pendingListeners here or registered on the new sink, never lost.
      synchronized (this) {
        for (BreadcrumbHandler handler : pendingListeners) {
          breadcrumbSink.registerBreadcrumbHandler(handler);
        }

        listener.setCrashListener(breadcrumbSink);
        listener.setClxListener(crashlyticsOriginEventSink);

        this.sink = breadcrumbSink;
        this.logger = crashlyticsOriginEventSink;
      }
    } else {
      // The placeholders stay in place, and pending handlers are never moved to a working
      // receiver.
      Logger.getLogger()
          .k(
              "Could not register Firebase Analytics listener; a listener is already registered.");
    }
  }

  /**
   * Tries "clx" first, then "crash". Returns null only if both are refused.
   */
  private static AnalyticsConnector.AnalyticsConnectorHandle registerWithAnalytics(
      @NonNull AnalyticsConnector connector, @NonNull AnalyticsListener listener) {
    // try the "clx" or Crashlytics origin token first
    AnalyticsConnector.AnalyticsConnectorHandle subscription =
        connector.registerAnalyticsConnectorListener("clx", listener);
    if (subscription == null) {
      Logger.getLogger().b("Could not register AnalyticsConnectorListener with Crashlytics origin.");
      // the origin token was rejected, fall back to the older "crash" origin
      subscription = connector.registerAnalyticsConnectorListener("crash", listener);
      if (subscription != null) {
        Logger.getLogger()
            .k(
                "A new version of the Google Analytics for Firebase SDK is now available. "
                    + "For improved performance and compatibility with Crashlytics, please update to the latest "
                    + "version.");
      }
    }

    return subscription;
  }

  public AnalyticsBridge(Deferred<AnalyticsConnector> connector, @NonNull BreadcrumbSource sink, @NonNull
      AnalyticsEventLogger logger) {
    this.connector = connector;
    this.sink = sink;
    this.pendingListeners = new ArrayList<>();
    this.logger = logger;

    // Called last, after every field is set, because the callback may run before the constructor
    // returns if the connector is already present.
    subscribeToConnector();
  }

  private void subscribeToConnector() {
    connector.whenAvailable(connectorProvider -> registerListener(connectorProvider));
  }

  private void logEvent(String eventName, Bundle eventPayload) {
    logger.logEvent(eventName, eventPayload);
  }

  /**
   * The returned logger reads the field on every call, so one handed out early starts forwarding
   * once the real logger is swapped in.
   */
  public AnalyticsEventLogger createLogger() {
    return (eventName, eventPayload) -> logEvent(eventName, eventPayload);
  }

  /**
   * Routes through addListener, so handlers registered before the connector arrives are carried
   * over.
   */
  public BreadcrumbSource createListener() {
    return (listener) -> addListener(listener);
  }
}
