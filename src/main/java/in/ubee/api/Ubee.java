package in.ubee.api;

import android.content.Context;

import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.exception.util.ExceptionMapping;
import in.ubee.private_.DebugFlags;
import in.ubee.resources.exception.UbeeException;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Starting point for integration with the API. Contains the methods
 * necessary to request data for the Retail Maps and Advertisements domains.
 */
public final class Ubee {
    private static Ubee instance;

    /**
     * Interaction must be done only with the static methods of this class.
     */
    private Ubee() {}

    /**
     * Initializes the API. This MUST be called prior to any other, preferably
     * its beginning. Multiple calls from different contexts is allowed but
     * ignored after the first.
     * 
     * @param context a calling activity or service.
     * @param options optional parameters for the API. If null, they will be
     *        fetched from the stored options.
     * @return the API instance
     */
    public static Ubee init(final Context context, final UbeeOptions options) {
        // Only the first call does any work. Later calls return the existing instance, and their
        // options are ignored even if they differ.
        if (instance == null) {
            try {
                // Build defaults go first so the service constructor already sees the resulting
                // debug flags.
                DebugFlags.applyBuildDefaults();
                // The instance is assigned before the service is initialized. If that
                // initialization throws, later calls still skip it and return this instance.
                instance = new Ubee();
                UbeeService.init(context, options);
            } catch (final Throwable e) {
                // Any Throwable, errors included, is handed to the exception mapping.
                ExceptionMapping.toApiException(e);
            }
        }
        return instance;
    }

    /**
     * Fetches an indoor maps for an specific retail.
     * 
     * @param context a calling activity or service
     * @param retailId the retail identification
     * @return the json structure related to the retail map
     */
    public static JSONObject getRetailConfig(final Context context,
            final String retailId) throws UbeeAPIException {
        JSONObject retailData = null;
        try {
            // Stays null unless the request completes. A caught UbeeException goes to the mapping,
            // and null is returned if the mapping does not throw.
            retailData = getService(context).getRetailData(retailId);
        } catch (final UbeeException e) {
            ExceptionMapping.toApiException(e, true);
        }
        return retailData;
    }

    /**
     * Fetches a vector map in SVG format
     * 
     * @param context a calling activity or service
     * @param retailId the retail identification
     * @param retailMapId the identification for the specific map of the retail
     * @param maxAge maximum age of the cached map in milliseconds
     * @param useCacheOnFailure use the cache version if de http request fails
     * @return a stream where to get the SVG data
     */
    public static InputStream
    getRetailMapStream(final Context context, final String retailId,
            final String retailMapId, final long maxAge,
            final boolean useCacheOnFailure) throws UbeeAPIException {
        InputStream retailMap = null;
        try {
            // Same handling as getRetailConfig: null is returned unless the stream request
            // completes.
            retailMap =
                    getService(context).getRetailMapStream(retailId,
                            retailMapId, maxAge, useCacheOnFailure);
        } catch (final UbeeException e) {
            ExceptionMapping.toApiException(e, true);
        }
        return retailMap;
    }

    /**
     * Rquest translations for an specific retail and locale.
     * 
     * @param context a calling activity or service
     * @param retailId the retail identification
     * @param locale the requested locale
     * @return the json structure containing the translations for the requested
     *         parameters
     */
    public static JSONObject getRetailTranslations(final Context context,
            final String retailId, final Locale locale) throws UbeeAPIException {
        JSONObject translations = null;
        try {
            // Same handling as getRetailConfig: null is returned unless the translations request
            // completes.
            translations =
                    getService(context).getTranslations(retailId, locale);
        } catch (final UbeeException e) {
            ExceptionMapping.toApiException(e, true);
        }
        return translations;
    }

    /**
     * UbeeService.init(context) builds the service from the stored options when none exists yet,
     * so this path initializes lazily rather than failing.
     */
    private static UbeeService getService(final Context context)
            throws UbeeAPIException {
        final UbeeService service = UbeeService.init(context);
        if (service != null) {
            return service;
        } else {
            throw new UbeeAPIException("The API was not initialized. "
                    + "You must call the init method first");
        }
    }
}
