/*
 * Static helpers for reading device and display properties, reading manifest meta-data, merging
 * JSON objects and saving SharedPreferences edits. The screen size methods build on each other:
 * getScreenSizeDp takes the pixel size from getScreenSizePx and divides it by the density from
 * getDisplayMetrics. The remaining helpers are independent of one another.
 */
package in.ubee.private_;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import in.ubee.models.exceptions.InvalidMappingException;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * The manufacturer is prefixed only when the model does not already start with it, and the
     * check is case-sensitive. For example, manufacturer "Maker" with model "Z1" gives "Maker Z1",
     * while model "Maker Z1" is returned as it is.
     */
    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if (!model.startsWith(manufacturer)) {
            return manufacturer + " " + model;
        } else {
            return model;
        }
    }

    /**
     * Converts the pixel size to dp by dividing by density and rounding. For example, 1080x1920 at
     * density 3.0 gives 360x640. The Point is a fresh object from getScreenSizePx, so changing it
     * in place is local to this call.
     */
    public static Point getScreenSizeDp(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        Point sizePx = getScreenSizePx(context);
        sizePx.set(
          Math.round(sizePx.x / metrics.density),
          Math.round(sizePx.y / metrics.density));
        return sizePx;
    }

    @SuppressLint("NewApi")
    public static Point getScreenSizePx(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = 0;
        int h = 0;
        // From API 17, getRealMetrics gives the full physical display size. Older versions fall
        // back to the hidden raw-size methods, which are called through reflection.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            w = metrics.widthPixels;
            h = metrics.heightPixels;
        } else {
            try {
                Method widthMethod = Display.class.getMethod("getRawWidth");
                Method heightMethod = Display.class.getMethod("getRawHeight");
                w = (Integer) widthMethod.invoke(display);
                h = (Integer) heightMethod.invoke(display);
            } catch (Exception e) {
                // raw size not available; the missing dimensions stay 0
            }
        }
        return new Point(w, h);
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * Uses getMetrics rather than getRealMetrics, so only the density is read from it by callers
     * in this class.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Reads a string from the application's meta-data.
     *
     * @param key metadata key
     * @return metadata val
     */
    public static String getMetaDataString(Context context, String key) {
        // Returns null when the application has no meta-data bundle or its package info cannot be
        // found. Bundle.getString also gives null for a missing key or a value that is not a
        // string.
        Preconditions.checkNotNull(context, "context");
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle b = ai.metaData;
            if (b != null) {
                return b.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.logStackTrace(e);
        }
        return null;
    }

    /**
     * Copies keys from each non-null object into the accumulator in argument order, so later
     * objects overwrite earlier ones. For example, {a:1} merged with {a:2, b:3} becomes {a:2,
     * b:3}. A JSONException from put becomes an InvalidMappingException.
     */
    public static void mergeJson(JSONObject accumulator, JSONObject... objs) throws InvalidMappingException {
        for (JSONObject json : objs) {
            if (json != null) {
                for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    try {
                        accumulator.put(key, json.get(key));
                    } catch (JSONException e) {
                        throw new InvalidMappingException("Invalid json mapping");
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public static void applyEditor(SharedPreferences.Editor editor) {
        // apply writes asynchronously and only exists on newer SDKs, while commit writes
        // synchronously on disk.
        if (ApiValidator.isSdkAbove8()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
