/*
 * Supplies a device identifier: the Google advertising id when it can be read, otherwise a random
 * app id generated once and kept in private shared preferences. Whether ad tracking is allowed is
 * the inverse of the limit-ad-tracking flag from GooglePlayServicesHelper.
 */
package in.ubee.private_;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import in.ubee.api.exception.GooglePlayServicesException;

import java.util.Random;

public final class DeviceIds {

    public static boolean isAdTrackingAllowed(Context context) throws GooglePlayServicesException {
        boolean limitAdTracking;
        limitAdTracking = GooglePlayServicesHelper.isLimitAdTrackingEnabled(context);

        return !limitAdTracking;
    }

    public static String getAdvertisingId(Context context) throws GooglePlayServicesException {
        return GooglePlayServicesHelper.getAdvertisingId(context);
    }

    /**
     * A GooglePlayServicesException or a null advertising id both fall through to the stored app
     * id, so this method never throws for lack of Play services.
     */
    public static String getOrCreateDeviceId(Context context) {
        String deviceId = null;
        try {
            deviceId = getAdvertisingId(context);
        } catch (GooglePlayServicesException e) {}

        if (deviceId != null) {
            return deviceId;
        }

        return getOrCreateAppId(context);
    }

    @SuppressLint("CommitPrefEdits")
    public static String getOrCreateAppId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String adId = preferences.getString("app_id", null);
        if (adId == null) {
            adId = generateAppId();
            SharedPreferences.Editor edit = preferences.edit().putString("app_id", adId);
            DeviceInfo.applyEditor(edit);

        }
        return adId;
    }

    /**
     * Produces "ilm_id-" followed by 16 random lowercase letters, since nextInt(26) plus 'a' spans
     * 'a' to 'z'.
     */
    private static String generateAppId() {
        Random randomGenerator = new Random();
        StringBuilder strBuilder = new StringBuilder("ilm_id-");
        for (int i = 0; i < 16; i++) {
            char c = (char) (randomGenerator.nextInt(26) + 'a');
            strBuilder.append(c);
        }
        return strBuilder.toString();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("in.ubee.api.DeviceIdsHelper", Context.MODE_PRIVATE);
    }
}
