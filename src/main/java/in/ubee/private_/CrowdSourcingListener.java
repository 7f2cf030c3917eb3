/*
 * Switches this subscriber's registration with the shared location receiver between PASSIVE and
 * ACTIVE, based on whether incoming results need crowdsourcing. Each result updates a run counter.
 * A result that needs crowdsourcing, arriving after the cooldown since the stored timestamp,
 * starts an active window: it holds a partial wake lock when allowed, saves a new timestamp and
 * posts a main-thread timeout that reverts to passive. The window also ends early after three
 * results in a row that don't need crowdsourcing, or on any result that arrives after the window's
 * length has passed. The timestamp is kept in SharedPreferences, so cooldown and limit also apply
 * across process restarts.
 */
package in.ubee.private_;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import in.ubee.api.location.LocationProvider;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;

import java.util.concurrent.TimeUnit;

public final class CrowdSourcingListener implements LocationProvider {

    /**
     * Created by the first getInstance call and reused after that, so the first Context passed is
     * the one kept; later arguments are ignored.
     */
    private static CrowdSourcingListener instance;
    private final boolean hasWakeLockPermission;
    private final boolean hasPermissionFlag;
    private final PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    final Context context;
    private final Handler handler;
    boolean isActive;
    private LocationResult lastLocation;
    /**
     * Number of results in a row that did not need crowdsourcing; a result that needs it resets
     * the count to 0.
     */
    private int noFixCount;

    public static CrowdSourcingListener getInstance(Context context) {
        if (instance == null) {
            instance = new CrowdSourcingListener(context);
        }
        return instance;
    }

    private CrowdSourcingListener(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        hasWakeLockPermission = ApiValidator.hasPermission(context, "android.permission.WAKE_LOCK");
        hasPermissionFlag = ApiValidator.hasSensor(context, 4);
    }

    public void subscribePassive() {
        LocationBroadcastReceiver.getInstance(context).register(this, ListenerState.PASSIVE);
    }

    /**
     * Called by LocationBroadcastReceiver for each broadcast it dispatches, and once on first
     * registration if a stored location has data.
     */
    @Override
    public void onLocationResult(LocationResult result, LocationFixMap response) {
        lastLocation = result;
        if (lastLocation.isNeedsCrowdsourcing()) {
            noFixCount = 0;
        } else {
            noFixCount++;
        }
        // Activation needs all three conditions. Example: isFresh() returns 3600000 and the
        // timestamp was saved 7200000 ms ago, so shouldActivate passes.
        if (!isActive && lastLocation.isNeedsCrowdsourcing() && shouldActivate()) {
            // The value of isExpired() sets the length of the active window in milliseconds;
            // acquireWakeLock uses the same value as its timeout.
            long delay = CrowdSourcingSettings.getPreferences(context).isExpired();
            if (DebugFlags.isDebugEnabled()) Log.d("CrowdSourcingLocationListener", "CrowdSourcingListener is switching to ActiveState for " + TimeUnit.MILLISECONDS.toMinutes(delay) + " min");
            switchToActive();
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timeout does nothing if an earlier branch has already switched to
                    // passive.
                    if (isActive) {
                        try {
                            switchToPassive();
                            if (DebugFlags.isDebugEnabled()) Log.d("CrowdSourcingLocationListener", "CrowdSourcingListener is switching to passive state. The user crowdsourcing limit was reached");
                            LocationBroadcastReceiver.getInstance(context).register(CrowdSourcingListener.this, ListenerState.PASSIVE);
                        } catch (Throwable throwable) {
                            CrashReporter.report(context, "CrowdSourcingLocationListener", throwable);
                        }
                    }
                }
            }, delay);
            // This saved time starts both the cooldown checked by shouldActivate and the window
            // checked by limitReached.
            saveTimestamp(context, System.currentTimeMillis());
            lastLocation = result;
        } else if (isActive && !lastLocation.isNeedsCrowdsourcing() && noFixCount >= 3) {
            // Reached when noFixCount is at least 3, e.g. after three results in a row with
            // isNeedsCrowdsourcing false (1, 2, 3).
            if (DebugFlags.isDebugEnabled()) Log.d("CrowdSourcingLocationListener", "CrowdSourcingListener is switching to PassiveState, the retail does not need crowdsourcing");
            switchToPassive();
        } else if (isActive && limitReached()) {
            if (DebugFlags.isDebugEnabled()) Log.d("CrowdSourcingLocationListener", "CrowdSourcingListener is switching to PassiveState after receiving location. The user crowdsourcing limit was reached");
            switchToPassive();
        }
    }

    /**
     * The flag is set first so that results dispatched after the registration change are handled
     * as active.
     */
    private void switchToActive() {
        isActive = true;
        acquireWakeLock();
        LocationBroadcastReceiver.getInstance(context).register(this, ListenerState.ACTIVE);
    }

    final void switchToPassive() {
        isActive = false;
        releaseWakeLock();
        LocationBroadcastReceiver.getInstance(context).register(this, ListenerState.PASSIVE);
    }

    private boolean isWakeLockAllowed() {
        return hasPermissionFlag && hasWakeLockPermission;
    }

    /**
     * The lock is not reference counted (see acquireWakeLock), so one release frees it; release
     * errors are only logged.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Throwable e) {
                if (DebugFlags.isDebugEnabled()) Log.e("CrowdSourcingLocationListener", "Error while releasing WakeLock", e);
            }
        }
    }

    /**
     * Both the WAKE_LOCK permission and the hasSensor check must pass; otherwise the active state
     * runs without a wake lock.
     */
    private void acquireWakeLock() {
        if (isWakeLockAllowed()) {
            // Drops any lock still held from an earlier window before a new one is created.
            releaseWakeLock();
            long isExpired = CrowdSourcingSettings.getPreferences(context).isExpired();
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CrowdSourcingLocationListener");
            // With reference counting off, repeated acquires need only one release, and the lock
            // also ends by itself after the timeout.
            wakeLock.setReferenceCounted(false);
            try {
                wakeLock.acquire(isExpired);
            } catch (Throwable e) {
                if (DebugFlags.isDebugEnabled()) Log.e("CrowdSourcingLocationListener", "Error while acquiring WakeLock", e);
            }
        }
    }

    @Override
    public Accuracy getAccuracy() {
        return Accuracy.CROWD_SOURCING;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    /**
     * True once more time than isFresh() has passed since the saved timestamp; with no timestamp
     * saved it reads 0, so this passes.
     */
    private boolean shouldActivate() {
        return System.currentTimeMillis() - loadTimestamp(context) > CrowdSourcingSettings.getPreferences(context).isFresh();
    }

    /**
     * Same measure as shouldActivate, but compared with the active-window length from isExpired().
     */
    private boolean limitReached() {
        return System.currentTimeMillis() - loadTimestamp(context) > CrowdSourcingSettings.getPreferences(context).isExpired();
    }

    private static void saveTimestamp(Context context, long timestamp) {
        getPrefs(context).edit().putLong("timestamp", timestamp).apply();
    }

    private static long loadTimestamp(Context context) {
        return getPrefs(context).getLong("timestamp", 0L);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("in.ubee.api.location.CSLocationListener", 0);
    }
}
