/*
 * Maps a throwable from an ad request to a single AdError. One ExecutionException wrapper is
 * removed first, then the types are checked in order and the first match decides the result.
 * Library exceptions are logged only when tracing or the logging flag allows, and anything not
 * recognised is sent to CrashReporter as an internal error.
 */
package in.ubee.api.ads.core;

import android.content.Context;
import android.util.Log;

import in.ubee.api.ads.AdError;
import in.ubee.api.exception.AdvertisementRequestException;
import in.ubee.api.exception.AdvertisementsUnavailableException;
import in.ubee.api.exception.GooglePlayServicesException;
import in.ubee.api.exception.UnauthorizedAccessException;
import in.ubee.communication.exception.NetworkUnavailableException;
import in.ubee.communication.exception.UnauthorizedException;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.LogUtil;
import in.ubee.resources.exception.UbeeException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public final class AdErrorHandler {
    /**
     * Same mapping with logging turned on.
     */
    public static AdError toAdError(Context context, Throwable throwable) {
        return toAdError(context, throwable, true);
    }

    public static AdError toAdError(Context context, Throwable throwable, boolean logging) {
        AdError error;
        // Only one level is unwrapped, so an ExecutionException nested inside another stays
        // wrapped and falls to the crash-reporting branch.
        if (throwable instanceof ExecutionException) {
            throwable = throwable.getCause();
        }

        if (throwable instanceof TimeoutException) {
            error = AdError.TIMEOUT;
            if (logging) {
                LogUtil.info("AdRequest timeout");
            }
        } else if (throwable instanceof AdvertisementRequestException) {
            error = AdError.REQUEST_INVALID;
            // This warning is written whatever the logging flag says.
            LogUtil.warning(throwable.toString());
        } else if (throwable instanceof NetworkUnavailableException) {
            error = AdError.NETWORK_NOT_AVAILABLE;
        } else if (throwable instanceof in.ubee.communication.exception.TimeoutException) {
            if (DebugFlags.isTraceEnabled()) {
                Log.w("AdErrorHandler", UbeeException.describe(throwable));
            }
            // This is the library's own TimeoutException, separate from the java.util.concurrent
            // one checked above, and both map to TIMEOUT.
            error = AdError.TIMEOUT;
        } else if (throwable instanceof AdvertisementsUnavailableException) {
            error = AdError.NO_FILL;
        } else if (throwable instanceof GooglePlayServicesException) {
            error = AdError.GOOGLE_PLAY_SERVICES_NOT_FOUND;
            if (logging) {
                LogUtil.warning(UbeeException.describe(throwable));
            }
        } else if (throwable instanceof UnauthorizedException || throwable instanceof UnauthorizedAccessException) {
            error = AdError.UNAUTHORIZED;
            if (logging) {
                LogUtil.warning(UbeeException.describe(throwable));
            }
        } else if (throwable instanceof UbeeException) {
            // An internal error occurred
            error = AdError.INTERNAL_ERROR;
            // Reached only by UbeeException types not matched above. The specific subclasses must
            // be checked before this generic branch, or they would all become INTERNAL_ERROR.
            if (DebugFlags.isTraceEnabled()) {
                Log.w("AdErrorHandler", UbeeException.describe(throwable));
            }
        } else {
            // Unidentified exception, report to CrashReporter
            error = AdError.INTERNAL_ERROR;
            // The logging flag is not consulted here; every unrecognised throwable is reported.
            CrashReporter.report(context, "AdErrorHandler", throwable);
        }
        return error;
    }
}
