package in.ubee.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import in.ubee.private_.DebugFlags;
import in.ubee.private_.DeviceInfo;

/**
 * Options of the API kept in the shared preferences: authentication keys and
 * secrets, cache size and development mode.
 */
@SuppressLint("CommitPrefEdits")
public final class UbeeOptions {
    private final static String PREFS_NAME = "in.ubee.api.UbeeOptions";
    /**
     * These key strings are persisted on devices as written. Renaming any of them loses the values
     * already saved under it.
     */
    private final static String MAPS_KEY = "in.ubee.api.UbeeOptios#MAPS_KEY";
    private final static String MAPS_SECRET = "in.ubee.api.UbeeOptios#MAPS_SECRET";

    private final static String ADS_KEY = "in.ubee.api.UbeeOptios#ADS_KEY";
    private final static String ADS_SECRET = "in.ubee.api.UbeeOptios#ADS_SECRET";

    private final static String CACHE_SIZE = "in.ubee.api.UbeeOptios#CACHE_SIZE";

    private final static String DEVELOPMENT = "in.ubee.api.UbeeOptios#DEVELOPMENT";

    private static UbeeOptions instance;
    private final SharedPreferences preferences;

    /**
     * Lazily created and unsynchronized. The preferences are bound to the context passed on the
     * first call.
     */
    public static UbeeOptions getInstance(final Context context) {
        if (instance == null) {
            instance = new UbeeOptions(context);
        }
        return instance;
    }

    private UbeeOptions(final Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences(PREFS_NAME, 0);
    }

    public String getMapsKey() {
        return preferences.getString(MAPS_KEY, null);
    }

    public String getMapsSecret() {
        return preferences.getString(MAPS_SECRET, null);
    }

    public String getAdsKey() {
        return preferences.getString(ADS_KEY, null);
    }

    public String getAdsSecret() {
        return preferences.getString(ADS_SECRET, null);
    }

    /**
     * Key and secret are written through one editor, so both change together.
     */
    public void setAdsCredentials(final String token, final String secret) {
        DeviceInfo.applyEditor(preferences.edit().putString(ADS_KEY, token)
                .putString(ADS_SECRET, secret));
    }

    /**
     * Gets the size of the cache to be used for images and files cached by the
     * API. The default value is 10MB.
     * 
     * @return the maximum size for the cache in bytes
     */
    public long getCacheSize() {
        // Falls back to 10485760 bytes (10 * 1024 * 1024, i.e. 10MB) when no size is stored.
        return preferences.getLong(CACHE_SIZE,
                10485760L);
    }

    /**
     * Not stored in the preferences. It only flips the reporting flag in DebugFlags.
     */
    public void setLoggingEnabled(final boolean enabled) {
        DebugFlags.setReportingEnabled(enabled);
    }

    public void setDevelopment(final boolean enabled) {
        DeviceInfo.applyEditor(preferences.edit().putBoolean(DEVELOPMENT,
                enabled));
    }

    public boolean isDevelopment() {
        return preferences.getBoolean(DEVELOPMENT, false);
    }
}
