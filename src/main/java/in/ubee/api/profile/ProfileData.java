package in.ubee.api.profile;

import android.content.Context;

import in.ubee.private_.DeviceIds;
import in.ubee.private_.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile data sent with ad requests: the user's own values, and the device's through
 * {@link #mergeInto(Context, JSONObject)}.
 */
public class ProfileData {

    private final Map<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void fillJson(JSONObject json) throws JSONException {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Adds the device id, the Android version and the device name.
     */
    public static void mergeInto(Context context, JSONObject json) throws JSONException {
        json.put("device_id", DeviceIds.getOrCreateDeviceId(context));
        json.put("os_version", DeviceInfo.getOsVersion());
        json.put("device", DeviceInfo.getDeviceName());
    }
}
