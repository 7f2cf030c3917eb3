package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.bravalin.R;
import com.bravalin.service.BravalinApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.Host;

/**
 * The store: opened from the side menu, it offers the pro version and runs its purchase through
 * the Play Store's billing service (its stand-in answers unpaid; a paying store is set up here).
 */
@RunWith(RobolectricTestRunner.class)
public class LojaDeMusicasActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.iniciar();
    }

    /** From the home screen's side menu to the store. */
    private static ActivityController<LojaDeMusicasActivity> abrirLoja() {
        TrendsActivity home = Host.abrir(TrendsActivity.class).get();
        home.menuDrawer.getMenuView().findViewById(R.id.menuLoja).performClick();
        return Host.abrir(LojaDeMusicasActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** A tap on "buy pro": the Play Store's purchase screen is asked for the pro version. */
    private static LojaDeMusicasActivity comprar(LojaDeMusicasActivity loja) {
        View comprar = loja.findViewById(R.id.botao_comprar_pro);
        assertTrue(comprar.isEnabled());
        comprar.performClick();
        Intent telaDeCompra = shadowOf(loja).getNextStartedActivity();
        assertEquals(InAppBillingServiceStandIn.PURCHASE_ACTION, telaDeCompra.getAction());
        assertEquals(BravalinApp.SKU_PRO, telaDeCompra.getStringExtra("sku"));
        return loja;
    }

    /** The user comes back from the Play Store's purchase screen; RESPONSE_CODE is the store's answer. */
    private static void voltarDaCompra(Activity loja, int resultCode, int resposta) {
        ShadowActivity shadow = shadowOf(loja);
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, resultCode,
                new Intent().putExtra("RESPONSE_CODE", resposta));
    }

    @Test
    public void compraPelaLojaDoMenuTerminaSemPagar() throws Exception {
        LojaDeMusicasActivity loja = comprar(abrirLoja().get());

        voltarDaCompra(loja, Activity.RESULT_CANCELED, 1);

        assertEquals("-1005:User cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(BravalinApp.instance.isPro());
        assertTrue(loja.findViewById(R.id.botao_comprar_pro).isEnabled());
    }

    @Test
    public void compraPagaTornaOAppProSemAnuncios() throws Exception {
        final ArrayList<String> pagos = new ArrayList<String>();
        Host.vincularCobranca(new InAppBillingServiceStandIn.Cobranca(RuntimeEnvironment.getApplication()) {
            @Override
            protected ArrayList<String> itensComprados() {
                return pagos;
            }
        });
        ActivityController<LojaDeMusicasActivity> loja = abrirLoja();
        comprar(loja.get());
        assertFalse(BravalinApp.instance.isPro());

        pagos.add(BravalinApp.SKU_PRO);
        voltarDaCompra(loja.get(), Activity.RESULT_OK, 0);
        assertTrue(BravalinApp.instance.isPro());
        loja.pause().resume();

        assertFalse(loja.get().findViewById(R.id.botao_comprar_pro).isEnabled());
        assertEquals(0, ((ViewGroup) Host.abrir(TrendsActivity.class).get().findViewById(R.id.ad_container)).getChildCount());
        NovaBuscaDeMusicasActivity busca = AnunciosTest.abrirBusca("admob");
        assertEquals(0, ((ViewGroup) busca.findViewById(R.id.adLayout)).getChildCount());
        assertEquals(0, AnunciosTest.anunciosMostrados());
    }

    @Test
    public void cobrancaSegueLigadaEnquantoUmaTelaQueALigouVive() throws Exception {
        LojaDeMusicasActivity loja = abrirLoja().get();
        // From the store's side menu to the home screen, and back: that home screen is destroyed.
        loja.menuDrawer.getMenuView().findViewById(R.id.menuTendencias).performClick();
        Host.abrir(TrendsActivity.class, shadowOf(loja).getNextStartedActivity()).pause().stop().destroy();

        comprar(loja);
    }
}
