/*
 * Runtime checks for the SDK: registration and token checks that throw UnauthorizedException, a
 * minimum API level check, manifest and library inspections that only log, ad HTML validation, and
 * small permission, sensor and version queries. The registration checks fail hard. The manifest,
 * ad-activity and library checks report through logs gated by DebugFlags and do not fail the
 * caller. Two static flags are shared across calls: warned, set by setWarned and read by isWarned,
 * and activityMissing, set by checkAdActivity and read through isActivityDeclared.
 */
package in.ubee.private_;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import in.ubee.api.UbeeService;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.exception.InvalidAndroidSDKVersion;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.location.LocationService;
import in.ubee.api.models.AbstractAuthenticator;
import in.ubee.communication.exception.UnauthorizedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

public final class ApiValidator extends Preconditions {

    /**
     * The four permissions checkPermissions requires; if any one of them is not granted, it
     * throws.
     */
    private static final String[] INTERNET_PERMISSIONS = new String[]{Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};

    private static final String[] NETWORK_PERMISSIONS = new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};

    /**
     * Either of these is enough; checkLocationPermission warns only when both are missing.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static boolean warned = false;
    /**
     * Set by checkAdActivity when no AdActivity is declared; nothing here sets it back to false.
     */
    private static boolean activityMissing = false;

    public static boolean isWarned(String message) {
        return warned;
    }

    public static void setWarned(String message) {
        warned = true;
    }

    /**
     * Null, empty and whitespace-only strings are blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static void logDebug(String message) {
        if (DebugFlags.isDebugEnabled()) Log.d("InLocoMedia", message);
    }

    /**
     * Reports true until checkAdActivity has run and found the activity missing, which includes
     * the case where checkAdActivity was never called.
     */
    public static boolean isActivityDeclared() {
        return !activityMissing;
    }

    /**
     * A token is rejected only when one is present and the current time has reached its lifetime
     * plus the request timeout. For example, a lifetime of 1000 with a timeout of 200 fails from
     * 1200 on. A null token passes.
     */
    public static void validateToken(AbstractAuthenticator authenticator) throws UnauthorizedException {
        if (authenticator.getToken() != null && System.currentTimeMillis() >= authenticator.getLifetime() + authenticator.getRequestTimeout()) {
            throw new UnauthorizedException("Invalid token value");
        }
    }

    /**
     * The SDK level check runs first, so an old device gets InvalidAndroidSDKVersion instead. It
     * then fails when UbeeService.init yields null or when the ads authenticator lacks an app id
     * or secret.
     */
    public static void checkAdsRegistration(Context context) throws UnauthorizedException {
        checkSdkVersion();

        UbeeService ubeeSrv = UbeeService.init(context);
        if (ubeeSrv == null || !isRegistered(ubeeSrv.getAdsToken())) {
            throw new UnauthorizedException("You must register your application for ads before using this service");
        }
    }

    @SneakyThrows
    public static void checkLocationRegistration(AbstractAuthenticator authenticator) {
        checkSdkVersion();

        if (!isRegistered(authenticator)) {
            throw new UnauthorizedException("You must register your application for location before using this service");
        }
    }

    @SneakyThrows
    public static void checkMapsRegistration(Context context) {
        checkSdkVersion();

        UbeeService ubeeSrv = UbeeService.init(context);
        if (ubeeSrv == null || !isRegistered(ubeeSrv.getRetailToken())) {
            throw new UnauthorizedException("You must register your application for maps before using this service");
        }
    }

    /**
     * Registered means that isNullOrEmpty reports neither the app id nor the app secret as null or
     * empty; the token and its lifetime play no part.
     */
    private static boolean isRegistered(AbstractAuthenticator authenticator) {
        return !isNullOrEmpty(authenticator.getAppId()) && !isNullOrEmpty(authenticator.getAppSecret());
    }

    /**
     * Throws the unchecked InvalidAndroidSDKVersion; on API 10 the message ends "Minimum: 14,
     * Current 10".
     */
    public static void checkSdkVersion() {
        if (!isSdkSupported()) {
            String message = String.format(Locale.US, "This device SDK version is below the minimum required version. Minimum: %s, Current %s", 14, Build.VERSION.SDK_INT);
            throw new InvalidAndroidSDKVersion(message);
        }
    }

    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * The location service check runs before the permission check, and because both throw, a
     * missing service skips the permission check. The exception is swallowed and logged only when
     * reporting is enabled, so the caller never sees a failure.
     */
    public static void checkManifest(Context context) {
        try {
            checkLocationService(context);
            checkPermissions(context);
        } catch (UbeeAPIException e) {
            if (DebugFlags.isReportingEnabled()) {
                LogUtil.warning(e.getMessage());
            }
        }
    }

    private static void checkLocationService(Context context)
            throws UbeeAPIException {
        PackageManager pm = context.getPackageManager();

        // An explicit intent to LocationService resolves only if the app's manifest declares that
        // service, so an empty result means the service is not declared.
        Intent intent = new Intent(context, LocationService.class);
        int flags = PackageManager.MATCH_DEFAULT_ONLY;
        @SuppressWarnings("rawtypes")
        List services = pm.queryIntentServices(intent, flags);
        if (services.size() <= 0) {
            throw new UbeeAPIException("Location Service not found. Did you declared " +
                    "the Location Service in your AndroidManifest file?");
        }
    }

    private static void checkPermissions(Context context)
            throws UbeeAPIException {
        // This only logs and never throws, so missing location permissions do not make the
        // manifest check fail.
        checkLocationPermission(context);

        // Every missing permission is logged before a single exception is thrown. If only
        // CHANGE_WIFI_STATE is denied, one warning line is logged and then the exception follows.
        List<String> missingPermissions = new ArrayList<String>(INTERNET_PERMISSIONS.length);
        for (String permission : INTERNET_PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        for (String permission : missingPermissions) {
            if (DebugFlags.isReportingEnabled()) {
                Log.w("AdSdk", "Missing permission: " + permission);
            }
        }

        if (!missingPermissions.isEmpty()) {
            throw new UbeeAPIException("Required permissions missing. " +
                    "Verify your log for the missing permissions " +
                    "with the tag AdSdk");
        }
    }

    private static void checkLocationPermission(Context context) {
        List<String> locationPermissions = new ArrayList<String>(LOCATION_PERMISSIONS.length);
        for (String permission : LOCATION_PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                locationPermissions.add(permission);
            }
        }

        // Warns only when both fine and coarse are missing; one granted permission is enough to
        // stay silent.
        if (locationPermissions.size() == LOCATION_PERMISSIONS.length) {
            if (DebugFlags.isReportingEnabled()) {
                Log.w("AdSdk", "No Location Permission found. It's recommended to add " +
                        "either android.permission.ACCESS_FINE_LOCATION or " +
                        "android.permission.ACCESS_COARSE_LOCATION in " +
                        "your AndroidManifest File"
                );
            }
        }
    }

    /**
     * Looks up the app's own declared activities and sets activityMissing when AdActivity is
     * absent. If the package can't be found, or it declares no activities at all, the method
     * returns without touching the flag.
     */
    public static void checkAdActivity(Context context) {
        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo;

        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities == null) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        boolean activityExists = false;
        for (ActivityInfo activityInfo : packageInfo.activities) {
            // ActivityInfo.name holds the fully qualified class name, so the comparison uses
            // getName rather than the simple name.
            if (AdActivity.class.getName().equals(activityInfo.name)) {
                activityExists = true;
                break;
            }
        }

        if (!activityExists) {
            activityMissing = true;
            if (DebugFlags.isReportingEnabled()) {
                Log.e("AdSdk", "Missing required Activity: " + AdActivity.class.getName() + ". Did you declared the AdActivity in your AndroidManifest file?");
            }
        }
    }

    /**
     * Probes one class from each dependency by name. A missing library is only logged and nothing
     * is thrown.
     */
    public static void checkLibraries() {
        List<String> missingLibraries = new ArrayList<String>();

        try {
            Class.forName("android.support.v4.util.LruCache");
        } catch (ClassNotFoundException e) {
            missingLibraries.add("Android Support v4");
        }


        try {
            Class.forName("com.google.protobuf.GeneratedMessage");
        } catch (ClassNotFoundException e) {
            missingLibraries.add("Protocol Buffer");
        }


        if (missingLibraries.size() > 0) {
            LogUtil.error("Configuration error detected (Missing Library Dependencies). Check your log for the errors");

            for (String library : missingLibraries) {

                LogUtil.error("Missing library: " + library);
            }
        }
    }


    public static void validateAdHtml(String html)
            throws UbeeAPIException {

        // Downloaded ad HTML must contain the marker string; null HTML is rejected the same way.
        if (html == null || !html.contains("locus://adsdk.example")) {
            throw new UbeeAPIException("The downloaded HTML is not a valid ad.");
        }
    }

    public static boolean hasPermission(Context context,
                                        String permission) {
        int permissionFlag = context.checkCallingOrSelfPermission(permission);
        return permissionFlag == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * getDefaultSensor returns null when the device has no sensor of that type.
     */
    public static boolean hasSensor(Context context, int type) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm.getDefaultSensor(type) != null;
    }

    /**
     * Strictly greater than FROYO (API 8), so this is true from API 9 on.
     */
    public static boolean isSdkAbove8() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }
}
