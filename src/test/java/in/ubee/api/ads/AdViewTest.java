/*
 * Robolectric tests of AdvertisementView against the ad server. They cover the banner page, its
 * impression and its click through AdActivity; native ads filling the ub_ views; timed refresh
 * tied to pause, resume and destroy; the token refresh; and how server, type, network and
 * credential errors reach the listener. The listener writes each callback as a string into
 * eventos, which is synchronized so it can be read while callbacks add to it. Requests are read
 * from SdkHost.pedidos. banner() makes the view the activity's content, and passar moves both the
 * looper clock and the view's last-load stamp.
 */
package in.ubee.api.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.ubee.android.R;
import in.ubee.android.view.AdvertisementView;
import in.ubee.api.UbeeOptions;
import in.ubee.api.UbeeService;
import in.ubee.api.ui.views.WebImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stub.AdServerApi;
import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    /**
     * Kept so a test can clear its request log.
     */
    private StandInServer server;
    private Activity activity;
    private final List<String> eventos = Collections.synchronizedList(new ArrayList<String>());

    private final AdViewListener listener = new AdViewListener() {
        @Override
        public void onAdLoaded(AdView adView) {
            eventos.add("loaded");
        }

        @Override
        public void onAdFailed(AdView adView, AdError error) {
            eventos.add("failed " + error);
        }

        @Override
        public void onAdClicked(AdView adView) {
            eventos.add("clicked");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkHost.servidor();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Attaches the view, with any children, inside a new FrameLayout set as the activity's
     * content, with the shared listener already set.
     */
    private AdvertisementView banner(AdType tipo, View... filhos) {
        AdvertisementView view = new AdvertisementView(activity);
        view.setType(tipo);
        view.setAdListener(listener);
        for (View filho : filhos) {
            view.addView(filho);
        }
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);
        return view;
    }

    /**
     * Counts GET requests whose path and query start with caminho.
     */
    private int pedidos(String caminho) {
        int n = 0;
        for (String pedido : SdkHost.pedidos()) {
            n += pedido.startsWith("GET " + caminho) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bannerShowsThePageOfTheTypeAskedReportsOneImpressionAndAClickOpensItThroughAdActivity() throws Exception {
        AdvertisementView banner = banner(AdType.DISPLAY_BANNER_SMALL);
        banner.loadAd();
        // Waits both for the listener's result and for the server to record the impression.
        Host.esperar(() -> !eventos.isEmpty() && !AdServerApi.eventos.isEmpty());

        assertEquals("[loaded]", eventos.toString());
        WebView page = (WebView) banner.getChildAt(0);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(page).getLastLoadDataWithBaseURL();
        // The page is loaded with the creative's URL as its base, tagged with the requested type.
        assertTrue(shown.baseUrl, shown.baseUrl.endsWith("/api/v2/criativos/c1?type=display_banner_small"));
        assertTrue(shown.data, shown.data.contains("width:320px;height:50px") && shown.data.contains("Bravalin Pro"));
        assertEquals(1, AdServerApi.eventos.size());
        // Impression events read "visualizacao <id>"; the id starts with the creative c1 and is
        // reused for the return event.
        String id = AdServerApi.eventos.get(0).replace("visualizacao ", "");
        assertTrue(id, id.startsWith("c1-"));

        // the user taps the page's link
        String link = shown.data.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // The greedy regex keeps the value of the page's last href; the client returning true
        // means it handled the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals("[loaded, clicked]", eventos.toString());
        Intent clique = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), clique.getComponent().getClassName());
        assertEquals(AdActivity.ExecutionMode.AD_CLICK_MANAGER, clique.getSerializableExtra("ExecutionMode"));

        // Setting up AdActivity with the click intent makes it open the ad's destination URL with
        // ACTION_VIEW.
        ActivityController<AdActivity> adActivity = Robolectric.buildActivity(AdActivity.class, clique).setup();
        Intent destino = shadowOf(adActivity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, destino.getAction());
        assertEquals(StandInServer.URL + "/api/v2/destinos/c1", destino.getDataString());
        // back from the browser: the time away is reported and AdActivity closes
        adActivity.pause().resume();
        Host.esperar(() -> AdServerApi.eventos.size() == 2);
        // The return event carries the same impression id, followed by the time spent away.
        assertTrue(AdServerApi.eventos.get(1), AdServerApi.eventos.get(1).startsWith("retorno " + id + " "));
        assertTrue(adActivity.get().isFinishing());
    }

    @Test
    public void nativeAdFillsTheUbViewsWithTheCampaignOfTheKeywordAndItsButtonOpensTheAd() throws Exception {
        LinearLayout conteudo = new LinearLayout(activity);
        // Views with the ids the native ad fills; they are made clickable so the button click
        // below is delivered.
        int[] ids = {R.id.ub_title, R.id.ub_description, R.id.ub_highlight, R.id.ub_button};
        for (int id : ids) {
            TextView tv = new TextView(activity);
            tv.setId(id);
            tv.setClickable(true);
            conteudo.addView(tv);
        }
        WebImageView imagem = new WebImageView(activity);
        imagem.setId(R.id.ub_image);
        WebImageView icone = new WebImageView(activity);
        icone.setId(R.id.ub_icon);
        conteudo.addView(imagem);
        conteudo.addView(icone);
        AdvertisementView view = banner(AdType.NATIVE_LARGE, conteudo);
        // Keyword fone selects the campaign; the request goes through startRequest rather than
        // loadAd.
        AdRequest pedido = AdRequest.load(activity);
        pedido.setKeywords(Collections.singletonList("fone"));
        view.startRequest(pedido);
        // Also waits until both images have been downloaded and decoded into bitmaps.
        Host.esperar(() -> !eventos.isEmpty() && imagem.getDrawable() instanceof BitmapDrawable && icone.getDrawable() instanceof BitmapDrawable);

        assertEquals("[loaded]", eventos.toString());
        assertEquals(1, pedidos("/api/v2/ad_for"));
        assertTrue(SdkHost.pedidos().toString(), SdkHost.pedidos().toString().contains("type=native_large") && SdkHost.pedidos().toString().contains("keywords=fone"));
        assertEquals("Fones Sonora", ((TextView) view.findViewById(R.id.ub_title)).getText().toString());
        assertEquals("Graves profundos, sem fio", ((TextView) view.findViewById(R.id.ub_description)).getText().toString());
        assertEquals("Frete grátis", ((TextView) view.findViewById(R.id.ub_highlight)).getText().toString());
        assertEquals("Comprar", ((TextView) view.findViewById(R.id.ub_button)).getText().toString());
        // Pixel (10, 10) of the downloaded image must match the colour the campaign image is
        // filled with.
        assertEquals(Color.parseColor("#43A047"), ((BitmapDrawable) imagem.getDrawable()).getBitmap().getPixel(10, 10));
        assertEquals(48, ((BitmapDrawable) icone.getDrawable()).getBitmap().getWidth());

        view.findViewById(R.id.ub_button).performClick();
        assertEquals("[loaded, clicked]", eventos.toString());
        Intent clique = shadowOf(activity).getNextStartedActivity();
        Activity adActivity = Robolectric.buildActivity(AdActivity.class, clique).setup().get();
        assertEquals(StandInServer.URL + "/api/v2/destinos/c2", shadowOf(adActivity).getNextStartedActivity().getDataString());
    }

    /** Time passes for the view's timers (the looper) and for its wall-clock stamp of the last load alike. */
    private static void passar(AdView banner, int segundos) {
        // Moving lastLoadTime back by the same seconds the looper moves forward makes any
        // wall-clock check agree with the timers; 30 s moves the stamp by 30000 ms.
        banner.lastLoadTime -= segundos * 1000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    @Test
    public void bannerRefreshesEveryIntervalWhileResumedAndNotAfterPauseOrDestroy() throws Exception {
        AdvertisementView banner = banner(AdType.DISPLAY_BANNER_SMALL);
        banner.loadAd();
        Host.esperar(() -> eventos.size() == 1);
        assertEquals(1, pedidos("/api/v2/ad_for"));

        // Thirty seconds trigger one refresh: a second load and a second request.
        passar(banner, 30);
        Host.esperar(() -> eventos.size() == 2);
        assertEquals("[loaded, loaded]", eventos.toString());
        assertEquals(2, pedidos("/api/v2/ad_for"));

        banner.onPause();
        // While paused, sixty seconds pass without any request.
        passar(banner, 60);
        assertEquals(2, pedidos("/api/v2/ad_for"));

        banner.onResume();
        // After resume, another thirty seconds give the third load.
        passar(banner, 30);
        Host.esperar(() -> eventos.size() == 3);
        assertEquals(3, pedidos("/api/v2/ad_for"));

        banner.onDestroy();
        // After onDestroy, a load is refused with REQUEST_INVALID and the view is hidden.
        banner.loadAd();
        assertEquals("[loaded, loaded, loaded, failed REQUEST_INVALID]", eventos.toString());
        assertEquals(View.GONE, banner.getVisibility());
    }

    private String carregar(AdType tipo, String... palavras) throws Exception {
        // Clears the events so the returned first event belongs to this load; each call builds a
        // new banner, and an empty palavras sends no keywords.
        eventos.clear();
        AdRequest pedido = AdRequest.load(activity);
        pedido.setKeywords(java.util.Arrays.asList(palavras));
        banner(tipo).startRequest(pedido);
        Host.esperar(() -> !eventos.isEmpty());
        return eventos.get(0);
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheRequestRepeated() throws Exception {
        assertEquals("loaded", carregar(AdType.DISPLAY_BANNER_SMALL));
        // Waits for the first load's impression so its request has landed before the log is
        // cleared.
        Host.esperar(() -> AdServerApi.eventos.size() == 1);
        AdServerApi.expirarTokens();
        server.pedidos.clear();
        assertEquals("loaded", carregar(AdType.DISPLAY_BANNER_SMALL));
        // the old token refused, a new one asked for, the request repeated with it
        List<String> pedidos = SdkHost.pedidos().subList(0, 3);
        // Takes the access_token query value from the first and third request lines after the
        // clear: the refused ad request and the repeated one.
        String velho = pedidos.get(0).replaceAll(".*access_token=([^&]*).*", "$1");
        String novo = pedidos.get(2).replaceAll(".*access_token=([^&]*).*", "$1");
        assertTrue(pedidos.toString(), pedidos.get(0).startsWith("GET /api/v2/ad_for?") && pedidos.get(2).startsWith("GET /api/v2/ad_for?"));
        assertEquals("POST /api/v2/oauth/token", pedidos.get(1));
        assertTrue(velho + " " + novo, velho.startsWith("tk-bravalin-app-") && novo.startsWith("tk-bravalin-app-") && !velho.equals(novo));
    }

    @Test
    public void errorsReachTheListenerAsTheAdErrorTheyMean() throws Exception {
        // no campaign for the keyword: the server's advertisement.no_ad_available
        assertEquals("failed NO_FILL", carregar(AdType.DISPLAY_BANNER_SMALL, "jazz"));
        // a type the view can't show is refused before any request
        assertEquals("failed REQUEST_INVALID", carregar(AdType.NOTIFICATION));
        // no network
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // setActiveNetworkInfo(null) makes the device look offline to the view.
        assertEquals("failed NETWORK_NOT_AVAILABLE", carregar(AdType.DISPLAY_BANNER_SMALL));
    }

    @Test
    public void wrongCredentialsAreRefusedByTheTokenServerAndEndInUnauthorized() throws Exception {
        UbeeOptions opcoes = UbeeOptions.getInstance(activity);
        // Same app id with a different secret, so the token server refuses it.
        opcoes.setAdsCredentials("bravalin-app", "outro-segredo");
        UbeeService.init(activity, opcoes, true);
        assertEquals("failed UNAUTHORIZED", carregar(AdType.DISPLAY_BANNER_SMALL));
        // Only the token request went out; no ad request follows the refusal.
        assertEquals("[POST /api/v2/oauth/token]", SdkHost.pedidos().toString());
    }
}
