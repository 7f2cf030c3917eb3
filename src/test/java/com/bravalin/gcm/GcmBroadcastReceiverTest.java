/*
 * Launches the app's launcher activity and checks that the first launch registers with GCM once,
 * stores the user whose account BravalinApi.contas records for the new registration id, and makes
 * that user current. A second launch, after the current user is cleared, must reuse the stored
 * account without registering again.
 */
package com.bravalin.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import stub.BravalinApi;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Before
    public void servidor() throws Exception {
        Host.iniciar();
    }

    @Test
    public void aPrimeiraAberturaCriaAContaNoServidorEAProximaNaoRegistraDeNovo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.bravalin");
        TrendsActivity activity = (TrendsActivity) Host.abrir(TrendsActivity.class, launcher).get();
        // the receiver's request manager lets go of the request service when done
        Host.esperar(() -> BravalinApp.currentUser != null && !shadowOf(app).getUnboundServiceConnections().isEmpty());
        Usuario guardado = new UsuarioDAO().findUsuario(activity);
        // Exactly one registration broadcast was sent. Its registration_id is the GCM id stored
        // for the user, and BravalinApi.contas maps that id to the stored user id.
        assertEquals(1, registros().size());
        assertEquals(registros().get(0).getStringExtra("registration_id"), guardado.getIdGCM());
        assertEquals(BravalinApi.contas.get(guardado.getIdGCM()), guardado.getId());
        assertEquals(guardado.getId(), BravalinApp.currentUser.getId());

        // Clearing the current user makes the second launch set it again; the registration count
        // staying at 1 shows it came from the stored account.
        BravalinApp.currentUser = null;
        Host.abrir(TrendsActivity.class, launcher);
        assertEquals(guardado.getId(), BravalinApp.currentUser.getId());
        assertEquals(1, registros().size());
    }

    /**
     * Scans every broadcast the application has sent so far for the GCM registration action, so
     * the count covers the whole test, not one launch.
     */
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
