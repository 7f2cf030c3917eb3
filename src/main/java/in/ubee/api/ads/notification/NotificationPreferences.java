/*
 * Static accessors over a private SharedPreferences file that holds notification schedule and
 * display settings. The enabled switch alone lives in the default preferences. An alarm date of 0
 * means none is stored, and the repetition period falls back to 30 minutes.
 */
package in.ubee.api.ads.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

final class NotificationPreferences {

    /**
     * 30 minutes is 1,800,000 ms.
     */
    private static final long defaultRepetitionPeriod = TimeUnit.MINUTES.toMillis(30);

    static void setLastReceivedTime(Context context, long timestamp) {
        getPreferences(context).edit().putLong("in.ubee.api.notification.last_received_timestamp", timestamp).apply();
    }

    static int getIconResId(Context context) {
        // Without a stored id, the platform's default app icon serves as the notification's small
        // icon.
        return getPreferences(context).getInt("in.ubee.api.notification.resource_id", android.R.drawable.sym_def_app_icon);
    }

    static boolean isNotificationEnabled(Context context) {
        // Disabled unless stored, and the same holds for sound and vibration. The switch is the
        // app's own setting (its default preferences, as a settings screen writes them), unlike the
        // SDK's prefixed keys below.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notification_enabled", false);
    }

    static boolean isSoundEnabled(Context context) {
        return getPreferences(context).getBoolean("in.ubee.api.notification.sound_enabled", false);
    }

    static boolean isVibrationEnabled(Context context) {
        return getPreferences(context).getBoolean("in.ubee.api.notification.vibration_enabled", false);
    }

    static void setAlarmDate(Context context, long scheduleDate) {
        // A non-positive date removes the key, so getAlarmDate then returns 0, which scheduleAlarm
        // treats as already past.
        if (scheduleDate > 0) {
            getPreferences(context).edit().putLong("in.ubee.api.notification.alarm_date", scheduleDate).apply();
        } else {
            getPreferences(context).edit().remove("in.ubee.api.notification.alarm_date").apply();
        }
    }

    static long getAlarmDate(Context context) {
        return getPreferences(context).getLong("in.ubee.api.notification.alarm_date", 0);
    }

    /**
     * Stored in milliseconds; scheduleAlarm adds it to the current time when the alarm date has
     * passed.
     */
    static void setRepetitionPeriod(Context context, long nextNotificationAt) {
        getPreferences(context).edit().putLong("in.ubee.api.notification.repetition_period_default", nextNotificationAt).apply();
    }

    static long getRepetitionPeriod(Context context) {
        return getPreferences(context).getLong("in.ubee.api.notification.repetition_period_default", defaultRepetitionPeriod);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("in.ubee.api.notification.NotificationConfig", Context.MODE_PRIVATE);
    }
}
