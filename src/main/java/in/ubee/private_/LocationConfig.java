/*
 * Holds the location request intervals and failure limits as a process-wide TimedConfiguration,
 * loaded from storage over defaults and refreshed from the location config URL when older than
 * selfUpdateTime.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.models.util.JsonModel;

import java.util.concurrent.TimeUnit;

/**
 * Represent a configuration used while requesting location updates
 */
public final class LocationConfig extends TimedConfiguration {

    private static LocationConfig instance;
    private static final long DEFAULT_SELF_UPDATE_INTERVAL = TimeUnit.HOURS.toMillis(24);
    private static final long DEFAULT_FINE_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(10);
    private static final long DEFAULT_COARSE_LOCATION_INTERVAL = TimeUnit.MINUTES.toMillis(3);
    private static final long DEFAULT_FAILURE_INTERVAL = TimeUnit.HOURS.toMillis(1);

    /**
     * Lazily creates the single instance, then on every call starts a background update if the
     * stored one has expired; ConfigurationUpdater keeps at most one live update thread for the
     * LocationConfig key.
     */
    public static LocationConfig getPreferences(Context context) {
        if (instance == null) {
            instance = new LocationConfig(context);
        }
        instance.scheduleUpdate(context);
        return instance;
    }

    /**
     * These fields have no initializers: the superclass constructor fills them through setDefaults
     * and load, and an initializer would run afterwards and overwrite those values.
     */
    @JsonModel.JsonField(key = "self_update_time")
    private long selfUpdateTime;
    @JsonModel.JsonField(key = "fine_location_interval")
    private long fineLocationInterval;
    @JsonModel.JsonField(key = "coarse_location_request_interval")
    private long coarseLocationInterval;
    @JsonModel.JsonField(key = "location_interval_after_failures")
    private long locationIntervalAfterFailures;
    @JsonModel.JsonField(key = "threshold_for_location_failures")
    private int failureThreshold;

    private LocationConfig(Context context) {
        super(context);
    }

    public int getFailureThreshold() {
        return failureThreshold;
    }

    public long getLocationIntervalAfterFailures() {
        return locationIntervalAfterFailures;
    }

    public long getFineLocationInterval() {
        return fineLocationInterval;
    }

    public long getCoarseLocationInterval() {
        return coarseLocationInterval;
    }

    @Override
    protected long getUpdateInterval() {
        // A zero from the server would make the config expire as soon as the clock passes its last
        // update.
        return selfUpdateTime;
    }

    @Override
    public Endpoint getEndpoint() {
        return ApiEndpoints.getLocationConfigUrl();
    }

    @Override
    protected void setDefaults() {
        // Defaults in milliseconds: 86,400,000 between self updates, 10,000 fine, 180,000 coarse
        // and 3,600,000 after failures.
        selfUpdateTime = DEFAULT_SELF_UPDATE_INTERVAL;
        fineLocationInterval = DEFAULT_FINE_LOCATION_INTERVAL;
        coarseLocationInterval = DEFAULT_COARSE_LOCATION_INTERVAL;
        failureThreshold = 7;
        locationIntervalAfterFailures = DEFAULT_FAILURE_INTERVAL;
    }

    @Override
    protected String preferenceKey() {
        return "LocationConfig";
    }
}
