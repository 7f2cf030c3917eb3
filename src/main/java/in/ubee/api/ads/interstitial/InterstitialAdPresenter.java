package in.ubee.api.ads.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.ubee.android.R;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdLoader;
import in.ubee.api.models.AbstractAd;
import in.ubee.api.models.HtmlAd;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.ScrimColors;

import java.net.URISyntaxException;
import java.util.Map;

/**
 * Builds the interstitial layout shown in the activity and forwards its
 * events to the {@link InterstitialAd}.
 * 
 */
public class InterstitialAdPresenter implements InterstitialAdView
{
    /**
     * Mandatory, the context is used to load the resources.
     */
    final Activity activity;

    /**
     * The reference used to finish the ad on the activity and notify the related callbacks.
     */
    InterstitialAd ad;

    /**
     * The helper to notify back on select and open the ad view.
     */
    AdVisualizationManager stateHelper;

    /**
     * Default constructor.
     */
    public InterstitialAdPresenter(Activity activity, InterstitialAd ad)
    {
        this.activity = activity;
        this.ad = ad;
        // The ad must already hold a loaded model; a null ad fails here.
        this.stateHelper = new AdVisualizationManager(ad.getAd());
    }

    /**
     * Constructor used on UI restoration.
     */
    public InterstitialAdPresenter(final Activity activity, final InterstitialAd ad, final Bundle state)
    {
        this(activity, ad);
        // stateHelper exists by now, so the restore applies to it directly.
        this.restoreState(state);
    }

    /*
     * (non-Javadoc)
     * @see
     * in.ubee.api.ads.interstitial.InterstitialAdView#createView()
     */
    @Override
    @SuppressLint("InlinedApi")
    public ViewGroup createView()
    {
        int closeButtonSize = 10;
        // The 10 dp padding is converted to pixels; at density 2.0 it becomes 20 px on each side.
        int densityMargin =
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                closeButtonSize, activity.getResources()
                                        .getDisplayMetrics());

        FrameLayout bannerLayout = new FrameLayout(activity);
        int backgroundColor = ScrimColors.getScrimColor(activity);
        bannerLayout.setBackgroundColor(backgroundColor);
        final AdWebView adWebView = (AdWebView) ad.getAdView();

        // The web view may still sit in an earlier layout. A view can have only one parent, and
        // addView would throw otherwise.
        final ViewGroup parent = (ViewGroup) adWebView.getParent();
        if (parent != null)
        {
            parent.removeView(adWebView);
        }

        // Default close button.
        final ImageView closeButton = new ImageView(activity);
        closeButton.setPadding(densityMargin, densityMargin, densityMargin, densityMargin);
        closeButton.setImageResource(R.drawable.ub_interstitial_ad_close_button);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The activity is finished first; ad is null after destroy, so the close callback
                // is skipped then.
                activity.finish();
                // If the ad is already null do nothing.
                if (ad != null)
                {
                    ad.notifyClosed();
                }
            }
        });

        // Link loads inside the ad content are routed here.
        adWebView.setAdWebViewClient(new AdWebView.Listener()
        {
            @Override
            public void onUrlLoading(AdWebView adView, String clickTarget)
            {
                if (ad != null)
                {
                    ad.notifyClicked();
                }
                String key = null;
                try
                {
                    // The click target must carry a key query parameter. An unparsable URL falls
                    // through with key still null.
                    Map<String, String> params = AdVisualizationManager.parseUrlParams(clickTarget);
                    key = params.get("key");
                }
                catch (Exception e)
                {
                    // An unparsable URL is handled below as a missing key
                }
                // Without a key the ad cannot be opened. The error is reported, logged with the ad
                // when one is known, and the activity closes.
                if (key != null)
                {
                    stateHelper.openAd(activity, key);
                }
                else
                {
                    if (ad != null)
                    {
                        ad.notifyError(AdError.INTERNAL_ERROR);
                    }
                    if (activity != null)
                    {
                        AbstractAd instance = (ad != null) ? ad.getAd() : null;
                        CrashReporter.report(activity.getApplicationContext(),
                                "InterstitialAdDisplayManager",
                                new URISyntaxException(clickTarget,
                                        AdVisualizationManager.buildBadUrlMessage(instance, clickTarget)));
                        activity.finish();
                    }
                }
            }
        });

        // The ad must be an HtmlAd. Its type gives the width and height, scaled for this activity
        // and centered.
        HtmlAd htmlAd = (HtmlAd) ad.getAd();
        FrameLayout.LayoutParams adParams =
                new FrameLayout.LayoutParams(htmlAd.getType().getScaledWidth(
                        activity), htmlAd.getType().getScaledHeight(activity),
                        android.view.Gravity.CENTER);
        bannerLayout.addView(adWebView, adParams);
        FrameLayout.LayoutParams closeParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END
                                | Gravity.TOP);
        // The close button is added after the web view, so FrameLayout draws it on top at the
        // top-end corner.
        bannerLayout.addView(closeButton, closeParams);

        if (ad != null)
        {
            // onAdShown fires when the layout is built, before it is placed in the activity.
            ad.notifyShown();
        }

        // Start visualizations after laying out the ad into the Layout
        this.stateHelper.registerVisualization(this.activity);
        return bannerLayout;
    }



    /*
     * (non-Javadoc)
     * @see in.ubee.api.ads.interstitial.InterstitialAdView#close()
     */
    @Override
    public void close()
    {
        if (ad != null)
        {
            ad.notifyClosed();
        }
    }
    
    /**
     * Frees the used resources and possibly kept references. So after this calling that class will
     * not be able to be used.
     */
    @Override
    public void destroy()
    {
        // Clearing AdLoader's reference and the ad's view drops what this presenter kept alive.
        AdLoader.getInstance(activity).setInterstitialAd(null);
        if(this.ad != null)
        {
            this.ad.clearAdView();
            this.ad = null;
        }
        // stateHelper is null after this; restoreState rebuilds it when needed.
        this.stateHelper = null;
    }

    /*
     * (non-Javadoc)
     * @see in.ubee.api.ads.interstitial.InterstitialAdView#saveState(android.os.Bundle)
     */
    @Override
    public void saveState(Bundle bundle)
    {
        stateHelper.saveState(bundle);
    }

    /**
     * Restores the state of banner after inflating the interface.
     * 
     * @param bundle
     *            the bundle which keeps the saved state of the banner
     */
    public void restoreState(Bundle bundle)
    {
        // Here we apply the same ViewState to the new interstitial view.
        if (this.stateHelper == null)
        {
            // This is reached only after destroy. It needs ad to be non-null.
            this.stateHelper = new AdVisualizationManager(this.ad.getAd());
        }
        stateHelper.restoreState(bundle);
    }
}
