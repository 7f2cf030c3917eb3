/*
 * Holds Wi-Fi and GPS scan timing and which location providers to use as a process-wide
 * TimedConfiguration, refreshed from the scan config URL after selfUpdateTime has passed since the
 * last update. getPreferences creates the single instance on first use and asks for an update on
 * every call.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.models.util.JsonModel;

import java.util.concurrent.TimeUnit;

/**
 * Represent a configuration used while scanning for Wi-Fi and Gps availability
 */
public final class ScanConfig extends TimedConfiguration {

    private static ScanConfig instance;
    private static final long DEFAULT_SELF_UPDATE_INTERVAL = TimeUnit.HOURS.toMillis(24);
    private static final long DEFAULT_GPS_SCAN_TIMEOUT = TimeUnit.SECONDS.toMillis(30);
    private static final long DEFAULT_GPS_SCAN_INTERVAL = TimeUnit.MINUTES.toMillis(30);
    private static final long DEFAULT_COARSE_SCAN_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    private static final long DEFAULT_FINE_SCAN_INTERVAL = TimeUnit.SECONDS.toMillis(10);
    private static final long DEFAULT_WIFI_SCAN_TIMEOUT = TimeUnit.SECONDS.toMillis(15);
    private static final long DEFAULT_WIFI_SCAN_TIMEOUT_ALT = TimeUnit.MINUTES.toMillis(30);

    /**
     * Construction runs setDefaults and then load, so stored values override the defaults below.
     */
    public static ScanConfig getPreferences(Context context) {
        if (instance == null) {
            instance = new ScanConfig(context);
        }
        instance.scheduleUpdate(context);
        return instance;
    }

    /**
     * No field initializers here: they would run after the superclass constructor and overwrite
     * the defaults and stored values.
     */
    @JsonModel.JsonField(key = "self_update_time")
    private long selfUpdateTime;
    @JsonModel.JsonField(key = "gps_scan_timeout")
    private long gpsScanTimeout;
    @JsonModel.JsonField(key = "gps_scan_interval")
    private long gpsScanInterval;
    @JsonModel.JsonField(key = "coarse_location_scan_interval")
    private long coarseLocationScanInterval;
    @JsonModel.JsonField(key = "fine_location_scan_interval")
    private long fineLocationScanInterval;
    @JsonModel.JsonField(key = "gps_provider_enabled")
    private boolean gpsProviderEnabled;
    @JsonModel.JsonField(key = "network_provider_enabled")
    private boolean networkProviderEnabled;
    @JsonModel.JsonField(key = "wifi_scan_timeout")
    private long wifiScanTimeout;
    @JsonModel.JsonField(key = "wifi_scan_timeout")
    private long wifiScanTimeoutAlt;

    private ScanConfig(Context context) {
        super(context);
    }

    @Override
    protected long getUpdateInterval() {
        return selfUpdateTime;
    }

    public boolean isGpsProviderEnabled() {
        return gpsProviderEnabled;
    }

    public boolean isNetworkProviderEnabled() {
        return networkProviderEnabled;
    }

    public long getGpsScanInterval() {
        return gpsScanInterval;
    }

    public long getCoarseLocationScanInterval() {
        return coarseLocationScanInterval;
    }

    public long getGpsScanTimeout() {
        return gpsScanTimeout;
    }

    public long getFineLocationScanInterval() {
        return fineLocationScanInterval;
    }

    @Override
    public Endpoint getEndpoint() {
        // The config file URL passes through toServer, so the server override applies to it too.
        return ApiEndpoints.getScanConfigUrl();
    }

    @Override
    protected void setDefaults() {
        // Defaults in milliseconds: 86,400,000 between self updates, 15,000 Wi-Fi timeout, 30,000
        // GPS timeout, 1,800,000 GPS interval, 300,000 coarse, 10,000 fine.
        selfUpdateTime = DEFAULT_SELF_UPDATE_INTERVAL;
        wifiScanTimeout = DEFAULT_WIFI_SCAN_TIMEOUT;
        gpsScanTimeout = DEFAULT_GPS_SCAN_TIMEOUT;
        gpsScanInterval = DEFAULT_GPS_SCAN_INTERVAL;
        coarseLocationScanInterval = DEFAULT_COARSE_SCAN_INTERVAL;
        fineLocationScanInterval = DEFAULT_FINE_SCAN_INTERVAL;
        // Only the network provider is enabled by default; GPS stays off until a config sets
        // gps_provider_enabled.
        networkProviderEnabled = true;
        gpsProviderEnabled = false;
        wifiScanTimeoutAlt = DEFAULT_WIFI_SCAN_TIMEOUT_ALT;
    }

    @Override
    protected String preferenceKey() {
        // Also the key under which ConfigurationUpdater tracks the update thread, named
        // SdkScanConfig.
        return "ScanConfig";
    }
}
