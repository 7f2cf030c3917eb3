package com.bravalin.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravalin.model.bean.Usuario;
import com.bravalin.persistence.UsuarioDAO;
import com.bravalin.service.BravalinApp;
import com.bravalin.ui.TrendsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.BravalinApi;
import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    private StandInServer server;

    @Before
    public void servidor() throws Exception {
        server = Host.iniciar();
    }

    @Test
    public void aPrimeiraAberturaCriaAContaNoServidorEAProximaNaoRegistraDeNovo() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bravalin");
        TrendsActivity activity = (TrendsActivity) Host.abrir(TrendsActivity.class, launcher).get();
        Host.esperar(new Callable<Boolean>() {
            public Boolean call() {
                return BravalinApp.currentUser != null;
            }
        });
        Usuario guardado = new UsuarioDAO().findUsuario(activity);
        assertEquals(1, registros().size());
        assertEquals(registros().get(0).getStringExtra("registration_id"), guardado.getIdGCM());
        assertEquals(BravalinApi.contas.get(guardado.getIdGCM()), guardado.getId());
        assertEquals(guardado.getId(), BravalinApp.currentUser.getId());

        BravalinApp.currentUser = null;
        Host.abrir(TrendsActivity.class, launcher);
        assertEquals(guardado.getId(), BravalinApp.currentUser.getId());
        assertEquals(1, registros().size());
    }

    private static List<Intent> registros() {
        List<Intent> registros = new ArrayList<Intent>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
                registros.add(intent);
            }
        }
        return registros;
    }
}
