/*
 * Checks that the app's ad placements follow the ad network the server names: the home screen's
 * banner and the search screen's interstitial. Each test sets a network, then reads either the
 * banner view or the dialogs and activities the screen started. abrirBusca and anunciosMostrados
 * share the static count anunciosAntes, so anunciosMostrados counts only dialogs shown after the
 * latest abrirBusca. LojaDeMusicasActivityTest uses this pair too.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.service.ConfiguracoesService;

import in.ubee.android.view.AdvertisementView;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.Catalogo;
import stub.Host;

/**
 * The ads in the app's screens: the network the server names picks the banner (the SDK's for
 * "inloco", the Play services' otherwise); the search screen's interstitial, at most every 15 s,
 * then the "go pro" panel.
 */
@RunWith(RobolectricTestRunner.class)
public class AnunciosTest {

    /**
     * Holds the catalogue's network from before the test. tearDown puts it back, so a test that
     * changes it does not leak into the next one.
     */
    private String redeDoServidor;
    /**
     * Static because the static helpers read it and other test classes call them. Each abrirBusca
     * overwrites it.
     */
    private static int anunciosAntes;

    @Before
    public void setUp() throws Exception {
        Host.iniciar();
        redeDoServidor = Catalogo.get().redeDeAnuncios;
    }

    @After
    public void tearDown() {
        Catalogo.get().redeDeAnuncios = redeDoServidor;
    }

    /**
     * Fails unless the ad container holds exactly one child, so a screen that added two banners,
     * or none, is caught here.
     */
    private static View banner(TrendsActivity home) {
        ViewGroup container = (ViewGroup) home.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    /** Opens the search screen with the given network set and lets its interstitial's delayed load run. */
    static NovaBuscaDeMusicasActivity abrirBusca(String rede) {
        // The network is written into the settings before the screen opens, so the screen sees it
        // when it sets up its ad.
        new ConfiguracoesService(RuntimeEnvironment.getApplication()).setRedeDeAnuncios(rede);
        NovaBuscaDeMusicasActivity busca = Host.abrir(NovaBuscaDeMusicasActivity.class).get();
        // The snapshot is taken after the screen opens but before the looper advances, so a dialog
        // shown by the delayed load falls after it and is counted.
        anunciosAntes = ShadowDialog.getShownDialogs().size();
        // Advancing the main looper by 250 ms runs the interstitial's delayed load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return busca;
    }

    /** The Play services interstitials shown since the last abrirBusca. */
    static int anunciosMostrados() {
        return ShadowDialog.getShownDialogs().size() - anunciosAntes;
    }

    @Test
    public void bannerDaRedeQueOServidorEscolhe() throws Exception {
        Catalogo.get().redeDeAnuncios = "admob";
        final TrendsActivity home = Host.abrir(TrendsActivity.class).get();
        // Until the server answers, the setting's default "inloco": the SDK's banner, from its ad server.
        final AdvertisementView sdk = (AdvertisementView) banner(home);
        assertSame(AdType.SMART_BANNER, sdk.getType());
        // Waits until the SDK banner has loaded and the settings hold the server's "admob". Only
        // after that is a new home screen expected to pick the other banner.
        Host.esperar(() -> sdk.isLoaded() && "admob".equals(home.getConfiguracoesService().getRedeDeAnuncios()));

        // A second home screen reads the updated setting. Its banner is checked by exact class, so
        // a subclass would fail.
        View admob = banner(Host.abrir(TrendsActivity.class).get());
        assertEquals(com.google.android.gms.ads.AdView.class, admob.getClass());
        // The AdView's first child is a TextView showing "Ad".
        assertEquals("Ad", ((TextView) ((ViewGroup) admob).getChildAt(0)).getText().toString());
    }

    @Test
    public void interstitialDaBuscaUmaVezEm15sEDepoisOPainelPro() throws Exception {
        final NovaBuscaDeMusicasActivity busca = abrirBusca("admob");
        // Exactly one dialog has been shown since the screen opened: the interstitial.
        assertEquals(1, anunciosMostrados());
        Dialog anuncio = ShadowDialog.getLatestDialog();
        // The search screen is reopened at once, with no clock time passing, well inside the 15 s
        // window, so no dialog may appear.
        abrirBusca("admob");
        assertEquals(0, anunciosMostrados());

        final View painel = busca.findViewById(R.id.painel_ad);
        assertEquals(View.GONE, painel.getVisibility());
        // The panel stays hidden until the interstitial is dismissed. The wait lets any steps
        // posted by the dismissal run.
        anuncio.dismiss();
        Host.esperar(() -> painel.getVisibility() == View.VISIBLE);
        busca.findViewById(R.id.botao_2).performClick();
        // botao_2 starts the store screen, while botao1 just hides the panel again.
        assertEquals(LojaDeMusicasActivity.class.getName(), shadowOf(busca).getNextStartedActivity().getComponent().getClassName());
        busca.findViewById(R.id.botao1).performClick();
        assertEquals(View.GONE, painel.getVisibility());
    }

    @Test
    public void interstitialDaBuscaPelaRedeInlocoEhODoSdk() throws Exception {
        NovaBuscaDeMusicasActivity busca = abrirBusca("inloco");
        // On this network the interstitial is an activity start, not a dialog, so the test waits
        // until an intent is queued.
        Host.esperar(() -> shadowOf(busca).peekNextStartedActivity() != null);

        Intent anuncio = shadowOf(busca).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), anuncio.getComponent().getClassName());
        assertSame(AdActivity.ExecutionMode.SHOW_INTERSTITIAL_AD, anuncio.getSerializableExtra("ExecutionMode"));
        // A dialog count of zero shows that the other network's interstitial was not shown as
        // well.
        assertEquals(0, anunciosMostrados());
    }
}
