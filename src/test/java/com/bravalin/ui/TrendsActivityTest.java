/*
 * Robolectric tests of TrendsActivity's four tabs, checked against Catalogo: all artists,
 * international artists, national artists and genres. They also cover row clicks that open the
 * search and genre screens, the error view with its retry buttons, and the rating dialog's weekly
 * limit. The helpers find each tab's fragment by the pager adapter's tag, select the page, and
 * read rows by asking the list adapter to build each row view. esperarLinhas and esperarErro poll
 * through Host.esperar until the list has rows or the error view shows, so tests call them before
 * reading a tab.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bravalin.R;
import com.bravalin.model.bean.Genero;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.ConfiguracoesService;
import com.bravalin.service.player.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stub.Catalogo;
import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrendsActivityTest {

    /**
     * Expected data: artistasPorTocadas gives the order tab 0 must show, and artistas and generos
     * give the sizes the retry checks compare with.
     */
    private final Catalogo catalogo = Catalogo.get();

    /**
     * Runs before every test, so each activity opened finds the server started; the error test
     * stops and restarts it itself.
     */
    @Before
    public void servidor() throws Exception {
        Host.iniciar();
    }

    @Test
    public void oLauncherAbreAsQuatroAbasComOCatalogoEOPlayerLigado() throws Exception {
        // The cast below throws ClassCastException if the package's launcher intent opens any
        // activity other than TrendsActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bravalin");
        TrendsActivity activity = (TrendsActivity) Host.abrir(TrendsActivity.class, launcher).get();
        // A one-element array, because the anonymous listener cannot assign a local; the final
        // assertNotNull passes only if the callback has run by the time the tab checks finish.
        final PlayerService[] player = new PlayerService[1];
        activity.obterPlayer(new ConectadaComPlayerServiceActivity.OnPlayerObtidoListener() {
            @Override
            public void onPlayerObtido(PlayerService obtido) {
                player[0] = obtido;
            }
        });
        // Tabs 1 and 2 split the artists on whether their country equals countryCode: equal goes
        // to nacionais, anything else to internacionais, and both keep the play-count order.
        String pais = BravalinApp.countryCode;
        List<String> todos = new ArrayList<String>();
        List<String> internacionais = new ArrayList<String>();
        List<String> nacionais = new ArrayList<String>();
        for (Catalogo.Artista artista : catalogo.artistasPorTocadas()) {
            todos.add(artista.nome);
            (artista.pais.equals(pais) ? nacionais : internacionais).add(artista.nome);
        }
        // Genre rows show the name with every '+' turned into a space, so a catalog genre
        // "Rock+Nacional" is expected as "Rock Nacional".
        List<String> generos = new ArrayList<String>();
        for (String genero : catalogo.generos) {
            generos.add(genero.replace('+', ' '));
        }

        assertEquals(todos, esperarLinhas(activity, 0));
        // The row's second text is its rank, so position 0 must read as rank 1 followed by the
        // suffix string.
        assertEquals("1\u00b0 " + activity.getString(R.string.lista_de_artistas_single_posicao_sufixo),
                Host.textos(linha(activity, 0, 0), false).get(1));
        // Each esperarLinhas call also selects its tab in the pager before waiting on it.
        assertEquals(internacionais, esperarLinhas(activity, 1));
        assertEquals(nacionais, esperarLinhas(activity, 2));
        assertEquals(generos, esperarLinhas(activity, 3));
        assertNotNull(player[0]);
    }

    @Test
    public void tocarNumArtistaAbreABuscaPorEle() throws Exception {
        // Clicks row 1 rather than row 0 to prove the click passes the clicked row's own artist,
        // not the first one.
        TrendsActivity activity = Host.abrir(TrendsActivity.class).get();
        esperarLinhas(activity, 0);
        clicar(activity, 0, 1);

        // getNextStartedActivity pops the last intent the shadow recorded; its query extra must
        // carry the clicked artist's name.
        Intent busca = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovaBuscaDeMusicasActivity.class.getName(), busca.getComponent().getClassName());
        assertEquals(catalogo.artistasPorTocadas().get(1).nome, busca.getStringExtra("PARAMETRO_QUERY"));
    }

    @Test
    public void oGeneroAbertoVemPrimeiroNaVolta() throws Exception {
        TrendsActivity activity = Host.abrir(TrendsActivity.class).get();
        List<String> generos = esperarLinhas(activity, 3);
        // Samba must be one of the catalog genres, because indexOf gives -1 otherwise and the row
        // lookup is out of range.
        clicar(activity, 3, generos.indexOf("Samba"));
        Intent aberto = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListaDeMusicasGeneroActivity.class.getName(), aberto.getComponent().getClassName());
        assertEquals("Samba", ((Genero) aberto.getSerializableExtra("genero")).getNome());

        // Expected order for a new TrendsActivity: Samba moves to the front and the other genres
        // keep their previous order.
        generos.remove("Samba");
        generos.add(0, "Samba");
        assertEquals(generos, esperarLinhas(Host.abrir(TrendsActivity.class).get(), 3));
    }

    @Test
    public void semServidorAsAbasMostramErroETentarNovamenteRecarrega() throws Exception {
        // The server is stopped before opening, so tab 0's first load fails and its error view
        // shows.
        StandInServer.stop();
        TrendsActivity activity = Host.abrir(TrendsActivity.class).get();
        esperarErro(activity, 0);
        assertTrue(Host.textos(aba(activity, 0).getView(), false).contains(activity.getString(R.string.erro_ao_carregar)));
        aba(activity, 0).getView().findViewById(R.id.buttonMenuErro).performClick();
        assertEquals(MinhasMusicasActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server is restarted before the retry, so the reload must fill the list with every
        // artist and hide the error view.
        StandInServer.start();
        aba(activity, 0).getView().findViewById(R.id.buttonTentarNovamente).performClick();
        assertEquals(catalogo.artistas.size(), esperarLinhas(activity, 0).size());
        assertFalse(visivel(activity, 0, R.id.error_view));

        // Tab 3 has its own retry button, reload_button, so the same failure and recovery is
        // checked there too.
        StandInServer.stop();
        pagina(activity, 3);
        esperarErro(activity, 3);
        StandInServer.start();
        aba(activity, 3).getView().findViewById(R.id.reload_button).performClick();
        assertEquals(catalogo.generos.size(), esperarLinhas(activity, 3).size());
        assertFalse(visivel(activity, 3, R.id.error_view));
    }

    @Test
    public void pedeAAvaliacaoNoMaximoUmaVezPorSemana() throws Exception {
        TrendsActivity activity = Host.abrir(TrendsActivity.class).get();
        // The rating dialog shows on the first open; the second text in its window is the message.
        AlertDialog pedido = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.avaliar_mensagem), Host.textos(pedido.getWindow().getDecorView(), false).get(1));
        pedido.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the positive button posted runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.bravalin", shadowOf(activity).getNextStartedActivity().getDataString());

        // One minute short of seven days, opening again adds no dialog and the shown count stays
        // 1; at exactly seven days the count rises to 2.
        pedidoHa(Duration.ofDays(7).minusMinutes(1));
        Host.abrir(TrendsActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        pedidoHa(Duration.ofDays(7));
        Host.abrir(TrendsActivity.class);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /** As if the rating was last asked for this long ago (the app keeps the time it asked). */
    private static void pedidoHa(Duration tempo) {
        // Stores now minus tempo, in milliseconds, under the key the app reads; commit writes
        // synchronously, so the next activity opened sees it.
        new ConfiguracoesService(RuntimeEnvironment.getApplication()).getSharedPreferences().edit()
                .putLong("data_abriu_tela_rate", new Date().getTime() - tempo.toMillis()).commit();
    }

    /** The tab's fragment (FragmentPagerAdapter's tag). */
    static Fragment aba(TrendsActivity activity, int aba) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>; this
        // returns null until the pager has created that page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + aba);
    }

    /**
     * Selects the tab in the pager; the wait helpers call this so the tab they poll is the one on
     * screen.
     */
    static void pagina(TrendsActivity activity, int aba) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(aba);
    }

    /**
     * Returns false instead of throwing while the fragment or its view does not exist yet, so it
     * can be polled from the moment the activity opens.
     */
    private static boolean visivel(TrendsActivity activity, int aba, int id) {
        return aba(activity, aba) != null && aba(activity, aba).getView() != null
                && aba(activity, aba).getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static ListView lista(TrendsActivity activity, int aba) {
        return (ListView) aba(activity, aba).getView().findViewById(android.R.id.list);
    }

    /**
     * Passing null as the convertView makes the adapter build a fresh row, so the texts are what
     * it draws for that position now.
     */
    private static View linha(TrendsActivity activity, int aba, int posicao) {
        ListView lista = lista(activity, aba);
        return lista.getAdapter().getView(posicao, null, lista);
    }

    /** The first text of each row of the tab's list, as its adapter draws them. */
    public static List<String> linhas(TrendsActivity activity, int aba) {
        List<String> linhas = new ArrayList<String>();
        if (aba(activity, aba) != null && aba(activity, aba).getView() != null) {
            ListView lista = lista(activity, aba);
            // Counts only data rows: footer views are subtracted, and a list without an adapter
            // yet gives an empty result.
            for (int i = 0; lista.getAdapter() != null && i < lista.getCount() - lista.getFooterViewsCount(); i++) {
                // Text 0 of a row is its name, which is what the tests compare with the catalog.
                linhas.add(Host.textos(linha(activity, aba, i), false).get(0));
            }
        }
        return linhas;
    }

    /** Waits until the tab shows its error view. */
    public static void esperarErro(final TrendsActivity activity, final int aba) throws Exception {
        Host.esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visivel(activity, aba, R.id.error_view);
            }
        });
    }

    /** Shows the tab and waits until its list has rows. */
    public static List<String> esperarLinhas(final TrendsActivity activity, final int aba) throws Exception {
        // Selects the tab first, so the fragment being polled is the visible one.
        pagina(activity, aba);
        Host.esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !linhas(activity, aba).isEmpty();
            }
        });
        // Reads the rows once more after the wait and returns the first read that has rows;
        // callers compare it with the full expected list.
        return linhas(activity, aba);
    }

    private static void clicar(TrendsActivity activity, int aba, int posicao) {
        ListView lista = lista(activity, aba);
        // performItemClick gets the row view, the position and the adapter's id for it, as the
        // list itself would hand them to its item click listener.
        lista.performItemClick(linha(activity, aba, posicao), posicao, lista.getAdapter().getItemId(posicao));
    }
}
