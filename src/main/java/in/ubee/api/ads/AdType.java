package in.ubee.api.ads;

import android.content.Context;
import android.content.res.Configuration;

import in.ubee.private_.DeviceInfo;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Format of an advertisement: its family (display, native or notification) and, for display ads,
 * its size in dp. The order matches the ubAdType attribute values.
 */
public enum AdType {
    SMART_BANNER(0, 0),
    NATIVE_LARGE(0, 0),
    NATIVE_SMALL(0, 0),
    NATIVE_OFFER(0, 0),
    DISPLAY_BANNER_SMALL(320, 50),
    DISPLAY_BANNER_SMALL_LANDSCAPE(480, 32),
    DISPLAY_BANNER_LARGE(320, 100),
    DISPLAY_BANNER_FULL_IAB(468, 60),
    DISPLAY_BANNER_TABLET(728, 90),
    DISPLAY_TILE(300, 250),
    DISPLAY_FULLSCREEN(320, 480),
    DISPLAY_FULLSCREEN_LANDSCAPE(480, 320),
    DISPLAY_FULLSCREEN_TABLET(768, 1024),
    DISPLAY_FULLSCREEN_TABLET_LANDSCAPE(1024, 768),
    NOTIFICATION(0, 0);

    private final int width;
    private final int height;

    AdType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * -1 (attribute not given) or an index out of range gives null.
     */
    public static AdType fromIndex(int index) {
        if (index < 0 || index >= values().length) {
            return null;
        }
        return values()[index];
    }

    /**
     * Reads the "type" key. An unknown name gives null.
     */
    public static AdType fromJson(JSONObject json) throws JSONException {
        String name = json.getString("type");
        for (AdType type : values()) {
            if (type.getTypeName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    public void toJson(JSONObject json) throws JSONException {
        json.put("type", getTypeName());
    }

    /**
     * The fullscreen size for the device (tablet from 600 dp) and the given orientation.
     */
    public static AdType getFullscreenType(Context context, int orientation) {
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (tablet) {
            return landscape ? DISPLAY_FULLSCREEN_TABLET_LANDSCAPE : DISPLAY_FULLSCREEN_TABLET;
        }
        return landscape ? DISPLAY_FULLSCREEN_LANDSCAPE : DISPLAY_FULLSCREEN;
    }

    /**
     * A smart banner becomes the widest banner that fits the screen; other types stay as they are.
     */
    public AdType resolveSmartBanner(Context context) {
        if (this != SMART_BANNER) {
            return this;
        }
        int widthDp = DeviceInfo.getScreenSizeDp(context).x;
        if (widthDp >= DISPLAY_BANNER_TABLET.width) {
            return DISPLAY_BANNER_TABLET;
        } else if (widthDp >= DISPLAY_BANNER_FULL_IAB.width) {
            return DISPLAY_BANNER_FULL_IAB;
        }
        return DISPLAY_BANNER_SMALL;
    }

    public int getScaledWidth(Context context) {
        return Math.round(width * DeviceInfo.getDensity(context));
    }

    public int getScaledHeight(Context context) {
        return Math.round(height * DeviceInfo.getDensity(context));
    }

    public String getTypeName() {
        return name().toLowerCase(Locale.US);
    }

    public boolean isDisplay() {
        return this == SMART_BANNER || name().startsWith("DISPLAY_");
    }

    public boolean isNative() {
        return name().startsWith("NATIVE_");
    }

    public boolean isNotification() {
        return this == NOTIFICATION;
    }
}
