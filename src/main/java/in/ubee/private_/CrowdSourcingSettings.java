/*
 * Holds the crowdsourcing limits as a process-wide singleton, filled by setDefaults and tagged
 * with the JSON keys under which the configuration endpoint can replace them. getPreferences
 * creates the instance on its first call and asks the TimedConfiguration base to schedule an
 * update on every call. getUpdateInterval sets the period of those updates.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.models.util.JsonModel.JsonField;

import java.util.concurrent.TimeUnit;

/**
 * Manages the crowdsourcing configuration variables.
 */
public final class CrowdSourcingSettings extends TimedConfiguration {
    private static final long DEFAULT_SELF_UPDATE_TIME = TimeUnit.DAYS.toMillis(1);
    private static final long DEFAULT_ACTIVE_TIME = TimeUnit.MINUTES.toMillis(30);
    private static final long DEFAULT_INACTIVE_TIME = TimeUnit.HOURS.toMillis(6);
    private static final long DEFAULT_TIME_BETWEEN_TRANSMISSIONS = TimeUnit.HOURS.toMillis(1);
    private static final long DEFAULT_MAX_TIME_WITHOUT_RETAIL = TimeUnit.MINUTES.toMillis(10);
    private static final long DEFAULT_MIN_COLLECT_TIME = TimeUnit.DAYS.toMillis(1);

    /**
     * Created with the context of the first getPreferences call; later contexts are used only for
     * scheduling updates.
     */
    private static CrowdSourcingSettings INSTANCE;

    /**
     * The long fields hold milliseconds or bytes, as their defaults show.
     */
    @JsonField(key = "self_update_time") private long selfUpdateTime;
    @JsonField(key = "active_time") private long activeTime;
    @JsonField(key = "inactive_time") private long inactiveTime;
    @JsonField(key = "max_transference_over_3g") private long maxTransferenceOver3g;
    @JsonField(key = "max_log_storage") private long maxLogStorage;
    @JsonField(key = "max_wifi_info_storage") private long maxWifiInfoStorage;
    @JsonField(key = "time_between_transmission_tentatives") private long timeBetweenTransmissions;
    @JsonField(key = "max_time_without_retail") private long maxTimeWithoutRetail;
    @JsonField(key = "min_collect_time") private long minCollectTime;

    @JsonField(key = "min_footprints_in_segment") private int minFootprintsInSegment;
    /**
     * CrowdSourcingManager compares these against gaps between activity readings and against a
     * segment centroid's length, respectively.
     */
    @JsonField(key = "max_secs_between_steps") private double maxSecsBetweenSteps;
    @JsonField(key = "max_distance_between_scans") private double maxDistanceBetweenScans;

    private CrowdSourcingSettings(Context context) {
        super(context);
    }

    /**
     * Every call reschedules the update, not only the one that creates the instance.
     */
    public static CrowdSourcingSettings getPreferences(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CrowdSourcingSettings(context);
        }
        INSTANCE.scheduleUpdate(context);
        return INSTANCE;
    }

    @Override
    public Endpoint getEndpoint() {
        return ApiEndpoints.getCrowdsourcingConfigUrl();
    }

    @Override
    protected String preferenceKey() {
        // The canonical class name is the key under which the base class keeps these values.
        return CrowdSourcingSettings.class.getCanonicalName();
    }

    /**
     * The refresh period is itself a setting, one day by default.
     */
    @Override
    protected long getUpdateInterval() {
        return selfUpdateTime;
    }

    /**
     * Returns activeTime in milliseconds, 30 minutes by default.
     */
    public long isExpired() {
        return activeTime;
    }

    /**
     * Returns inactiveTime in milliseconds, 6 hours by default.
     */
    public long isFresh() {
        return inactiveTime;
    }

    public long getMaxTransferenceOver3g() {
        return maxTransferenceOver3g;
    }

    public long getMaxLogStorage() {
        return maxLogStorage;
    }

    public long getMaxWifiInfoStorage() {
        return maxWifiInfoStorage;
    }

    public long getTimeBetweenTransmissions() {
        return timeBetweenTransmissions;
    }

    public long getMaxTimeWithoutRetail() {
        return maxTimeWithoutRetail;
    }

    public long getMinCollectTime() {
        return minCollectTime;
    }

    public int getMinFootprintsInSegment() {
        return minFootprintsInSegment;
    }

    public double getMaxSecsBetweenSteps() {
        return maxSecsBetweenSteps;
    }

    public double getMaxDistanceBetweenScans() {
        return maxDistanceBetweenScans;
    }

    /**
     * With these values, a segment needs 3 points, a gap above 10 between activity readings splits
     * segments, and a centroid length of 30 or more closes one. Uploads over a mobile network are
     * allowed only while the primary logs total under 30720 bytes.
     */
    @Override
    protected void setDefaults() {
        selfUpdateTime = DEFAULT_SELF_UPDATE_TIME;
        activeTime = DEFAULT_ACTIVE_TIME;
        inactiveTime = DEFAULT_INACTIVE_TIME;
        maxTransferenceOver3g = 30720;  // 30 kB
        maxLogStorage = 1048576;  // 1 MB
        maxWifiInfoStorage = 65536;  // 64 kB
        minCollectTime = DEFAULT_MIN_COLLECT_TIME;
        timeBetweenTransmissions = DEFAULT_TIME_BETWEEN_TRANSMISSIONS;

        minFootprintsInSegment = 3;
        maxSecsBetweenSteps = 10;
        maxDistanceBetweenScans = 30;
        maxTimeWithoutRetail = DEFAULT_MAX_TIME_WITHOUT_RETAIL;
    }
}
