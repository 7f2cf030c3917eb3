/*
 * Builds the full-screen view for a notification ad: a scrim-coloured frame, a web view loading
 * the ad's first click url, and a close button at the top end. The close button, close() and any
 * web view load error all finish the hosting activity. The AdVisualizationManager tracker carries
 * visualization state through saveState and restoreState when the activity is recreated.
 */
package in.ubee.api.ads.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.ubee.android.R;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.interstitial.InterstitialAdView;
import in.ubee.api.models.TextAd;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.LogUtil;
import in.ubee.private_.ScrimColors;

/**
 * NotificationInterstitial contains the view model for showing an interstital loaded by a
 * {@link NotificationAdManager}.
 */
public class NotificationInterstitial implements InterstitialAdView {
    public static final String tag = NotificationInterstitial.class.getSimpleName();

    private final Activity activity;
    private TextAd adModel;
    private AdVisualizationManager tracker;

    public NotificationInterstitial(Activity activity, TextAd ad) {
        this.activity = activity;
        adModel = ad;
        tracker = new AdVisualizationManager(ad);
    }

    /**
     * The tracker is created by the other constructor, then its state is restored from the saved
     * bundle.
     */
    public NotificationInterstitial(Activity activity, TextAd ad, Bundle params) {
        this(activity, ad);
        restoreState(params);
    }

    @SuppressLint("InlinedApi")
    @Override
    public ViewGroup createView() {
        // 10 dip converted to pixels for the close button padding; on a 2.0 density screen this
        // gives 20 px.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                activity.getResources().getDisplayMetrics());
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(ScrimColors.getScrimColor(activity));
        ImageView close = new ImageView(activity);
        close.setPadding(padding, padding, padding, padding);
        close.setImageResource(R.drawable.ub_interstitial_ad_close_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        AdWebView webView = new AdWebView(activity);
        webView.setValidationRequired(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setAdWebViewClient(new AdWebView.Listener() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Returning false lets the web view follow links itself, so navigation stays
                // inside the interstitial.
                return false;
            }
            @Override
            public void onLoadError(AdWebView view, AdError error, String description,
                                    String failingUrl) {
                LogUtil.warning("Notification ad display content error:" + error);
                closeActivity();
            }
        });
        webView.loadUrl(adModel.getClickUrl(adModel.getFirstClickKey()));
        layout.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Added after the web view so the close button is drawn on top of it.
        layout.addView(close, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return layout;
    }

    @Override
    public void close() {
        closeActivity();
    }

    @Override
    public void destroy() {
        // Dropping the tracker here is undone by restoreState, which creates a new one when
        // needed.
        tracker = null;
    }

    @Override
    public void saveState(Bundle state) {
        tracker.saveState(state);
    }

    public void restoreState(Bundle state) {
        if (tracker == null) {
            tracker = new AdVisualizationManager(adModel);
        }
        tracker.restoreState(state);
    }

    final void closeActivity() {
        activity.finish();
    }

}
