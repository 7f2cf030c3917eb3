/*
 * The SDK's public calls in one place, run under Robolectric against the stand-in server:
 * `mvn -B test -Dtest=SdkExample`. An app's activity initializes the SDK (its credentials are the
 * manifest's meta-data), shows a banner and then an interstitial, and prints what happens.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdView;
import in.ubee.api.ads.AdViewListener;
import in.ubee.api.ads.interstitial.InterstitialAd;
import in.ubee.api.ads.interstitial.InterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void example() throws Exception {
        Host.iniciar();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 1. Init, once, before anything else.
        Ubee.init(activity, UbeeOptions.getInstance(activity));

        // 2. A banner: the view asks the ad server for an ad of its type and shows it.
        final AdView banner = new AdView(activity);
        banner.setType(AdType.SMART_BANNER);
        banner.setAdListener(new AdViewListener() {
            @Override
            public void onAdLoaded(AdView view) {
                System.out.println("banner loaded");
            }

            @Override
            public void onAdFailed(AdView view, AdError error) {
                System.out.println("banner failed: " + error);
            }
        });
        FrameLayout tela = new FrameLayout(activity);
        tela.addView(banner);
        activity.setContentView(tela);
        banner.loadAd();
        Host.esperar(() -> banner.isLoaded() || !banner.isLoading());
        if (banner.isLoaded()) {
            WebView pagina = (WebView) banner.getChildAt(0);
            System.out.println("banner shows: " + shadowOf(pagina).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").trim());
        }

        // 3. An interstitial: loaded, then shown full screen in the SDK's AdActivity.
        final boolean[] fechado = {false};
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                System.out.println("interstitial loaded");
                ad.show();
            }

            @Override
            public void onAdShown(InterstitialAd ad) {
                System.out.println("interstitial shown");
            }

            @Override
            public void onAdClosed(InterstitialAd ad) {
                System.out.println("interstitial closed");
                fechado[0] = true;
            }

            @Override
            public void onAdError(InterstitialAd ad, AdError error) {
                System.out.println("interstitial failed: " + error);
                fechado[0] = true;
            }
        });
        interstitial.loadAd();
        Host.esperar(() -> fechado[0] || shadowOf(activity).peekNextStartedActivity() != null);
        Intent aberta = shadowOf(activity).getNextStartedActivity();
        if (aberta != null) {
            // Android opens the activity the SDK started; the user closes it with back.
            ActivityController<?> adActivity = Robolectric.buildActivity(Class.forName(aberta.getComponent().getClassName()).asSubclass(Activity.class), aberta).setup();
            adActivity.get().onBackPressed();
            adActivity.pause().stop().destroy();
        }
    }
}
