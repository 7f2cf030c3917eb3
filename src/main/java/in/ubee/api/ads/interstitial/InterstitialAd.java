package in.ubee.api.ads.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.UbeeService;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.core.AdLoader;
import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.models.AbstractAd;
import in.ubee.api.models.HtmlAd;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.LogUtil;
import in.ubee.private_.MainThreadQueue;
import in.ubee.private_.Preconditions;

/**
 * <p>
 * InterstitialAd is used to show full-screen interstitial ads.
 * An ad must be loaded with {@link #loadAd(AdRequest)} before {@link #show()} is called.
 * After the ad has been shown the object is finished and a new InterstitialAd
 * must be created to show another interstitial.
 * </p>
 */
public class InterstitialAd
{
    /**
     * Defines the state of the banner and affects the set of
     * callbacks that might be called, and what methods might be
     * wise to call from the outside.
     */
    enum AdState
    {
        UNLOADED, LOADING, LOADED, FINISHED
    }

    /**
     * Mandatory. Context used to load the ad and to start the ad activity.
     */
    final Context context;

    /**
     * The object that contains all the initialized values.
     */
    AbstractAd adModel;

    /**
     * The web view that holds the loaded ad content.
     */
    AdWebView adView;

    /**
     * There are the following states defined:
     * LOADING - when the interstitial is downloading the content.
     * UNLOADED - when the interstitial is empty (on construction)
     * LOADED - when the interstitial content is provided (after a successfully executed request)
     * FINISHED - after the interstitial is shown (must be created one more interstitial object to 
     * load new content).
     */
    AdState state;

    /**
     * Optional. Used to notify the application when the content is loaded or not.
     */
    InterstitialAdListener adListener;

    /**
     * Reload delay in seconds passed with the ad request.
     */
    int reloadDelay;

    /**
     * The orientation used for the ad request. The default value is -1 and means that the current
     * device orientation is used when the ad is loaded.
     */
    int orientation;

    /**
     * Mandatory specifies the context of the ad.
     * 
     * @param context
     *            the context in which the interstitial banner is used
     */
    public InterstitialAd(final Context context)
    {
        // A null context fails here, before SDK initialization.
        Preconditions.checkNotNull(context, "Context");
        Ubee.init(context, UbeeOptions.getInstance(context));
        this.context = context;
        // The default delay is 20 seconds; setReloadDelay never goes below 5.
        reloadDelay = 20;
        orientation = -1;
        // An object made before the SDK is authenticated starts FINISHED and can never load or
        // show.
        state = UbeeService.isAuthenticated() ? AdState.UNLOADED : AdState.FINISHED;
    }

    /**
     * Loads an Interstitial ad with the default request for the context.
     */
    public void loadAd()
    {
        loadAd(AdRequest.load(context));
    }

    /**
     * Load an Interstitial ad to the object. The work is posted to the main thread queue.
     * 
     * @param request
     *            {@link AdRequest}
     */
    public void loadAd(final AdRequest request)
    {
        // All state checks and changes run on the main thread queue, so calls from any thread are
        // handled one at a time.
        MainThreadQueue.post(new Runnable()
        {
            @Override
            public void run()
            {
                // An unsupported SDK version finishes the object for good.
                if (!ApiValidator.isSdkSupported())
                {
                    LogUtil.warning("AdView.loadAd() failed. Invalid SDK Version");
                    state = AdState.FINISHED;
                    notifyLoadError(AdError.INVALID_SDK_VERSION);
                }
                else if (state == AdState.LOADING || UbeeService.isAuthenticated())
                {
                    if (state == AdState.UNLOADED)
                    {
                        LogUtil.info("InterstitialAd load called");
                        // The orientation is fixed by the first load; later loads reuse it.
                        if (orientation == -1)
                        {
                            // Use the current device orientation when none was set.
                            orientation = context.getResources().getConfiguration().orientation;
                        }
                        
                        AdType type = AdType.getFullscreenType(context, orientation);
                        
                        // reloadDelay is read when the request is built, so later changes do not
                        // affect a request already enqueued.
                        AdRequestParams requestParams = new AdRequestParams(context, type, request, reloadDelay);
                        state = AdState.LOADING;
                        AdLoader.load(new InterstitialAdLoader(context, requestParams)
                        {
                            @Override
                            public void onError(AdError errorCode)
                            {
                                // Back to UNLOADED, so a later load can try again.
                                state = AdState.UNLOADED;
                                notifyError(errorCode);
                            }

                            @Override
                            public void onContentLoaded(HtmlAd model, AdWebView view)
                            {
                                adModel = model;
                                adView = view;
                                state = AdState.LOADED;
                                // Only a non-null view is reported as loaded; otherwise
                                // INTERNAL_ERROR is reported instead.
                                if (adView != null)
                                {
                                    notifyLoaded();
                                }
                                else
                                {
                                    if (DebugFlags.isTraceEnabled())
                                    {
                                        Log.d(TAG, "Unsupported InterstitialAd content received");
                                    }
                                    notifyError(AdError.INTERNAL_ERROR);
                                }
                            }
                        });
                    }
                    else if (state == AdState.LOADING)
                    {
                        LogUtil.warning("The InterstitialAd is already loading");
                    }
                    else if (state == AdState.LOADED)
                    {
                        LogUtil.warning("The InterstitialAd is already loaded. Call the show method if you want to open it.");
                        // Calling load on an ad that is already loaded reports onAdLoaded again,
                        // so the caller can go on to show.
                        notifyLoaded();
                    }
                    else if (state == AdState.FINISHED)
                    {
                        LogUtil.warning("The InterstitialAd is finished. Create another InterstitialAd object if you wish to show interstitials.");
                        notifyLoadError(AdError.REQUEST_INVALID);
                    }
                }
                else
                {
                    state = AdState.FINISHED;
                    notifyLoadError(AdError.INTERNAL_ERROR);
                }
            }
        });
    }

    /**
     * Shows an interstitial if it is already loaded. Interstitial will not be shown in any other case.
     */
    public void show()
    {
        MainThreadQueue.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (state == AdState.LOADED)
                {
                    if (DebugFlags.isTraceEnabled())
                    {
                        LogUtil.info("The InterstitialAd will be presented on the screen");
                    }

                    try
                    {
                        // The ad is handed to AdLoader before the activity starts;
                        // InterstitialAdPresenter.destroy clears it again.
                        AdLoader.getInstance(context).setInterstitialAd(InterstitialAd.this);
                        Intent intent = new Intent(context, AdActivity.class);
                        intent.putExtra("ExecutionMode", AdActivity.ExecutionMode.SHOW_INTERSTITIAL_AD);
                        // NEW_TASK is required when the context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // The state becomes FINISHED only after startActivity succeeds. On
                        // ActivityNotFoundException the state stays LOADED.
                        state = AdState.FINISHED;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        LogUtil.error("InterstitalAd show error: Missing " + AdActivity.class.getName());
                        // This error is thrown when AdActivity cannot be resolved, for example
                        // when it is not declared in the manifest.
                        notifyLoadError(AdError.REQUEST_INVALID);
                    }
                }
                else if (state == AdState.FINISHED)
                {
                    LogUtil.warning("The InterstitialAd is finished. Create another InterstitialAd object if you wish to show interstitials.");
                    notifyLoadError(AdError.REQUEST_INVALID);
                }
                else
                {
                    LogUtil.warning("The InterstitialAd need to be loaded before trying to show it");
                    notifyLoadError(AdError.REQUEST_INVALID);
                }
            }
        });
    }

    /**
     * Notifies the {@link #adListener} of the error.
     * 
     * @param errorCode
     *            The error to report.
     */
    final void notifyLoadError(AdError errorCode)
    {
        LogUtil.warning("InterstitialAd error: (" + errorCode + ")");
        if (this.adListener != null)
        {
            this.adListener.onAdError(this, errorCode);
        }
    }
    
    /**
     * Notify the interface that the interstitial ad is ready
     */
    final void notifyLoaded()
    {
        LogUtil.info("The InterstitialAd is ready to be shown");
        // onAdLoaded fires only while a view is held, so it stops after clearAdView.
        if (this.adView != null && this.adListener != null)
        {
            this.adListener.onAdLoaded(this);
        }
    }

    /**
     * Set the listener to be invoked when ad state changes.
     * 
     * @param listener
     *            the listener to set
     */
    public void setAdListener(InterstitialAdListener listener)
    {
        this.adListener = listener;
    }

    /**
     * Set the delay for content refresh.
     * <p>
     * Value will be set to minimum, if lower value is provided
     * 
     * @param delay
     *            the content refresh time in seconds.
     */
    public void setReloadDelay(int delay)
    {
        // Values below 5 are raised to 5: 3 becomes 5, while 30 stays 30.
        this.reloadDelay = (delay < 5) ? 5 : delay;

    }

    /**
     * Returns the advertisement model.
     * 
     * @return the advertisement model
     */
    AbstractAd getAd()
    {
        return adModel;
    }

    /**
     * Returns the orientation used for the ad request, or -1 if it was not set yet
     * 
     */
    public int getOrientation()
    {
        // This is -1 until the first load fills in the device orientation.
        return orientation;
    }

    /**
     * Notify the client code that the interstitial is showing
     */
    protected void notifyShown()
    {
        if(adListener != null)
        {
            adListener.onAdShown(this);
        }
    }

    /**
     * Notify the client code that an error occurred on the interstitial
     */
    protected void notifyError(AdError reason)
    {
        if(adListener != null)
        {
            adListener.onAdError(this, reason);
        }
    }
    
    /**
     * Notify the client code that the interstitial performed a tap event
     */
    protected void notifyClicked()
    {
        if(adListener != null)
        {
            adListener.onAdClicked(this);
        }
    }
    
    /**
     * Notify the client code that the interstitial is being closed
     */
    protected void notifyClosed()
    {
        if(adListener != null)
        {
            adListener.onAdClosed(this);
        }
    }
    
    /**
     * Returns the view that holds the loaded ad
     */
    Object getAdView()
    {
        return this.adView;
    }
    
    /**
     * Drops the reference to the ad view
     */
    void clearAdView()
    {
        // The presenter's destroy calls this so the web view is released.
        this.adView = null;
    }
}
