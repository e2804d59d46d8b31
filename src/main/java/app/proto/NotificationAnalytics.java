/*
 * Reports notification-related analytics through the CalvenexActivity it wraps. An intent opened
 * from a notification sets a pending flag: checkStartIntent handles the launch intent and
 * onNewIntent handles later ones. logPendingEvents then sends each flagged event once.
 * logNotificationShows compares two counters in the activity's StatsStore so it logs only shows
 * not yet reported. The screen, start, stop and error hooks have empty bodies.
 */
package app.proto;

import android.content.Intent;

import com.smilerlee.calvenex.CalvenexActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sprite.Pair;

public class NotificationAnalytics {

    /**
     * Set when the launch intent's source is "notification" and cleared once logged.
     */
    private boolean startPending;

    /**
     * Set when a notification intent reaches the running activity and cleared once logged.
     */
    private boolean resumePending;

    private CalvenexActivity activity;

    public NotificationAnalytics(CalvenexActivity activity) {
        this.activity = activity;
    }

    public void logScreen(String screen) {
    }

    public void logEvent(String page, String action, String label) {
        activity.logEvent(page, action, label);
    }

    /**
     * Prints the page and each pair, then passes the original pair list to the activity.
     */
    public void logEventWithParams(String page, List<Pair<String, String>> params) {
        System.out.println("flurryDot: id is + " + page);
        Map<String, String> map = new HashMap<String, String>();
        for (Pair<String, String> param : params) {
            System.out.println(param.key + "  " + param.value);
            map.put(param.key, param.value);
        }
        activity.logEvents(page, params);
    }

    public void onStart() {
    }

    public void checkStartIntent() {
        String source = NotificationHelper.getSource(activity.getIntent());
        if ("notification".equals(source)) {
            startPending = true;
        }
    }

    public void onStop() {
    }

    public void logError(String message) {
    }

    public void onNewIntent(Intent intent) {
        String source = NotificationHelper.getSource(intent);
        if ("notification".equals(source)) {
            resumePending = true;
        }
    }

    /**
     * Each flag is cleared before its event is logged, so repeated calls log each arrival only
     * once.
     */
    public void logPendingEvents() {
        if (startPending) {
            startPending = false;
            logEvent("notification", "notification", "start_game_times");
        }
        if (resumePending) {
            resumePending = false;
            logEvent("notification", "notification", "resume_game_times");
        }
    }

    /**
     * Stores the new logged count before sending events. For example, notification_times 5 and
     * notification_logged 2 logs show_streak_3, then show_times with total_show_times 3, 4 and 5.
     * The one-off "show" event is sent only when nothing had been logged before.
     */
    public void logNotificationShows() {
        StatsStore ss = activity.getStatsStore();
        int showTimes = ss.getInt("notification_times", 0);
        int sentTimes = ss.getInt("notification_logged", 0);
        if (showTimes > sentTimes) {
            ss.putInt2("notification_logged", showTimes);
            if (sentTimes == 0) {
                logEvent("notification", "notification", "show");
            }
            logEvent("notification", "notification", "show_streak_" + (showTimes - sentTimes));
            for (int i = sentTimes + 1; i <= showTimes; i++) {
                logEvent("notification", "notification", "show_times");
                logEvent("notification", "total_show_times", String.valueOf(i));
            }
        }
    }

}
