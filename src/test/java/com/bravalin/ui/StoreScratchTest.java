package com.bravalin.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.bravalin.R;

import in.ubee.android.view.AdvertisementView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class StoreScratchTest {
    @Test
    public void scratch() throws Exception {
        stub.StandInServer s = Host.iniciar();
        stub.Catalogo.get().redeDeAnuncios = "admob";
        try {
            long t0 = System.currentTimeMillis();
            TrendsActivity a = Host.abrir(TrendsActivity.class).get();
            System.out.println("T opened " + (System.currentTimeMillis() - t0));
            AdvertisementView v = (AdvertisementView) ((ViewGroup) a.findViewById(R.id.ad_container)).getChildAt(0);
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20);
                if (i % 10 == 0) System.out.println("T " + (System.currentTimeMillis() - t0) + " loaded=" + v.isLoaded() + " loading=" + v.isLoading() + " rede=" + a.getConfiguracoesService().getRedeDeAnuncios() + " pedidos=" + s.pedidos.size());
            }
            System.out.println("pedidos=" + s.pedidos);
        } finally { stub.Catalogo.get().redeDeAnuncios = "inloco"; }
    }
}
