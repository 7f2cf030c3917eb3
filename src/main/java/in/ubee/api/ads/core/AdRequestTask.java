/*
 * Skeleton of a background ad request. doInBackground checks the type, attaches the cached
 * location to the params and then calls the subclass's loadAd. Any throwable is turned into an
 * AdError and delivered to onError on the main thread, unless the task has finished by then.
 * Config found in an error's details, or in a successful response through applyJsonConfig, is
 * passed to onConfigLoaded, which does nothing by default.
 */
package in.ubee.api.ads.core;

import android.content.Context;
import android.util.Log;

import in.ubee.api.ads.AdError;
import in.ubee.api.exception.AdvertisementException;
import in.ubee.models.LocationResult;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.LocationCache;
import in.ubee.private_.LogUtil;
import in.ubee.private_.NotificationState;
import in.ubee.resources.exception.UbeeException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdRequestTask extends AdTask {
    protected static final String TAG = AdRequestTask.class.getSimpleName();
    private Context context;
    private AdRequestParams request;

    public AdRequestTask(Context context, AdRequestParams request) {
        this.context = context;
        this.request = request;
    }

    /**
     * Performs the actual request on the worker thread. Whatever it throws is caught and mapped by
     * doInBackground.
     */
    protected abstract void loadAd() throws InvalidMappingException, InterruptedException, ExecutionException, TimeoutException, JSONException;

    @Override
    public void doInBackground() {
        try {
            // A missing type fails at once without reading the location cache.
            if (getRequest().getType() == null) {
                LogUtil.error("AdRequest has failed. Missing AdType");
                onRequestFailed(AdError.REQUEST_INVALID, null);
            } else {
                // The cache is read on the worker thread and stored in the params, so toJson
                // includes the location.
                final LocationResult cachedLocation = LocationCache.getInstance(context).loadCachedLocation();
                request.setConfig(cachedLocation);

                // Skips the network call if the task finished while the cache was being read.
                if (isFinished()) {
                    return;
                }

                loadAd();
            }
        } catch (Throwable triggeredException) {
            // toAdError unwraps the ExecutionException itself. The local unwrap that follows is
            // for the config check and for the throwable passed to onRequestFailed.
            final AdError adError = AdErrorHandler.toAdError(context, triggeredException);
            final Throwable exception = (triggeredException instanceof ExecutionException && triggeredException.getCause() != null) ?
                    triggeredException.getCause() : triggeredException;
            try {
                // An error response may still carry config, which is applied before the failure is
                // reported.
                if (exception instanceof AdvertisementException) {
                    AdvertisementException ex = (AdvertisementException) exception;
                    // Get the ad-config from the error response data
                    if (ex.getDetails() != null
                            && ex.getDetails().has("config")) {
                        onConfigLoaded(new NotificationState(ex.getDetails().getJSONObject("config")));
                    }
                }
                onRequestFailed(adError, exception);
            } catch (Throwable throwable) {
                // If reading the config fails, for example with a JSONException, the failure is
                // still reported with the original AdError, but with this secondary throwable.
                if (DebugFlags.isTraceEnabled()) {
                    Log.w(TAG, "AdConfig could not be loaded." + UbeeException.describe(throwable));
                }
                onRequestFailed(adError, throwable);
            }
        }
    }

    /**
     * Used by subclasses on a successful response. A missing config key only produces a trace
     * warning.
     */
    protected void applyJsonConfig(final JSONObject result) throws InvalidMappingException, JSONException {
        // Update the configuration
        if (result.has("config")) {
            onConfigLoaded(new NotificationState(result.getJSONObject("config")));
        } else if (DebugFlags.isTraceEnabled()) {
            Log.w(TAG, "AdConfig is missing from Notification AdRequest");
        }
    }

    /**
     * The throwable is not passed to onError. isFinished is checked when the posted runnable runs,
     * not when it is posted.
     */
    public void onRequestFailed(final AdError error, Throwable throwable) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinished()) {
                    onError(error);
                }
            }
        });
    }

    /**
     * Hook with no default behaviour, called on the worker thread with parsed config.
     */
    public void onConfigLoaded(NotificationState state) {

    }

    public AdRequestParams getRequest() {
        return this.request;
    }

    public Context getContext() {
        return this.context;
    }

    public abstract void onError(AdError error);
}
