/*
 * Schedules and shows a chain of local reminder notifications. scheduleDailyReminder sets an alarm
 * for 19:00 carrying notification id 1000; when that broadcast is handled, onReceive shows the
 * notification and calls scheduleReminder with id + 1, which waits reminderIntervals[id - 1000]
 * days and picks a random line from the message array at the same index. The chain stops once the
 * index runs past the tables, so ids 1000 to 1008 can be shown. Every alarm uses request code
 * 10000, so each new alarm replaces the pending one, and cancelAll removes it along with the shown
 * notifications.
 */
package app.proto;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.smilerlee.calvenex.CalvenexActivity;
import com.smilerlee.klondikejapan.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import com.badlogic.gdx.math.MathUtils;

public class NotificationHelper {

    // Days until the next reminder, indexed by notification id - 1000
    private static int[] reminderIntervals = new int[] { 0, 1, 1, 1, 3, 7, 14, 28, 56 };

    /**
     * Text resource per chain index, parallel to reminderIntervals: indexes 0 to 3 draw from the
     * first array, 4 to 8 from the second.
     */
    private static int[] messageArrays = new int[] {
        R.array.notification_array_1,
        R.array.notification_array_1,
        R.array.notification_array_1,
        R.array.notification_array_1,
        R.array.notification_array_2,
        R.array.notification_array_2,
        R.array.notification_array_2,
        R.array.notification_array_2,
        R.array.notification_array_2
    };

    public static void cancelAll(Context context) {
        final NotificationManager notificationManager = getNotificationManager(context);
        notificationManager.cancelAll();
        // 10000 is the request code scheduleAlarm uses, so this cancels the single pending
        // reminder.
        cancelAlarm(context, 10000);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static void cancelAlarm(Context context, int id) {
        // Action and package match scheduleAlarm's intent; PendingIntent matching ignores extras,
        // so this finds the alarm without its id, title or text.
        final Intent intent = new Intent("com.example.klondikejapan.NOTIFICATION");
        intent.setPackage("com.smilerlee.klondikejapan");
        PendingIntent pendingIntent;

        // From API level S on, every PendingIntent needs an explicit mutability flag, hence
        // FLAG_IMMUTABLE there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        getAlarmManager(context).cancel(pendingIntent);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // Renders at the drawable's intrinsic size; Bitmap.createBitmap throws if either size is
        // zero or negative, as it is for drawables that have no intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getSource(Intent intent) {
        // show() puts "notification" here on its tap intent; when the extra is absent this returns
        // null.
        return intent.getStringExtra("com.example.klondikejapan.SOURCE");
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static String NOTIFICATION_COLOR = "#53c95b";

    static String CHANNEL_ID = "sol_1";
    static String CHANNEL_NAME = "Sol";

    public static void show(Context context, int id, CharSequence title, CharSequence message) {
        final NotificationManager notificationManager = getNotificationManager(context);
        // Channels exist from API O on; creating the same channel id again on each call leaves the
        // existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(context, CHANNEL_ID);
            // Tapping opens CalvenexActivity with a SOURCE extra that getSource reads back.
            Intent notificationIntent = new Intent(context, CalvenexActivity.class);
            notificationIntent.putExtra("com.example.klondikejapan.SOURCE", "notification");
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                // Before S, FLAG_ONE_SHOT lets the tap intent fire only once; both branches use
                // request code 0 for it.
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            Bitmap bm = drawableToBitmap(context.getApplicationInfo().loadIcon(context.getPackageManager()));

            notificationBuilder
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(bm)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setColor(Color.parseColor(NOTIFICATION_COLOR));
            Notification notification = notificationBuilder.build();
            // The id passed in is the notification id, so showing the same id again replaces the
            // earlier notification instead of adding one.
            notificationManager.notify(id, notification);
            Log.i("Notification", "onReceive" + message);
        } else {
            final NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context);
            Intent notificationIntent = new Intent(context, CalvenexActivity.class);
            notificationIntent.putExtra("com.example.klondikejapan.SOURCE", "notification");
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            // Large icon and accent colour are set only from Lollipop on; older devices get the
            // small icon and text alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bitmap bm = drawableToBitmap(context.getApplicationInfo().loadIcon(context.getPackageManager()));
                compatBuilder
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(bm)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setColor(Color.parseColor(NOTIFICATION_COLOR));

                final Notification notification = compatBuilder.build();
                notificationManager.notify(id, notification);
            } else {
                compatBuilder
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message);

                final Notification notification = compatBuilder.build();
                notificationManager.notify(id, notification);
            }
            Log.i("Notification", "onReceive" + message);
        }
    }

    public static void onReceive(Context context, Intent intent) {
        // Reads the extras scheduleAlarm stored; a missing id gives 0, whose follow-up index is
        // out of range, so nothing further is scheduled.
        final int id = intent.getIntExtra("com.example.klondikejapan.ID", 0);
        final CharSequence title = intent.getCharSequenceExtra("com.example.klondikejapan.TITLE");
        final CharSequence message = intent.getCharSequenceExtra("com.example.klondikejapan.TEXT");

        show(context, id, title, message);
        scheduleReminder(context, id + 1);
    }

    /**
     * E.g. id 1005 gives index 5: today at 19:00:00.000 moved 7 days ahead, then the jitter below,
     * with text from the second message array.
     */
    private static void scheduleReminder(Context context, int notificationId) {
        final int index = notificationId - 1000;

        if (index >= 0 && index < reminderIntervals.length) {
            final GregorianCalendar calendar = new GregorianCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 19);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, reminderIntervals[index]);

            long millis = calendar.getTimeInMillis();
            // With hardModeEnabled set, the alarm lands exactly on 19:00.
            if (!GameScreen.hardModeEnabled) {
                // Spread the reminder over up to one hour
                millis += MathUtils.random(60 * 60 * 1000);
            }

            final CharSequence title = context.getText(R.string.app_name);
            final CharSequence[] textArray = context.getResources().getTextArray(messageArrays[index]);
            // MathUtils.random(n) includes n, so length - 1 lets any entry be chosen.
            final CharSequence message = textArray[MathUtils.random(textArray.length - 1)];
            scheduleAlarm(context, 10000, millis, notificationId, title, message);
        }
    }

    public static void scheduleAlarm(Context context, int alarmId, long timeMillis, int notificationId, CharSequence title, CharSequence message) {
        final Intent intent = new Intent("com.example.klondikejapan.NOTIFICATION");
        intent.setPackage("com.smilerlee.klondikejapan");
        intent.putExtra("com.example.klondikejapan.ID", notificationId);
        intent.putExtra("com.example.klondikejapan.TITLE", title);
        intent.putExtra("com.example.klondikejapan.TEXT", message);

        PendingIntent pendingIntent;
        // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent with this request code
        // already exists, and AlarmManager.set with a matching PendingIntent replaces its earlier
        // alarm, so only one alarm per alarmId is pending; from S on it is combined with
        // FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
    }

    public static void scheduleDailyReminder(CalvenexActivity app) {
        // With notifications off, this returns without cancelling anything already scheduled.
        if (!app.getSettingsStore().isNotifications()) {
            return;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long millis = System.currentTimeMillis();

        // Skip today if it is already past 19:00 or a game was played today
        if (millis >= calendar.getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, which is the month form DateKeyedCounter expects.
            if (app.getDailyCounter().getCountForDate(year, month, day) > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        millis = calendar.getTimeInMillis();
        if (!GameScreen.hardModeEnabled) {
            millis += MathUtils.random(60 * 60 * 1000);
        }
        final CharSequence title = app.getText(R.string.app_name);
        final CharSequence[] textArray = app.getResources().getTextArray(messageArrays[0]);
        final CharSequence message = textArray[MathUtils.random(textArray.length - 1)];
        // Restarts the chain at id 1000 and, through request code 10000, replaces whatever
        // reminder was pending.
        scheduleAlarm(app, 10000, millis, 1000, title, message);
    }
}
