/*
 * Checks how TrendsActivity's requests behave when they cannot reach the server. In the first test
 * the active network is removed, so the screen shows its error and the requests wait; restoring
 * the network and broadcasting the change sends them and fills the rows. In the second the server
 * is stopped, so the no-internet text and a retry menu item appear; after the server restarts,
 * retry clears both and loads the rows. server is set before each test, and its pedidos list
 * records the requests it receives.
 */
package com.bravalin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.bravalin.R;
import com.bravalin.ui.TrendsActivity;
import com.bravalin.ui.TrendsActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.Catalogo;
import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ComunicadorServiceTest {

    private StandInServer server;

    @Before
    public void servidor() throws Exception {
        server = Host.iniciar();
    }

    @Test
    public void semConexaoOsPedidosEsperamNaFilaEVaoQuandoElaVolta() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager rede = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later.
        NetworkInfo conectada = rede.getActiveNetworkInfo();
        shadowOf(rede).setActiveNetworkInfo(null);
        TrendsActivity activity = Host.abrir(TrendsActivity.class).get();
        TrendsActivityTest.esperarErro(activity, 0);
        // Requests counted up to here came before the network returned; only later ones are
        // checked.
        int atendidos = server.pedidos.size();

        shadowOf(rede).setActiveNetworkInfo(conectada);
        // Restoring the network info alone announces nothing; this broadcast is what signals the
        // change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals(Catalogo.get().artistas.size(), TrendsActivityTest.esperarLinhas(activity, 0).size());
        assertTrue(server.pedidos.subList(atendidos, server.pedidos.size()).toString().contains("/apisc/trendss?escopo=all"));
    }

    @Test
    public void comOServidorForaAvisaSemInternetEOMenuTentaDeNovo() throws Exception {
        StandInServer.stop();
        final TrendsActivity activity = Host.abrir(TrendsActivity.class).get();
        final String semInternet = activity.getString(R.string.no_internet_connection);
        final View conteudo = activity.findViewById(android.R.id.content);
        // every request of the start has failed and waits in the queue, not only the first
        Host.esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Host.textos(conteudo, true).contains(semInternet) && !Host.rodaCodigoDoApp();
            }
        });
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_retry_connection));

        StandInServer.start();
        // With the server back, the retry item resends. Idling the main looper runs the work the
        // click posted before the checks.
        shadowOf(activity).clickMenuItem(R.id.menu_retry_connection);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Host.textos(conteudo, false).contains(semInternet));
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_retry_connection));
        assertEquals(Catalogo.get().artistas.size(), TrendsActivityTest.esperarLinhas(activity, 0).size());
    }
}
