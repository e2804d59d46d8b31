/*
 * A broadcast receiver that hands the alarm to NotificationHelper, then raises a show counter in
 * shared preferences.
 */
package com.smilerlee.calvenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.proto.NotificationHelper;

/**
 * Receives the reminder alarm: shows the notification, schedules the next one and counts the show
 * in "misc" under notification_times, which NotificationAnalytics reports on the next resume.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.onReceive(context, intent);
        SharedPreferences misc = context.getSharedPreferences("misc", Context.MODE_PRIVATE);
        // Reads the count, adds one and writes it back, starting from 0 when the key is absent: 2
        // becomes 3. apply() writes in the background, so onReceive returns at once.
        misc.edit().putInt("notification_times", misc.getInt("notification_times", 0) + 1).apply();
    }
}
