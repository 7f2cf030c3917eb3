package in.ubee.private_;

import android.util.Log;

/**
 * Utility functions for logging.
 */
public final class LogUtil {
    /**
     * Logs information.
     *
     * @param message Information message.
     */
    public static void info(String message) {
        // Nothing is logged unless reporting is enabled. warning and error use the same flag and
        // the same tag.
        if (DebugFlags.isReportingEnabled()) Log.i("InLocoMedia", message);
    }

    /**
     * Logs a non-fatal warning.
     *
     * @param message The warning message.
     */
    public static void warning(String message) {
        if (DebugFlags.isReportingEnabled()) Log.w("InLocoMedia", message);
    }

    /**
     * Logs a non-fatal error.
     *
     * @param message The error message.
     */
    public static void error(String message) {
        if (DebugFlags.isReportingEnabled()) Log.e("InLocoMedia", message);
    }
}
