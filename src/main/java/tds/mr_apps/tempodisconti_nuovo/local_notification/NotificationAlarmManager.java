/*
 * Schedules and cancels the one alarm that makes AlarmReceiver post its notification. Every method
 * builds the same broadcast intent with request code 0, so all of them address one PendingIntent:
 * a new set replaces any pending alarm, and cancelAlarm removes it. The scheduling methods differ
 * only in when it fires: 30 days out, at a caller-given time, or ten seconds from now.
 */
package tds.mr_apps.tempodisconti_nuovo.local_notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;

public class NotificationAlarmManager {

    /**
     * Does nothing unless the set_alarm preference is true.
     */
    public static void registerAlarm(Context context) {

        if (Preferences.getSet_alarm(context)) {
            Calendar cal = Calendar.getInstance();
            // Adds 30 calendar days to the current moment, with Calendar rolling over month and
            // year ends.
            cal.add(Calendar.DATE, 30);

            Intent notificationIntent = new Intent(context, AlarmReceiver.class);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP counts in wall-clock time and wakes the device if it is asleep.
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);

        }
    }

    /**
     * Fires at the instant held by cal; a time already past makes the alarm go off right away.
     */
    public static void updateAlarm(Context context, Calendar cal) {

        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
    }

    public static void createNotificationAlarm(Context context) {
        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Adds 10000 ms, so the notification appears about ten seconds after this call.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, broadcast);
    }

    /**
     * Cancels the alarm the methods above schedule (same receiver intent and request code 0).
     */
    public static void cancelAlarm(Context context) {
        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(broadcast);
    }
}
