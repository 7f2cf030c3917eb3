/*
 * Runs in one of three modes read from the launching intent. The interstitial and notification
 * modes build an ad view, show it and destroy it once the activity finishes, and the activity
 * closes at once when no view could be built. The click mode passes the click to AdClickManager
 * without showing anything, then reports the return to the app and finishes after the activity has
 * been paused and resumed. Each mode saves its own state in the instance bundle, so a recreated
 * activity continues where it stopped.
 */
package in.ubee.api.ads;

import android.app.Activity;
import android.os.Bundle;

import in.ubee.api.ads.core.AdLoader;
import in.ubee.api.ads.interstitial.InterstitialAd;
import in.ubee.api.ads.interstitial.InterstitialAdPresenter;
import in.ubee.api.ads.interstitial.InterstitialAdView;
import in.ubee.api.ads.notification.NotificationInterstitial;
import in.ubee.api.models.TextAd;
import in.ubee.private_.AdClickManager;

/**
 * Shows an interstitial or a notification ad, or opens a clicked ad, as the "ExecutionMode" extra
 * says. Must be declared in the application manifest.
 */
public class AdActivity extends Activity {

    public enum ExecutionMode {
        SHOW_INTERSTITIAL_AD,
        DEFAULT_NOTIFICATION,
        AD_CLICK_MANAGER
    }

    private InterstitialAdView adView;
    private AdClickManager clickManager;
    /**
     * Set when the activity is paused after a click opened the ad, so the return to it is
     * reported.
     */
    private boolean leftApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unrecognised mode leaves adView null, so the activity finishes below.
        ExecutionMode mode = (ExecutionMode) getIntent().getSerializableExtra("ExecutionMode");
        if (mode == ExecutionMode.SHOW_INTERSTITIAL_AD) {
            // The interstitial comes from the one held by AdLoader; when there is none, the
            // activity finishes.
            InterstitialAd ad = AdLoader.getInstance(this).getInterstitialAd();
            if (ad != null) {
                // A recreated activity rebuilds the view from its saved state.
                adView = savedInstanceState == null ? new InterstitialAdPresenter(this, ad)
                        : new InterstitialAdPresenter(this, ad, savedInstanceState);
            }
        } else if (mode == ExecutionMode.DEFAULT_NOTIFICATION) {
            TextAd ad = (TextAd) getIntent().getSerializableExtra("Advertismeent");
            adView = savedInstanceState == null ? new NotificationInterstitial(this, ad)
                    : new NotificationInterstitial(this, ad, savedInstanceState);
        } else if (mode == ExecutionMode.AD_CLICK_MANAGER) {
            // The manager is rebuilt from the saved state after recreation, otherwise from the
            // intent's extras.
            clickManager = new AdClickManager(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
            leftApplication = savedInstanceState != null && savedInstanceState.getBoolean("AdActivity.leftApplication");
            // onClick runs only while the manager reports it is not registered, and the check
            // after it finishes the activity if it still is not.
            if (!clickManager.isRegistered()) {
                clickManager.onClick(this);
            }
            // A click that could not open anything leaves nothing to show.
            if (!clickManager.isRegistered()) {
                finish();
            }
            // The click mode sets no content view and skips the check below.
            return;
        }

        if (adView != null) {
            setContentView(adView.createView());
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (clickManager != null) {
            // Any pause in click mode counts as leaving, so the next onResume reports the return
            // and finishes.
            leftApplication = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate finds the flag false, unless restored as true, so the
        // activity does not finish before the click opens anything.
        if (clickManager != null && leftApplication) {
            clickManager.trackBackToApp(this);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adView != null) {
            // Only one state is saved: an ad view, when present, takes precedence over the click
            // manager.
            adView.saveState(outState);
        } else if (clickManager != null) {
            clickManager.saveState(outState);
            outState.putBoolean("AdActivity.leftApplication", leftApplication);
        }
    }

    @Override
    public void onBackPressed() {
        if (adView != null) {
            // The ad is closed first; the default back handling then finishes the activity.
            adView.close();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A configuration change recreates the activity, which needs the ad again.
        if (adView != null && isFinishing()) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
