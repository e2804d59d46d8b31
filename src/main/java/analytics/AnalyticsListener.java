package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import java.util.Locale;

/**
 * An {@link AnalyticsConnector.AnalyticsConnectorListener} that breaks an event into name and args
 * and delegates it.
 */
class AnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {

  private AnalyticsEventReceiver clxListener;
  private AnalyticsEventReceiver crashListener;

  /**
   * Only an "_o" value of "clx" selects the clx receiver. A missing or different origin goes to
   * the crash receiver.
   */
  private void dispatch(@NonNull String eventName, @NonNull Bundle eventPayloads) {
    if ("clx".equals(eventPayloads.getString("_o"))) {
      forward(clxListener, eventName, eventPayloads);
    } else {
      forward(crashListener, eventName, eventPayloads);
    }
  }

  @Override
  public void onMessageTriggered(int origin, Bundle extras) {
    Logger.getLogger().i(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", origin, extras));
    // Messages without extras or without a "name" are dropped. Missing "params" become an empty
    // bundle, so receivers never get null.
    if (extras == null) {
      return;
    }

    final String name = extras.getString("name");
    if (name != null) {
      Bundle params = extras.getBundle("params");
      if (params == null) {
        params = new Bundle();
      }

      dispatch(name, params);
    }
  }

  private static void forward(AnalyticsEventReceiver listener, @NonNull String name, @NonNull Bundle params) {
    // Receivers stay null until the bridge sets them, so events arriving earlier are dropped.
    if (listener == null) {
      return;
    }
    listener.onEvent(name, params);
  }

  public void setCrashListener(AnalyticsEventReceiver crashListener) {
    this.crashListener = crashListener;
  }

  public void setClxListener(AnalyticsEventReceiver clxListener) {
    this.clxListener = clxListener;
  }
}
