/*
 * Reaches Google Play services only through reflection by class name, via MethodInvoker.
 * isGooglePlayServicesAvailable gates both public lookups. Each lookup then fetches the
 * advertising-id info object, reads one value from it and caches the result in a static field, so
 * later calls skip the reflection. Failures in the info lookup and the value reads turn into
 * defaults, while the availability check turns any failure into GooglePlayServicesException.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.api.exception.GooglePlayServicesException;

public final class GooglePlayServicesHelper {

    /**
     * Static caches shared by all callers; null means the value is not yet known.
     */
    private static String advertisingIdCache;
    private static Boolean limitTrackingCache;

    private static String playServicesUtilClass = "com.google.android.gms.common.GooglePlayServicesUtil";
    private static String adIdClientClass = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    public static boolean isGooglePlayServicesAvailable(Context context) throws GooglePlayServicesException {
        Object result;

        try {
            result = new MethodInvoker(null, "isGooglePlayServicesAvailable").inClass(Class.forName(playServicesUtilClass)).withArgument(Context.class, context).invoke();
            // 0 is the success code of the availability check
            return result != null && (Integer) result == 0;
        } catch (Exception e) {
            // Reflection failures arrive as exceptions such as ClassNotFoundException or
            // InvocationTargetException; the cause's message is kept when there is a cause.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw new GooglePlayServicesException(cause.getMessage());
            }
            throw new GooglePlayServicesException();
        }
    }


    public static String getAdvertisingId(Context context) throws GooglePlayServicesException {
        if (advertisingIdCache != null) {
            return advertisingIdCache;
        }

        if (isGooglePlayServicesAvailable(context)) {
            Object adInfo = getAdvertisingIdInfo(context);
            // If the read fails, the cache stays null and a later call tries again.
            advertisingIdCache = readAdvertisingId(adInfo, null);
            return advertisingIdCache;
        }

        return null;
    }

    public static boolean isLimitAdTrackingEnabled(Context context) throws GooglePlayServicesException {

        if (limitTrackingCache != null) {
            return limitTrackingCache;
        }

        // The flag is cached only when the info lookup succeeded, so a failed lookup is retried
        // on the next call.
        if (isGooglePlayServicesAvailable(context)) {
            Object adInfo = getAdvertisingIdInfo(context);
            boolean limitTracking = readLimitAdTracking(adInfo, false);
            if (adInfo != null) {
                limitTrackingCache = limitTracking;
            }
            return limitTracking;
        }

        // When Play services are unavailable, tracking is reported as not limited and nothing is
        // cached.
        return false;
    }

    private static Object getAdvertisingIdInfo(Context context) {
        Object result = null;
        try {
            result = new MethodInvoker(null, "getAdvertisingIdInfo").inClass(Class.forName(adIdClientClass)).withArgument(Context.class, context).invoke();
        } catch (Exception e) {
            if (DebugFlags.isReportingEnabled()) {
                Log.d("GooglePlayServicesHelper", "Unable to obtain AdvertisingIdClient.getAdvertisingIdInfo()");
            }
        }
        return result;
    }

    /**
     * With a null info object, MethodInvoker has no class to search, so findMethod throws
     * NoSuchMethodException and the default is returned.
     */
    private static String readAdvertisingId(Object invokeObject, String defaultValue) {
        String id;
        try {
            id = (String) new MethodInvoker(invokeObject, "getId").invoke();
        } catch (Exception e) {
            id = defaultValue;
        }
        return id;
    }

    private static boolean readLimitAdTracking(Object invokeObject, boolean defaultBooleanValue) {
        boolean limitAdTracking;

        Boolean value = null;
        try {
            value = (Boolean) new MethodInvoker(invokeObject, "isLimitAdTrackingEnabled").invoke();
        } catch (Exception e) {
            ;
        }
        limitAdTracking = (value != null ? value : defaultBooleanValue);

        return limitAdTracking;
    }

}
