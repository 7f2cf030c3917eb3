/*
 * Singleton that drives notification ads from location fixes. On a fix it requests a
 * NotificationAd, stores the server's next alarm time and backup period in
 * NotificationPreferences, and schedules the alarm through NotificationAlarm. It then posts a
 * system notification whose click comes back to handleClick. The inProgress flag keeps one request
 * running at a time across fixes.
 */
package in.ubee.api.ads.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdReceiver;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.core.AdLoader;
import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.location.LocationProvider;
import in.ubee.api.models.LocationFixMap;
import in.ubee.api.models.TextAd;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.models.LocationResult;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.Accuracy;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.ListenerState;
import in.ubee.private_.LocationBroadcastReceiver;
import in.ubee.private_.LogUtil;
import in.ubee.private_.NotificationState;
import in.ubee.resources.exception.UbeeException;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link NotificationAdManager} is the manager that handles
 * periodic location queries to server, obtains the notification schedule
 * and prepares the notification ad for display.
 *
 */
public final class NotificationAdManager implements LocationProvider {

    private static NotificationAdManager instance;

    /**
     * Created on first call and reused afterwards; it keeps only the application context, never
     * the caller's.
     */
    public static NotificationAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationAdManager(context);
        }
        return instance;
    }

    final Context appContext;

    /**
     * Set by the compareAndSet in onLocationResult, and cleared in showAd, in onError, or when the
     * fix has no data.
     */
    final AtomicBoolean inProgress = new AtomicBoolean(false);

    private NotificationAdManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Acts only when notifications are enabled and no alarm PendingIntent exists. A stored alarm
     * date of 0 (unset) or one in the past asks for a location fix right away. Either way, the
     * alarm is scheduled again.
     */
    public void onAppStarted(Context context) {
        if (NotificationPreferences.isNotificationEnabled(context) &&                                       // manager is enabled and
                !NotificationAlarm.isAlarmScheduled(context)                                                // alarm does not exist anymore
        ) {
            if (DebugFlags.isTraceEnabled()) {
                Log.d("NotificationAdsCallbackManager", "Notification is enabled but no alarm was found. New Alarm will be turned on");
            }

            if (NotificationPreferences.getAlarmDate(context) <= System.currentTimeMillis()) {
                LocationBroadcastReceiver.getInstance(context).register(this, ListenerState.ACTIVE);
            }

            NotificationAlarm.scheduleAlarm(context);
        } else {
            if (DebugFlags.isTraceEnabled()) {
                Log.d("NotificationAdsCallbackManager", "Application Started and the alarm is just fine");
            }
        }
    }

    public void onAppStopped(Context context) {
        // no-op
    }

    /**
     * Every resume with notifications enabled requests a fix. It also reschedules the alarm, and
     * FLAG_CANCEL_CURRENT makes that replace the pending one.
     */
    public void onAppResumed(Context context) {
        if (NotificationPreferences.isNotificationEnabled(context)) {
            LocationBroadcastReceiver.getInstance(context).register(this, ListenerState.ACTIVE);
            NotificationAlarm.scheduleAlarm(appContext);
        }
    }

    @Override
    public void onLocationResult(LocationResult result, LocationFixMap map) {
        try {
            // Unregistering first means one fix leads to at most one request attempt.
            LocationBroadcastReceiver.getInstance(appContext).unregister(this);

            // Only the caller that flips false to true requests an ad; a fix arriving during a
            // running request is logged and dropped.
            if (inProgress.compareAndSet(false, true)) {
                if (result.hasAnyData()) {
                    AdRequestParams params = new AdRequestParams(appContext, AdType.NOTIFICATION, AdRequest.load(appContext));
                    AdLoader.load(new NotificationAd(appContext, params) {
                        @Override public void showAd(TextAd ad, Bitmap adBitmap, AdWebView adWebView) {
                            handleAd(ad, adBitmap);
                            inProgress.set(false);
                        }
                        @Override public void onError(AdError error) {
                            inProgress.set(false);
                        }
                        @Override public void onConfigLoaded(NotificationState state) {
                            // The next alarm is counted from now; for example, a
                            // getNextNotificationAt of 3600000 puts it one hour ahead. The backup
                            // value becomes the period that scheduleAlarm adds when the stored
                            // date has already passed.
                            NotificationPreferences.setAlarmDate(appContext, System.currentTimeMillis() + state.getNextNotificationAt());
                            NotificationPreferences.setRepetitionPeriod(appContext, state.getNextNotificationBackupAt());
                            NotificationAlarm.scheduleAlarm(appContext);
                        }
                    });
                } else {
                    if (DebugFlags.isTraceEnabled()) {
                        Log.d("NotificationAdsCallbackManager", "Notification AdRequest failure: Location Unavailable");
                    }

                    inProgress.set(false);
                }
            } else {
                if (DebugFlags.isTraceEnabled()) {
                    Log.d("NotificationAdsCallbackManager", "Location received on NotificationManager but it's locked");
                }
            }
        } catch (Throwable e) {
            CrashReporter.report(appContext, "NotificationAdsCallbackManager", e);
        }
    }

    private void handleAd(TextAd ad, Bitmap adBitmap) {
        try {
            LogUtil.info("NotificationAd Received");
            // The receipt time is stored before posting, even if the notification is then skipped
            // as disabled.
            NotificationPreferences.setLastReceivedTime(appContext, System.currentTimeMillis());
            showNotification(ad, adBitmap);
        } catch (Throwable e) {
            CrashReporter.report(appContext, "NotificationAdsCallbackManager", e);
        }
    }

    @Override public Accuracy getAccuracy() {
        return Accuracy.COARSE;
    }

    @Override public Bundle getExtras() {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(TextAd ad, Bitmap icon) {
        // Notifications are re-checked at display time, so disabling them after the request
        // suppresses the notification. Below Honeycomb nothing is posted and no visualization is
        // registered.
        if (NotificationPreferences.isNotificationEnabled(appContext) &&
                 Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
        ) {
            Intent intent = new Intent(appContext, AdReceiver.class);
            intent.setAction("in.ubee.api.NOTIFICATION_CLICKED");
            // The ad travels as JSON in the intent and is rebuilt into a TextAd in handleClick.
            intent.putExtra("NOTIFICATION_EXTRA_NOTIFICATION_AD", ad.toJson().toString());
            // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier click intent. The alarm
            // uses request code 0 with its own action, so the two do not collide.
            PendingIntent pi = PendingIntent.getBroadcast(appContext, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
            builder.setAutoCancel(true);
            builder.setContentIntent(pi);
            builder.setContentTitle(ad.getTitle());
            builder.setSmallIcon(NotificationPreferences.getIconResId(appContext));
            builder.setContentText(ad.getAdText());

            if (icon != null) {
                builder.setLargeIcon(icon);
            }

            // The style attaches itself to the builder, so the expanded notification shows the
            // full ad text.
            new NotificationCompat.BigTextStyle(builder).bigText(ad.getAdText());

            Notification notification = builder.build();
            // Sound and vibration are ORed into defaults after build, on top of whatever the
            // builder set.
            if (NotificationPreferences.isSoundEnabled(appContext)) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }

            if (NotificationPreferences.isVibrationEnabled(appContext)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Because the id is fixed, a new ad replaces the previous notification instead of
            // stacking beside it.
            nm.notify(8233, notification);

            new AdVisualizationManager(ad).registerVisualization(appContext);

            if (DebugFlags.isTraceEnabled()) {
                Log.d("NotificationAdsCallbackManager", "Notification ad showed.");
            }
        }
    }

    /**
     * An ad with a download key is opened through AdVisualizationManager. Otherwise AdActivity is
     * started, and FLAG_ACTIVITY_NEW_TASK is needed because appContext is not an activity. Parse
     * failures are only logged, and only when trace is on.
     */
    public void handleClick(Context context, Intent intent) {
        try {
            // TextAd may throw InvalidMappingException without declaring it; this lets it be caught below.
            if (false) {
                throw (InvalidMappingException) null;
            }
            JSONObject json = new JSONObject(intent.getStringExtra("NOTIFICATION_EXTRA_NOTIFICATION_AD"));
            TextAd ad = new TextAd(json, AdType.NOTIFICATION);
            if (ad.getFirstDownloadKey() != null) {
                new AdVisualizationManager(ad).openAd(context, ad.getFirstDownloadKey());
            } else {
                Intent startIntent = new Intent(appContext, AdActivity.class);
                startIntent.putExtra("ExecutionMode", AdActivity.ExecutionMode.DEFAULT_NOTIFICATION);
                startIntent.putExtra("Advertismeent", ad);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(startIntent);
            }
        } catch (JSONException | InvalidMappingException e) {
            if (DebugFlags.isTraceEnabled()) {
                Log.w("NotificationAdsCallbackManager", UbeeException.describe(e));
            }
        }
    }
}
