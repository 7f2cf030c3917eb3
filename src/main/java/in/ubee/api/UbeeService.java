/*
 * Holds the process-wide service singleton that maps, translation and ad calls go through. init
 * builds it once, from the application context and either the given or the stored options, or
 * rebuilds it when forced. Construction validates the manifest and libraries, configures the maps
 * and ads authenticators, trims the cache and starts the location and notification components.
 * Each token-bearing request validates its authenticator first; on UnauthorizedException it calls
 * refreshToken and repeats the same request once. createErrorHandler supplies the base class with
 * handlers for retail, retail map, application and advertisement errors.
 */
package in.ubee.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.ads.notification.NotificationAdManager;
import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.location.GoalTracker;
import in.ubee.api.location.LocationGoalListener;
import in.ubee.api.location.LocationIntents;
import in.ubee.api.location.LocationNotifier;
import in.ubee.api.maps.MapLocationProvider;
import in.ubee.api.models.AbstractAd;
import in.ubee.api.models.AbstractAuthenticator;
import in.ubee.api.models.AdsAuthenticator;
import in.ubee.api.models.Location;
import in.ubee.api.models.MapsAuthenticator;
import in.ubee.communication.exception.UnauthorizedException;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.exceptions.RetailException;
import in.ubee.models.exceptions.RetailMapException;
import in.ubee.private_.ApiEndpoints;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.CacheManager2;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.CrowdSourcingListener;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.Endpoint;
import in.ubee.private_.ErrorHandlingBase;
import in.ubee.private_.LocaleConverter;
import in.ubee.private_.LocationBroadcastReceiver;
import in.ubee.private_.MainThreadQueue;
import in.ubee.private_.OperationTimer;
import in.ubee.private_.Preconditions;
import in.ubee.private_.StreamUtils;
import in.ubee.private_.TimedConfiguration;
import in.ubee.resources.exception.ApplicationException;
import in.ubee.resources.exception.ErrorHandlerManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public interface for all the methods available on the API.
 */
public final class UbeeService extends ErrorHandlingBase {
    /**
     * Shared singleton; it is replaced whenever init runs with force set, so references taken
     * earlier may point to an older instance.
     */
    private static UbeeService instance;

    /** The context used to build the instance */
    private final Context context;
    /**
     * Receives the location goals added through updateLocation.
     */
    private final GoalTracker locationManager;
    /**
     * Maps and ads authenticators; each is configured once in the constructor from the options'
     * key and secret, and refreshToken updates it in place.
     */
    private final AbstractAuthenticator retailToken, adsToken;
    private final MapLocationProvider mapsService;
    private final LocationNotifier locationService;
    /**
     * Options used at construction; isInitialized and isAuthenticated test this for null.
     */
    private final UbeeOptions options;

    /** Do not allow creation by applications */
    private UbeeService(final Context context, final UbeeOptions options) {
        super(context);
        this.context = context;
        // The version banner is logged only when reporting is enabled in DebugFlags.
        if (DebugFlags.isReportingEnabled()) {
            Log.d("AdsSdk", "Ubee api v1.6 is running");
        }

        // Manifest and library checks run before any component is built.
        ApiValidator.checkManifest(context);
        ApiValidator.checkLibraries();

        this.options = options;
        mapsService = new MapLocationProvider(context);
        locationService = new LocationNotifier(context);
        locationManager = new GoalTracker(context);
        retailToken = new MapsAuthenticator(context);
        // The key and secret can be null here, since UbeeOptions returns null for values that were
        // never stored.
        retailToken.configure(context, options.getMapsKey(),
                options.getMapsSecret());
        adsToken = new AdsAuthenticator(context);
        adsToken.configure(context, options.getAdsKey(),
                options.getAdsSecret());
        // The ad activity is only required when an ads key is set (the manifest's or the options').
        if (!Preconditions.isNullOrEmpty(adsToken.getAppId())) {
            ApiValidator.checkAdActivity(context);
        }

        // Trims the shared cache to the configured limit, which is 10485760 bytes (10 MB) unless
        // the options store another value.
        CacheManager2.getInstance(context).trim(options.getCacheSize());
        LocationBroadcastReceiver lbReceiver =
                LocationBroadcastReceiver.getInstance(context);
        // Registers the location broadcast receiver on every construction, including forced
        // rebuilds.
        lbReceiver.registerReceiver();
        // Only one token is handed to LocationIntents. The maps token wins when both are
        // configured, and nothing is sent when neither is.
        if (retailToken.isConfigured()) {
            LocationIntents.sendAuthToken(context.getApplicationContext(),
                    retailToken);
        } else if (adsToken.isConfigured()) {
            LocationIntents.sendAuthToken(context.getApplicationContext(),
                    adsToken);
        }
        // Notification ads and passive crowd-sourcing start last, after both authenticators are
        // set up.
        NotificationAdManager.getInstance(context)
                .onAppStarted(context);
        CrowdSourcingListener.getInstance(context)
                .subscribePassive();
    }

    /**
     * Initializes the Singleton instance.
     * 
     * @param context the application context
     * @return the instance
     */
    public static UbeeService init(final Context context) {
        // Delegates with null options, so the stored options are used if the instance has to be
        // created.
        return init(context, null);
    }

    /**
     * Initializes the Singleton instance.
     * 
     * @param context the application context
     * @param options provides the params necessary for API operation
     * @return the instance
     */
    public static UbeeService init(final Context context,
            final UbeeOptions options) {
        // Not forced, so an existing instance is returned untouched even when different options
        // are passed.
        return init(context, options, false);
    }

    public static UbeeService init(final Context context,
            final UbeeOptions options, final boolean force) {
        MainThreadQueue.getInstance(context);
        // A null context is rejected here, and SDK compatibility is checked on every call, not
        // only the first.
        Preconditions.checkNotNull(context, "Context");
        // Validate API Compatibility
        ApiValidator.checkSdkVersion();
        // Create the instance the first time or when forced
        if (force || instance == null) {
            // Stored options fill in when none are given, e.g. init(ctx) goes to init(ctx, null,
            // false), which uses UbeeOptions.getInstance(ctx).
            final UbeeOptions opt =
                    options != null ? options : UbeeOptions.getInstance(context);
            // The application context is kept rather than the caller's context, so the singleton
            // does not hold on to an activity.
            instance = new UbeeService(context.getApplicationContext(), opt);
        }
        return instance;
    }

    /**
     * Checks whether the service was initialized or not
     * 
     * @return <b>true</b> if the service was initialized, <b>false</b>
     *         otherwise.
     */
    public static boolean isInitialized() {
        // True only when an instance exists, it has options, and ApiValidator reports no warning
        // under the empty key.
        return instance != null && instance.getOptions() != null
                && !ApiValidator.isWarned("");
    }

    /**
     * Checks whether the service is authorized or not
     * 
     * @return <b>true</b> if the service is authorized, <b>false</b> otherwise.
     */
    public static boolean isAuthenticated() {
        // Same conditions as isInitialized, plus ApiValidator finding the activity declared.
        return instance != null && instance.getOptions() != null
                && !ApiValidator.isWarned("") && ApiValidator.isActivityDeclared();
    }

    /**
     * Opens the URL without an authenticator and decodes it with BitmapFactory. The stream is
     * closed in the finally block even if decoding throws, and a failure while closing is ignored.
     */
    public Bitmap getBitmap(final String url, final String id) {
        final InputStream is = openStream(url, id, null);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    /**
     * Reads the whole response as text without an authenticator. An IOException while reading
     * becomes UbeeAPIException, and the stream is closed in every case.
     */
    public String fetchString(final String url) throws UbeeAPIException {
        final InputStream is = openStream(url, null, null);
        try {
            return StreamUtils.readAsString(is);
        } catch (final IOException e) {
            throw new UbeeAPIException(
                    "Response could not be converted to string", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    private InputStream openStream(final String url, final String id,
            final AbstractAuthenticator admin) {
        Preconditions.checkNotEmpty(url, "url");
        InputStream is = null;
        final HeaderGroup hg = new HeaderGroup();
        hg.addHeader(new BasicHeader("Accept", "*/*"));

        final OperationTimer timer = new OperationTimer();
        // With no authenticator the request goes straight to the helper; both callers in this
        // class pass null.
        if (admin == null) {
            is = getHelper().requestStream(url, hg, id);
        } else {
            try {
                ApiValidator.validateToken(admin);
            } catch (final UnauthorizedException e) {
                // The token is refreshed before the request is made.
                refreshToken(admin);
                is = getHelper().requestStream(url, hg, id);
            }
        }
        // The timing covers the whole open, including any token refresh.
        timer.log("Request Input stream from url " + url,
                DebugFlags.isTraceEnabled());
        return is;
    }

    // Retail Maps methods
    public JSONObject getRetailData(final String retailId) {
        // Empty ids are rejected and the maps registration is checked before any network call.
        Preconditions.checkNotEmpty(retailId, "Retail Id");
        ApiValidator.checkMapsRegistration(context);

        JSONObject settings;
        try {
            // When validateToken throws UnauthorizedException, the catch refreshes the token and
            // repeats the request once.
            ApiValidator.validateToken(retailToken);
            settings =
                    getHelper().requestJson(ApiEndpoints.getRetailMapsUrl(
                            retailId,
                            retailToken.getToken()));
        } catch (final UnauthorizedException e) {
            // The URL is rebuilt after the refresh, so it carries the new token rather than the
            // rejected one.
            refreshToken(retailToken);
            settings =
                    getHelper().requestJson(ApiEndpoints.getRetailMapsUrl(
                            retailId,
                            retailToken.getToken()));
        }
        return settings;
    }

    /**
     * Follows the same validate, refresh and retry steps as getRetailData, but streams the SVG.
     * maxAge goes into the URL and allowCached is passed to the helper.
     */
    public InputStream getRetailMapStream(final String retailId,
            final String retailMapId, final long maxAge,
            final boolean allowCached) {
        Preconditions.checkNotEmpty(retailId, "Retail Id");
        Preconditions.checkNotEmpty(retailMapId, "RetailMap Id");
        ApiValidator.checkMapsRegistration(context);

        InputStream is = null;
        final HeaderGroup hg = new HeaderGroup();
        hg.addHeader(new BasicHeader("Accept", "*/*"));

        try {
            ApiValidator.validateToken(retailToken);
            is =
                    getHelper().requestStream(ApiEndpoints.getRetailMapSvgUrl(retailId,
                            retailMapId,
                            maxAge,
                            retailToken.getToken())
                            .getValue(), hg, allowCached);
        } catch (final UnauthorizedException e) {
            // The SVG URL is rebuilt after the refresh so the new token is embedded.
            refreshToken(retailToken);
            is =
                    getHelper().requestStream(ApiEndpoints.getRetailMapSvgUrl(retailId,
                            retailMapId,
                            maxAge,
                            retailToken.getToken())
                            .getValue(), hg, allowCached);
        }
        // The stream is returned open; this method never closes it.
        return is;
    }

    /**
     * Builds the request body from params and posts it to the ad URL with the ads token, retrying
     * once after a refresh on UnauthorizedException. A null response is rejected.
     */
    public JSONObject requestAd(final AdRequestParams params)
            throws UbeeAPIException, UnauthorizedException,
            InvalidMappingException {
        // A null params fails here with NullPointerException, because getType is called on it;
        // only the type is checked explicitly.
        Preconditions.checkNotNull(params.getType(), "advertisementType");
        ApiValidator.checkAdsRegistration(context);

        final JSONObject adRequest = params.toJson(context);
        final OperationTimer timer = new OperationTimer();

        // Under trace the request JSON is logged with indent 1. A JSONException from formatting is
        // swallowed, so logging cannot stop the request.
        if (DebugFlags.isTraceEnabled()) {
            try {
                Log.i("UbeeInternal",
                        "AdTargetRequest: " + adRequest.toString(1));
            } catch (final JSONException e) {
            }
        }

        JSONObject adResponse;
        try {
            ApiValidator.validateToken(adsToken);
            adResponse =
                    getHelper().requestJson(ApiEndpoints.getAdForUrl(adsToken.getToken()),
                            adRequest.toString());
        } catch (final UnauthorizedException e) {
            refreshToken(adsToken);
            adResponse =
                    getHelper().requestJson(ApiEndpoints.getAdForUrl(adsToken.getToken()),
                            adRequest.toString());
        }
        // The elapsed time covers the trace log, validation, any refresh and the request, but not
        // building the JSON, which happens before the timer starts.
        timer.log("AdRequest", DebugFlags.isTraceEnabled());

        // A null body becomes UbeeAPIException rather than being returned.
        if (adResponse == null) {
            throw new UbeeAPIException(
                    "The Advertisement json received was null");
        }

        try {
            if (DebugFlags.isTraceEnabled()) {
                // The response is logged with indent 2 only under trace.
                Log.i("UbeeInternal", adResponse.toString(2));
            }
        } catch (JSONException e) {
        }

        return adResponse;
    }

    /**
     * Feed variant of requestAd: same checks and retry, but it posts to the feed URL and does not
     * log the response.
     */
    public JSONObject requestAdFeed(final AdRequestParams params)
            throws UbeeAPIException, UnauthorizedException,
            InvalidMappingException {

        Preconditions.checkNotNull(params.getType(), "advertisementType");
        ApiValidator.checkAdsRegistration(context);
        final JSONObject adRequest = params.toJson(this.context);

        if (DebugFlags.isTraceEnabled()) {
            try {
                Log.i("UbeeInternal",
                        "AdTargetRequest: " + adRequest.toString(1));
            } catch (final JSONException e) {
            }
        }

        // The timer starts after the trace log here, unlike in requestAd, so logging time is
        // excluded.
        final OperationTimer timer = new OperationTimer();
        JSONObject adResponse;
        try {
            ApiValidator.validateToken(adsToken);
            adResponse =
                    getHelper().requestJson(ApiEndpoints.getFeedUrl(adsToken.getToken()),
                            adRequest.toString());
        } catch (final UnauthorizedException e) {
            refreshToken(adsToken);
            adResponse =
                    getHelper().requestJson(ApiEndpoints.getFeedUrl(adsToken.getToken()),
                            adRequest.toString());
        }
        timer.log("AdFeedRequest", DebugFlags.isTraceEnabled());
        if (adResponse == null) {
            throw new UbeeAPIException(
                    "The Advertisement json received was null");
        }
        return adResponse;
    }

    /**
     * Calls the ad's view URL. Like the other report methods, it adds no token and does no refresh
     * or retry.
     */
    public JSONObject reportValidation(final AbstractAd ad)
            throws UnauthorizedException {
        Preconditions.checkNotNull(ad, "Advertisement");
        Preconditions.checkNotNull((Object) ad.getViewUrl(),
                "Advertisement real validation url");
        ApiValidator.checkAdsRegistration(context);
        return getHelper().requestJson(Endpoint.get(ad.getViewUrl()));
    }

    /**
     * Same as reportValidation, but calls the click callback URL.
     */
    public JSONObject reportClick(final AbstractAd ad)
            throws UnauthorizedException {
        Preconditions.checkNotNull(ad, "Advertisement");
        Preconditions.checkNotNull((Object) ad.getClickCallbackUrl(),
                "Advertisement click url");
        ApiValidator.checkAdsRegistration(context);
        return getHelper().requestJson(Endpoint.get(ad.getClickCallbackUrl()));
    }

    public JSONObject reportBackToApplication(final AbstractAd ad,
            final long backAfter) throws UnauthorizedException {
        Preconditions.checkNotNull(ad, "Advertisement");
        Preconditions.checkNotNull((Object) ad.getBaseUrl(),
                "Advertisement backToApplication url");
        ApiValidator.checkAdsRegistration(context);
        // Adds a duration parameter to the base URL, e.g. backAfter 5000 adds duration with the
        // value 5000.
        final Endpoint e =
                Endpoint.get(ad.getBaseUrl())
                        .addParam("duration", Long.valueOf(backAfter))
                        .flatten();
        return getHelper().requestJson(e);
    }

    /**
     * Fetches translations for the Areas and Items of a Retail.
     * 
     * @param retailId <code>String</code> representation of the ID for the
     *        retail to be fetched.
     * @param locale the desirable locale for the translations
     * @return An instance of {@link JSONObject} containing the retrieved
     *         translations.
     */
    public JSONObject getTranslations(final String retailId, final Locale locale)
            throws InvalidMappingException {
        Preconditions.checkNotEmpty(retailId, "retail id");
        Preconditions.checkNotNull(locale, "Locale");
        ApiValidator.checkMapsRegistration(context);

        // The locale is converted into the JSON body that is posted to the areas URL for this
        // retail.
        final JSONObject translationsRequest =
                LocaleConverter.toJson(locale);
        JSONObject translationsResponse;
        try {
            ApiValidator.validateToken(retailToken);
            translationsResponse =
                    getHelper().requestJson(ApiEndpoints.getAreasUrl(retailId,
                            retailToken.getToken()),
                            translationsRequest.toString());
        } catch (final UnauthorizedException e) {
            // Refreshes the token, then rebuilds the areas URL with it and posts the same body
            // again.
            refreshToken(retailToken);
            translationsResponse =
                    getHelper().requestJson(ApiEndpoints.getAreasUrl(retailId,
                            retailToken.getToken()),
                            translationsRequest.toString());
        }
        return translationsResponse;
    }

    /**
     * Requests a new token using the authenticator's key, app id and secret, and stores the result
     * on that same object, so later getToken calls see it.
     */
    private void refreshToken(final AbstractAuthenticator admin) {
        Preconditions.checkNotNull(admin, "Authentication Token");
        final JSONObject res =
                getHelper().requestToken(admin.getAuthKey(),
                        admin.getAppId(),
                        admin.getAppSecret());
        try {
            // A response without access_token leaves the old token in place, yet the timeout and
            // lifetime below are still updated.
            if (res.has("access_token")) {
                admin.setToken(res.getString("access_token"));
            }
            if (res.has("expires_in")) {
                // expires_in is taken as seconds and converted to milliseconds, so 3600 becomes
                // 3600000. When it is absent, resetRequestTimeout is called instead.
                admin.setRequestTimeout(res.getLong("expires_in") * 1000L);
            } else {
                admin.resetRequestTimeout();
            }
            // The lifetime is stamped with the current time once the timeout is set.
            admin.setLifetime(System.currentTimeMillis());
        } catch (final JSONException e) {
            // A bad field is logged through CrashReporter and not rethrown, so callers go on to
            // retry with whatever token the authenticator now holds.
            CrashReporter.logException("Authentication Error", e);
        }
    }

    @Override
    protected ErrorHandlerManager createErrorHandler() {
        // Registers four handlers, one each for retail, retail map, application and advertisement
        // errors.
        final ErrorHandlerManager manager = new ErrorHandlerManager();
        manager.addHandler(RetailException.retailHandler);
        manager.addHandler(RetailMapException.retailMapHandler);
        manager.addHandler(ApplicationException.HANDLER);
        manager.addHandler(AdvertisementException.errorHandler);
        
        return manager;
    }

    /**
     * The context argument is checked and used, not the stored one. The goal and its listener are
     * handed to the goal tracker.
     */
    public void updateLocation(Context context, Location newLocation, LocationGoalListener listener) throws UnauthorizedException {
        Preconditions.checkNotNull(context, "Context");
        ApiValidator.checkAdsRegistration(context);

        locationManager.addGoal(context, newLocation, listener);
    }

    /**
     * Fetches the Navigation Graph of a retail from the maps api.
     * 
     * @param context a calling activity or service
     * @param retailId the retail identification
     * @return the json object containg the retail data
     */
    public JSONObject getRetailSettings(final Context context,
            final String retailId) {
        // No validation or refresh here: the URL uses the maps token as it currently stands, and
        // retailId is not checked.
        ApiValidator.checkMapsRegistration(context);
        return getHelper().requestJson(ApiEndpoints.getNavigationGraphUrl(retailId,
                retailToken.getToken()));
    }

    /**
     * Requests the configurable's own endpoint, with no token handling.
     */
    public JSONObject fetchConfigurable(final TimedConfiguration configurable) {
        Preconditions.checkNotNull(configurable, "Configurable");
        return getHelper().requestJson(configurable.getEndpoint());
    }

    public AbstractAuthenticator getRetailToken() {
        return retailToken;
    }

    public AbstractAuthenticator getAdsToken() {
        return adsToken;
    }

    @Override
    public String getTag() {
        // The tag is the ads app id, or the maps app id when the ads one is null or empty.
        final String adsId = adsToken.getAppId();
        return Preconditions.isNullOrEmpty(adsId) ? retailToken.getAppId()
                : adsId;
    }

    /**
     * Retrieves the configuration to be used for the API requests.
     * 
     * @return an instance of {@link UbeeOptions}
     */
    public UbeeOptions getOptions() {
        return options;
    }
}
