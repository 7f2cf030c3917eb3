/*
 * Holds the service_duration_without_listeners value as a process-wide TimedConfiguration, loaded
 * over defaults and refreshed from the service config URL once selfUpdateTime has passed.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.models.util.JsonModel;

import java.util.concurrent.TimeUnit;

public final class ServiceConfig extends TimedConfiguration {

    private static ServiceConfig instance;
    private static final long DEFAULT_SELF_UPDATE_INTERVAL = TimeUnit.HOURS.toMillis(24);
    private static final long DEFAULT_SERVICE_DURATION_WITHOUT_LISTENERS = TimeUnit.MINUTES.toMillis(3);

    /**
     * Each call may start a background update; the returned instance's fields change in place when
     * that update finishes.
     */
    public static ServiceConfig getPreferences(Context context) {
        if (instance == null) {
            instance = new ServiceConfig(context);
        }
        instance.scheduleUpdate(context);
        return instance;
    }

    @JsonModel.JsonField(key = "self_update_time")
    private long selfUpdateTime;
    @JsonModel.JsonField(key = "service_duration_without_listeners")
    private long serviceDurationWithoutListeners;

    private ServiceConfig(Context context) {
        super(context);
    }

    @Override
    public Endpoint getEndpoint() {
        return ApiEndpoints.getServiceConfigUrl();
    }

    public long getServiceDurationWithoutListeners() {
        return serviceDurationWithoutListeners;
    }

    @Override
    protected void setDefaults() {
        // Defaults: 86,400,000 ms between self updates and 180,000 ms without listeners.
        selfUpdateTime = DEFAULT_SELF_UPDATE_INTERVAL;
        serviceDurationWithoutListeners = DEFAULT_SERVICE_DURATION_WITHOUT_LISTENERS;
    }

    @Override
    protected long getUpdateInterval() {
        return selfUpdateTime;
    }

    @Override
    protected String preferenceKey() {
        // Key used by ConfigurationUpdater for its update thread, named SdkServiceConfig.
        return "ServiceConfig";
    }
}
