package in.ubee.private_;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Runs configuration updates on background threads, one at a time per configuration key
 */
public final class ConfigurationUpdater {

    /**
     * Keyed by preferenceKey. Weak references let finished threads be collected; a cleared or dead
     * entry counts as not running.
     */
    private static HashMap<String, WeakReference<Thread>> runningUpdates = new HashMap<>();

    /**
     * Prevent multiple executions of update operations for a single config
     *
     * Generate a new thread, to perform a network request via {@link ConfigUpdateTask}, then update
     * the provided timed configuration.
     *
     * @param context to retrieve resources
     * @param configKey the tag to be used when identifying configuration objects
     * @param config represents the timed configuration to be updated
     */
    public static synchronized void startUpdate(Context context, String configKey, TimedConfiguration config) {
        try {
            // One update runs per key, and requests arriving while that thread is alive are
            // dropped. Configs returning the same key share this slot.
            if (!isUpdateRunning(configKey)) {
                ConfigUpdateTask configUpdateTask = new ConfigUpdateTask(context, config);
                Thread updatingThread = new Thread(configUpdateTask, "Sdk" + configKey);
                // The entry is registered before start, so a concurrent check already sees this
                // thread.
                runningUpdates.put(configKey, new WeakReference<>(updatingThread));
                updatingThread.start();
            }
        } catch (Throwable throwable) {
            // Any failure, including a failed thread start, is reported rather than thrown to the
            // caller.
            CrashReporter.report(context, "ConfigurationUpdatingManager", throwable);
        }
    }

    /**
     * Check if there's an existing WeakReference for the provided key, and if that reference is
     * alive.
     *
     * @param key a 'key' to identify the item to be updated inside the HashMap.
     * @return true if a thread exists and is alive.
     */
    private static boolean isUpdateRunning(String key) {
        boolean running = false;
        WeakReference<Thread> weakReference = ConfigurationUpdater.runningUpdates.get(key);
        if (weakReference != null) {
            Thread updatingThread = weakReference.get();
            running = updatingThread != null && updatingThread.isAlive();
        }
        return running;
    }
}
