package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonModel;
import in.ubee.models.util.PersistentModel;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A configuration that is persisted locally and can be retrieved from the API.
 */
public abstract class TimedConfiguration extends PersistentModel {

    public static final String logTag = TimedConfiguration.class.getSimpleName();
    @JsonModel.JsonField(key = "last_updating_timestamp@HYIDFaDFS")
    private long lastUpdatingTimestamp;

    /**
     * Set default values for the configuration, then load from actual storage
     * @param context where we can obtain the storage and other resources
     */
    public TimedConfiguration(Context context) {
        // Defaults are set before load, so stored values override them.
        setDefaults();
        load(context);
    }

    /**
     * Start a new {@link Thread}, to update the configuration, if the current one has expired
     * @param context to retrieve network and storage resources
     */
    protected void scheduleUpdate(Context context) {
        // An update starts only once the config has expired. ConfigurationUpdater also ignores the
        // request while one is already running for the same key.
        if (this.isExpired()) {
            ConfigurationUpdater.startUpdate(context, this.preferenceKey(), this);
        }
    }

    /**
     * If the configuration is stale, mark it as being fresh
     * @param context to save data to storage
     */
    public void updateIfStale(Context context) {
        if (!isFresh()) {
            markUpdated(context);
            if (DebugFlags.isTraceEnabled()) {
                Log.i(logTag, preferenceKey() + " timestamp was updated");
            }
        }
    }

    /**
     * The update interval for the current timed configuration
     * @return long value, representing milliseconds
     */
    protected abstract long getUpdateInterval();

    /**
     * The endpoint from where the current configuration should be retrieved
     * @return Endpoint
     */
    public abstract Endpoint getEndpoint();

    /**
     * Set default values for the current actual configuration
     */
    protected abstract void setDefaults();

    /**
     * Compare the last update timestamp and the current time with {@link #getUpdateInterval()}
     * @return true if enough time has passed since the last updating interval
     */
    private boolean isExpired() {
        // With an interval of 86,400,000 ms, a config last updated at time T expires after T +
        // 86,400,000. A timestamp of 0 makes it expire at once.
        return System.currentTimeMillis() > (lastUpdatingTimestamp + this.getUpdateInterval());
    }

    /**
     * Avoid updating again until an hour has passed since the last update
     * @return true if not enough time has passed since the last update
     */
    private boolean isFresh() {
        // This one-hour window is fixed and does not depend on getUpdateInterval.
        return System.currentTimeMillis() < (lastUpdatingTimestamp + TimeUnit.HOURS.toMillis(1));
    }

    /**
     * Update the current timestamp and save the configuration
     * @param context to perform the save operation on
     */
    void markUpdated(Context context) {
        // Also called after a failed fetch, which postpones the next attempt by a full update
        // interval.
        this.lastUpdatingTimestamp = System.currentTimeMillis();
        this.save(context);
    }

    /**
     * Set the default values, inflate the object from the json, and then mark it as updated
     * @param context to perform the update on
     * @param json to parse and set values from
     * @throws InvalidMappingException if json parsing error occurs
     */
    public void updateWith(Context context, JSONObject json) throws InvalidMappingException {
        // Defaults come first, so keys absent from the json fall back to defaults instead of
        // keeping older stored values.
        setDefaults();
        fromJson(json);
        markUpdated(context);
    }
}
