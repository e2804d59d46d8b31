/*
 * Drives the daily reminder from end to end under Robolectric. Leaving the game schedules an
 * alarm. Firing it posts notification 1000 and schedules the next alarm with ID 1001, and coming
 * back cancels both and counts the show in the "misc" preferences. The second test sends the alarm
 * intent directly, then opens a HeardActivity with the notification's content intent to check that
 * the launch is logged. Both tests idle the main looper after a broadcast, so the receiver has run
 * before anything is checked.
 */
package com.smilerlee.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import device.Device;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationJoinTest {

    /** The game as a test can hear it: its analytics hook keeps each event. */
    public static class HeardActivity extends CalvenexActivity {
        /**
         * Filled in call order by logEvent; the second test reads it only after resume.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void logEvent(String event, String label, String value) {
            // Joined as "event/label/value", so the expected
            // "notification/notification/start_game_times" means the event and the label are both
            // "notification".
            events.add(event + "/" + label + "/" + value);
        }
    }

    /** Leaving sets the 19:00 reminder; the alarm shows it and sets the next one a day on. */
    @Test
    public void reminderIsScheduledReceivedAndShown() throws Exception {
        Device device = new Device().start().frames(600);
        device.tap(420, 93).frames(300);
        // Pausing is what leads to the alarm; the 600 frames and the guide tap come first so the
        // table is up.
        device.pause();
        Context context = device.activity();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("no reminder after leaving", alarm);
        // The alarm targets the app's own package, which is also how the second test builds its
        // intent.
        assertEquals(context.getPackageName(), shadowOf(alarm.operation).getSavedIntent().getPackage());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));

        alarms.fireAlarm(alarm);
        // fireAlarm only sends the PendingIntent; idling the main looper runs the receiver that
        // posts and reschedules.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = shown.getNotification(1000);
        assertNotNull("the alarm showed nothing", notification);
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(1001, shadowOf(next.operation).getSavedIntent().getIntExtra("com.example.klondikejapan.ID", 0));
        Calendar nextAt = Calendar.getInstance();
        nextAt.setTimeInMillis(next.triggerAtTime);
        // Calendar.add carries across month and year ends, e.g. Dec 31 becomes Jan 1, so both
        // sides give day of year 1.
        at.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(at.get(Calendar.DAY_OF_YEAR), nextAt.get(Calendar.DAY_OF_YEAR));

        // back in the game: the reminder is cancelled and the show is reported
        device.resume();
        assertNull(alarms.peekNextScheduledAlarm());
        // Size 0 means every posted notification was cleared on resume, not only 1000.
        assertEquals(0, shown.size());
        assertEquals(1, context.getSharedPreferences("misc", 0).getInt("notification_logged", 0));
    }

    /** Opening the game from the notification reports it. */
    @Test
    public void openingFromTheNotificationIsRecorded() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent alarm = new Intent("com.example.klondikejapan.NOTIFICATION").setPackage(context.getPackageName())
                .putExtra("com.example.klondikejapan.ID", 1000);
        // No alarm is needed here; the receiver reads ID 1000 from the extra.
        context.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();

        // The event is checked only after resume, so it may be logged in any of the three
        // lifecycle steps.
        HeardActivity game = Robolectric.buildActivity(HeardActivity.class, open).create().start().resume().get();
        assertTrue(game.events.toString(), game.events.contains("notification/notification/start_game_times"));
    }
}
