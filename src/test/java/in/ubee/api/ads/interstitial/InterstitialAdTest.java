package in.ubee.api.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.SdkHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stub.AdServerApi;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    private Activity activity;
    /**
     * The list is synchronized because callbacks may arrive on loader threads while the test
     * thread polls it.
     */
    private final List<String> eventos = Collections.synchronizedList(new ArrayList<String>());
    private final InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            eventos.add("loaded");
        }

        @Override
        public void onAdError(InterstitialAd ad, AdError error) {
            // The error's toString makes up the token, for example "error NETWORK_NOT_AVAILABLE".
            eventos.add("error " + error);
        }

        @Override
        public void onAdShown(InterstitialAd ad) {
            eventos.add("shown");
        }

        @Override
        public void onAdClicked(InterstitialAd ad) {
            eventos.add("clicked");
        }

        @Override
        public void onAdClosed(InterstitialAd ad) {
            eventos.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkHost.servidor();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActivityController<AdActivity> carregarEMostrar() throws Exception {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(listener);
        ad.loadAd();
        // The second load comes while the first is still pending. The single "loaded" expected
        // below means it must not produce another callback.
        ad.loadAd();
        Host.esperar(() -> !eventos.isEmpty());
        assertEquals("[loaded]", eventos.toString());
        ad.show();
        // Robolectric only records the start, so the next line builds the activity itself, and
        // setup drives it through create, start and resume.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.ExecutionMode.SHOW_INTERSTITIAL_AD, intent.getSerializableExtra("ExecutionMode"));
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    /**
     * NATIVE graphics mode gives the close button's bitmap real pixels, which the luminance check
     * reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadsShowsTheFullscreenPageInAdActivityAndClosesWithEachCallbackOnce() throws Exception {
        ActivityController<AdActivity> controller = carregarEMostrar();
        // The test waits for the server to record the show report before inspecting the screen.
        Host.esperar(() -> !AdServerApi.eventos.isEmpty());
        // The screen's first child is the page WebView and its second child is the close
        // ImageView.
        ViewGroup tela = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) tela.getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("width:320px;height:480px"));
        assertTrue(AdServerApi.eventos.toString(), AdServerApi.eventos.get(0).startsWith("visualizacao c1-"));

        // the close button is light on the dark screen
        Bitmap fechar = ((BitmapDrawable) ((ImageView) tela.getChildAt(1)).getDrawable()).getBitmap();
        // The sample point is the bitmap's horizontal centre, one fifth of the way down; for a
        // 100×100 bitmap that is (50, 20). Luminance above 0.5 counts as light.
        assertTrue(Color.luminance(fechar.getPixel(fechar.getWidth() / 2, fechar.getHeight() / 5)) > 0.5f);
        ((ImageView) tela.getChildAt(1)).performClick();
        assertTrue(controller.get().isFinishing());
        // The callbacks are checked only after the lifecycle runs to destroy. Exactly one server
        // event means showing reported once.
        controller.pause().stop().destroy();
        assertEquals("[loaded, shown, closed]", eventos.toString());
        assertEquals(1, AdServerApi.eventos.size());
    }

    @Test
    public void aTapOnThePageReportsTheClickAndOpensTheAdAndBackClosesIt() throws Exception {
        ActivityController<AdActivity> controller = carregarEMostrar();
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Because the leading .* is greedy, this extracts the last href value in the HTML.
        String link = html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // The WebViewClient is called directly, as a tap on that link would call it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        // The click intent is recorded on AdActivity, not on the host activity.
        Intent clique = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AdActivity.ExecutionMode.AD_CLICK_MANAGER, clique.getSerializableExtra("ExecutionMode"));
        assertEquals("banner", clique.getStringExtra("ClickedKey"));

        // A back press after the click is expected to add the clicked and then the closed
        // callback, in that order.
        controller.get().onBackPressed();
        assertEquals("[loaded, shown, clicked, closed]", eventos.toString());
    }

    @Test
    public void aFailedLoadReportsOneErrorAndShowBeforeALoadIsRefused() throws Exception {
        // With no active network info, the SDK sees the device as offline.
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(listener);
        // Calling show before any load is expected to yield REQUEST_INVALID, and the offline load
        // then yields NETWORK_NOT_AVAILABLE.
        ad.show();
        ad.loadAd();
        Host.esperar(() -> eventos.size() == 2);
        // Idling the main looper runs any callbacks still queued, so the check sees exactly the
        // two errors and no third.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[error REQUEST_INVALID, error NETWORK_NOT_AVAILABLE]", eventos.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
