/*
 * Runs on the thread ConfigurationUpdater starts, fetching one TimedConfiguration's json through
 * UbeeService and applying it.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.api.UbeeService;
import in.ubee.resources.exception.UbeeException;

import org.json.JSONObject;

/**
 * The operation that fetches a given config json, updates the local representation, then persists
 * the changes.
 */
class ConfigUpdateTask implements Runnable {

    private static final String logTag = "ConfigurationUpdater";

    private final Context context;
    private final TimedConfiguration config;

    ConfigUpdateTask(Context context, TimedConfiguration config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void run() {
        // An UbeeException is recorded as an update, while any other Throwable is only reported,
        // leaving the timestamp so the next getPreferences call can try again.
        try {
            // The whole update is skipped while ApiValidator.isWarned reports the
            // ConfigurationModel key; the timestamp then stays as it was.
            if (!ApiValidator.isWarned("ConfigurationModel")) {
                if (DebugFlags.isStrictEnabled()) {
                    Log.i(logTag, "Configuration requested for " + config.getClass().getSimpleName());
                }
                JSONObject json = UbeeService.init(context)
                        .fetchConfigurable(config);
                if (DebugFlags.isStrictEnabled()) {
                    Log.i(logTag, "Configuration received for " + config.getClass().getSimpleName() + ": " + json);
                }
                if (json != null) {
                    // updateWith resets defaults before reading the json, so keys absent from the
                    // response fall back to defaults, then saves a new timestamp.
                    config.updateWith(context, json);
                } else {
                    config.updateIfStale(context);
                }
            }
        } catch (UbeeException e) {
            if (DebugFlags.isTracking()) Log.w(logTag, config.getClass().getSimpleName() + " update has failed. Error: " + e.toString());
            // Stamping the failure as an update postpones the next attempt by the configuration's
            // full update interval.
            config.markUpdated(context);
        } catch (Throwable throwable) {
            // report crashes
            CrashReporter.report(context, "ConfigurationModel_" + config.getClass().getSimpleName(), throwable);
        }
    }
}
