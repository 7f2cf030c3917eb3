/*
 * Schedules the one-shot wake-up alarm that broadcasts to AdReceiver, and checks whether that
 * alarm is pending. Both go through the same PendingIntent shape, so they refer to the same alarm.
 */
package in.ubee.api.ads.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.ubee.api.ads.AdReceiver;
import in.ubee.private_.DebugFlags;

import java.util.Date;

final class NotificationAlarm {

    static void scheduleAlarm(Context context) {
        long scheduleDate = NotificationPreferences.getAlarmDate(context);
        // A stored date that has passed, or is 0 when unset, is replaced by now plus the
        // repetition period. With the default, that is 30 minutes from now.
        if (System.currentTimeMillis() > scheduleDate) {
            scheduleDate = NotificationPreferences.getRepetitionPeriod(context) + System.currentTimeMillis();
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, scheduleDate, createAlarmIntent(context, PendingIntent.FLAG_CANCEL_CURRENT));
        if (DebugFlags.isTraceEnabled()) {
            Log.d("NotificationAdsAlarmManager", "Notification alarm scheduled at " + new Date(scheduleDate).toString());
        }
    }

    private static PendingIntent createAlarmIntent(Context context, int flags) {
        Intent broadcastIntent = new Intent(context, AdReceiver.class);
        broadcastIntent.setAction("in.ubee.api.ALARM_FIRED");
        // Request code 0 and the ALARM_FIRED action identify the alarm; isAlarmScheduled relies on
        // matching them.
        return PendingIntent.getBroadcast(context, 0, broadcastIntent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    static boolean isAlarmScheduled(Context context) {
        // FLAG_NO_CREATE returns null instead of creating one when no matching PendingIntent
        // exists.
        return createAlarmIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
    }
}
