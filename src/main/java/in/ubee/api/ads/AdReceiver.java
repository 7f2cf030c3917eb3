package in.ubee.api.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.ubee.api.ads.notification.NotificationAdManager;

/**
 * Receives the notification ad alarm and the click on a notification ad. Must be declared in the
 * application manifest.
 */
public class AdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationAdManager manager = NotificationAdManager.getInstance(context);
        if ("in.ubee.api.ALARM_FIRED".equals(intent.getAction())) {
            // Asks for a location, whose result requests the ad, and schedules the next alarm.
            manager.onAppResumed(context);
        } else if ("in.ubee.api.NOTIFICATION_CLICKED".equals(intent.getAction())) {
            manager.handleClick(context, intent);
        }
    }
}
