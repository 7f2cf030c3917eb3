/*
 * Opens the search screens with a query extra and checks that results load from the server and
 * that scrolling asks for the next page. The CatalogoComEnsaios rule adds thirty songs that match
 * "ensaio", so that search overflows the first page. The server started in iniciar records each
 * request, so the test can check the paths both screens used. esperarMusicas polls until the
 * screen's songs and its adapter both reach a count.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bravalin.R;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.interfaces.ListaDeMusicasActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Host;
import stub.StandInServer;

/** The older search screens, started by intent with a query as the app's search intents carry it. */
@RunWith(RobolectricTestRunner.class)
public class BuscaDeMusicasActivityTest {

    @Rule
    public final CatalogoComEnsaios ensaios = new CatalogoComEnsaios();

    private StandInServer server;

    @Before
    public void iniciar() throws Exception {
        server = Host.iniciar();
    }

    private static <A extends Activity> A abrir(Class<A> tela, String query) {
        // PARAMETRO_QUERY is the extra the screens read the search text from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), tela).putExtra("PARAMETRO_QUERY", query);
        return Host.abrir(tela, intent).get();
    }

    private static void esperarMusicas(final ListaDeMusicasActivity tela, final ListView lista, final int quantas) throws Exception {
        // The song list must match the count exactly, but the adapter only has to reach it, so
        // extra rows in the adapter do not fail the wait.
        Host.esperar(() -> tela.getMusicas().size() == quantas && lista.getAdapter().getCount() >= quantas);
    }

    @Test
    public void buscamEPaginamAoRolar() throws Exception {
        for (Class<? extends Activity> tela : new Class[]{BuscaDeMusicasActivity.class, BuscaDeMusicas4SharedActivity.class}) {
            Activity activity = abrir(tela, "ensaio");
            ListView lista = (ListView) ((ActivityComPaginacao) activity).getListView();
            // The first page holds 20 songs. Selecting the last row, index 19, brings the list to
            // its end and loads the next page, which takes the total to 30 of the thirty matches.
            esperarMusicas((ListaDeMusicasActivity) activity, lista, 20);
            lista.setSelection(19);
            esperarMusicas((ListaDeMusicasActivity) activity, lista, 30);
        }
        // The two screens page with different parameters, a page number and a start value. The
        // test only requires these requests to be among those recorded.
        assertTrue(server.pedidos.contains("GET /buscaDeMusicas?q=ensaio&p=1&apenasBaixaveis=false"));
        assertTrue(server.pedidos.contains("GET /buscaDeMusicas4Shared?q=ensaio&start=1"));
    }

    @Test
    public void buscaNovaMostraAsMusicasNaAbaDeMusicas() throws Exception {
        BuscaDeMusicasNovaActivity activity = abrir(BuscaDeMusicasNovaActivity.class, "ventanistas");
        ListaDeMusicasFragment musicas = (ListaDeMusicasFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_pager + ":0");
        esperarMusicas(activity, musicas.getListView(), 3);
        // Three songs match "ventanistas", and the first is Vento Norte.
        assertEquals("Vento Norte", activity.getMusicas().get(0).getNome());
    }
}
