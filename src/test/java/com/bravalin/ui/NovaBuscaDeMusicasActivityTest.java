/*
 * Tests of the music search screen, whose three tabs are ListaDeMusicasBuscaFragment pages found
 * by the tag the ViewPager's fragment adapter gives them. abrirBusca opens the screen with the
 * intent IntentUtils.openSearch sends. ultimo drains an activity's queue of started intents,
 * keeping the last one for a component; tocou builds on it to check the last player command and
 * that the player screen opened. escolher picks an item from a row's options popup. The tests
 * cover the server's suggestions while typing, paging in each tab, the empty and error states with
 * retry, and row actions.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.service.player.OperacaoDoPlayer;
import com.bravalin.service.player.PlayerService;
import com.bravalin.util.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NovaBuscaDeMusicasActivityTest {

    @Rule
    public final CatalogoComEnsaios ensaios = new CatalogoComEnsaios();

    /**
     * Set before each test; its pedidos confirm which search and suggestion requests were sent.
     */
    private StandInServer server;

    @Before
    public void iniciar() throws Exception {
        server = Host.iniciar();
    }

    /** The search screen as IntentUtils.openSearch opens it. */
    private NovaBuscaDeMusicasActivity abrirBusca(String query) {
        // A bare activity, set up, serves as the origin, so the intent openSearch starts can be
        // read from its shadow.
        Activity origem = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentUtils().openSearch(origem, query);
        // false tells ultimo to read started activities rather than services.
        return Host.abrir(NovaBuscaDeMusicasActivity.class, ultimo(origem, NovaBuscaDeMusicasActivity.class, false)).get();
    }

    private static NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment aba(NovaBuscaDeMusicasActivity activity, int i) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so i
        // is the tab's position.
        return (NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    private static List<String> nomes(List<Musica> musicas) {
        List<String> nomes = new ArrayList<String>();
        for (Musica musica : musicas) {
            nomes.add(musica.getNome());
        }
        return nomes;
    }

    private static void esperarLinhas(final NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment aba, final int linhas) throws Exception {
        // The song list must hold exactly linhas entries, while the adapter may count more rows
        // than songs, hence >= for it.
        Host.esperar(() -> aba.musicas.size() == linhas && aba.listView.getAdapter().getCount() >= linhas);
    }

    @Test
    public void sugestoesDoServidorAoDigitarEABuscaEscolhida() throws Exception {
        TrendsActivity inicio = Host.abrir(TrendsActivity.class).get();
        // The search menu item of the trends screen starts the search activity, whose intent is
        // picked up next.
        shadowOf(inicio).clickMenuItem(R.id.menuItemPesquisar);
        final NovaBuscaDeMusicasActivity activity = Host.abrir(NovaBuscaDeMusicasActivity.class,
                ultimo(inicio, NovaBuscaDeMusicasActivity.class, false)).get();

        // an older answer arriving late does not replace the one for the text now typed
        activity.searchView.setQuery("Ma", false);
        // "Lu" replaces "Ma" before any answer arrives, so both suggestion requests are in flight.
        activity.searchView.setQuery("Lu", false);
        // Requiring the "Ma" request to have been seen gives its late answer its chance to arrive
        // before the count and the rows are checked.
        Host.esperar(() -> activity.searchView.getSuggestionsAdapter().getCount() == 2
                && server.pedidos.contains("GET /autocompleteArtistas?q=Ma"));
        // Row 0 is an artist suggestion; row 1 is the row that searches the typed text as it
        // stands.
        assertEquals("Lua Serena", sugestao(activity, 0));
        assertEquals("Buscar \"Lu\"", sugestao(activity, 1));

        // The suggestion listener is called directly with the row index, as a tap on that row
        // would.
        escolherSugestao(activity, 1);
        esperarLinhas(aba(activity, 0), 1);
        assertEquals("Lu", activity.query);
        // The plain "Lu" search finds one song.
        assertEquals("[Maré de Setembro]", nomes(aba(activity, 0).musicas).toString());

        // an artist chosen is searched by its name
        activity.searchView.setQuery("Marina", false);
        // The text of row 0 is checked as well, because the count of 2 can still be the old "Lu"
        // suggestions.
        Host.esperar(() -> activity.searchView.getSuggestionsAdapter().getCount() == 2 && "Marina Castelo".equals(sugestao(activity, 0)));
        escolherSugestao(activity, 0);
        esperarLinhas(aba(activity, 0), 2);
        assertEquals("Marina Castelo", activity.query);
        assertEquals("[Samba da Janela, Castelo de Areia]", nomes(aba(activity, 0).musicas).toString());
    }

    /** The text of a suggestion row as drawn. */
    private static String sugestao(NovaBuscaDeMusicasActivity activity, int linha) {
        // Rendered with a null parent, only to read the row's text.
        View view = activity.searchView.getSuggestionsAdapter().getView(linha, null, null);
        return ((TextView) view.findViewById(R.id.tv_nome_musica)).getText().toString();
    }

    private static void escolherSugestao(NovaBuscaDeMusicasActivity activity, int linha) {
        ((SearchView.OnSuggestionListener) ReflectionHelpers.getField(activity.searchView, "mOnSuggestionListener")).onSuggestionClick(linha);
    }

    @Test
    public void tresAbasComTitulosRecebemABuscaEPaginam() throws Exception {
        NovaBuscaDeMusicasActivity activity = abrirBusca("ensaio");
        // The first child of the tabs view holds one title view per tab.
        ViewGroup titulos = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(3, titulos.getChildCount());
        assertEquals("Para baixar", ((TextView) titulos.getChildAt(0)).getText().toString());
        assertEquals("4shared", ((TextView) titulos.getChildAt(1)).getText().toString());
        assertEquals("Todas", ((TextView) titulos.getChildAt(2)).getText().toString());

        // Expected totals per tab once both pages are in: 25, 30 and 30, each first page being 20.
        int[] todas = {25, 30, 30};
        for (int i = 0; i < 3; i++) {
            // Clicking a title selects that tab, so its fragment exists when it is looked up.
            titulos.getChildAt(i).performClick();
            NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment aba = aba(activity, i);
            esperarLinhas(aba, 20);
            // Row 19 is the last row of the first page; scrolling there loads the second page.
            aba.listView.setSelection(19);
            esperarLinhas(aba, todas[i]);
            // As many distinct names as rows shows the second page did not repeat the first.
            assertEquals(todas[i], new HashSet<String>(nomes(aba.musicas)).size());
        }
        // The first and third tabs differ only in apenasBaixaveis; p=1 is their second page.
        assertTrue(server.pedidos.contains("GET /buscaDeMusicas?q=ensaio&p=1&apenasBaixaveis=true"));
        // The second tab's service pages with start=1 instead of p.
        assertTrue(server.pedidos.contains("GET /buscaDeMusicas4Shared?q=ensaio&start=1"));
        assertTrue(server.pedidos.contains("GET /buscaDeMusicas?q=ensaio&p=1&apenasBaixaveis=false"));
        assertEquals("Kite & Compass - Ensaio 1.wav", aba(activity, 1).musicas.get(0).getNome());

        // a tab selected again starts its search over instead of adding the first page twice
        titulos.getChildAt(0).performClick();
        // The size must drop back to exactly 20; the first page appended twice onto the previous
        // 25 rows would fail this wait.
        esperarLinhas(aba(activity, 0), 20);
    }

    @Test
    public void buscaSemResultadoMostraVazioEErroSeRecuperaComNovaTentativa() throws Exception {
        final NovaBuscaDeMusicasActivity activity = abrirBusca("zzzz");
        // The empty and error views are fetched once and kept for the rest of the test.
        final View vazio = aba(activity, 0).getView().findViewById(R.id.empty_container);
        final View erro = aba(activity, 0).getView().findViewById(R.id.errorView);
        Host.esperar(() -> vazio.getVisibility() == View.VISIBLE);
        // setQuery with submit true runs a new search in the open tab, which hides the empty view.
        activity.searchView.setQuery("ensaio", true);
        esperarLinhas(aba(activity, 0), 20);
        assertEquals(View.GONE, vazio.getVisibility());

        // With the server stopped the next search fails, and the tab shows its error view.
        StandInServer.stop();
        activity.searchView.setQuery("Lua", true);
        Host.esperar(() -> erro.getVisibility() == View.VISIBLE);
        StandInServer.start();
        // Retry, after the server is back, repeats the "Lua" search that failed.
        aba(activity, 0).getView().findViewById(R.id.musica_retry_button).performClick();
        esperarLinhas(aba(activity, 0), 1);
        assertEquals(View.GONE, erro.getVisibility());
        assertEquals("[Maré de Setembro]", nomes(aba(activity, 0).musicas).toString());
    }

    /** The options of a row of the first tab, one item picked. */
    private static void escolher(NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment aba, int linha, int item) {
        // Each row's options button opens a popup, taken as the latest one shown.
        aba.listView.getChildAt(linha).findViewById(R.id.btn_opcoes).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu listener is called with the chosen item, then the main looper is idled so
        // anything the action posted has run.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last intent started for the component (an activity or a service), the others passed over. */
    private static Intent ultimo(Activity activity, Class<?> componente, boolean servico) {
        // Intents are matched by their full component name, so intents for other screens or
        // services are passed over.
        ComponentName nome = new ComponentName(activity, componente);
        Intent ultimo = null;
        // The whole queue is drained until null, so intents started before the call are consumed
        // too; null comes back if none matched.
        for (Intent intent; (intent = servico ? shadowOf(activity).getNextStartedService() : shadowOf(activity).getNextStartedActivity()) != null; ) {
            ultimo = nome.equals(intent.getComponent()) ? intent : ultimo;
        }
        return ultimo;
    }

    /** The last command sent to the player, after which the player screen was opened. */
    private static Intent tocou(Activity activity, OperacaoDoPlayer operacao) {
        // Service and activity queues are separate, so each call to ultimo reads its own queue.
        Intent servico = ultimo(activity, PlayerService.class, true);
        assertEquals(operacao, servico.getParcelableExtra("OPERACAO"));
        assertNotNull(ultimo(activity, PlayerActivity.class, false));
        return servico;
    }

    @Test
    public void linhaTocaAListaEOpcoesAbremSimilaresEOfertaPro() throws Exception {
        NovaBuscaDeMusicasActivity activity = abrirBusca("ventanistas");
        NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment aba = aba(activity, 0);
        esperarLinhas(aba, 2);
        assertEquals("[Vento Norte, Batida Noturna]", nomes(aba.musicas).toString());

        // Tapping row 1 sends the whole tab list with the start index set to 1.
        aba.listView.performItemClick(aba.listView.getChildAt(1), 1, 1);
        ListaDeMusicasComIndiceInicial lista = (ListaDeMusicasComIndiceInicial) tocou(activity, OperacaoDoPlayer.TROCAR_LISTA_DE_MUSICAS)
                .getSerializableExtra("ARGUMENTO");
        assertEquals("[Vento Norte, Batida Noturna]", nomes(lista.musicas).toString());
        assertEquals(1, lista.indiceInicial);

        // Opening the player from row 0's options plays the same list from index 0.
        escolher(aba, 0, R.id.mi_abrir_player);
        assertEquals(0, ((ListaDeMusicasComIndiceInicial) tocou(activity, OperacaoDoPlayer.TROCAR_LISTA_DE_MUSICAS)
                .getSerializableExtra("ARGUMENTO")).indiceInicial);
        // Row 0 holds song m3, sent as the argument of the similar-songs command.
        escolher(aba, 0, R.id.mi_ouvir_musicas_similares);
        assertEquals("m3", ((Musica) tocou(activity, OperacaoDoPlayer.TOCAR_MUSICAS_SIMILARES).getSerializableExtra("ARGUMENTO")).getId());
        // The item with this id on row 1 starts the similar-songs screen for that row's song, m5.
        escolher(aba, 1, R.id.mi_ver_perfil_artista);
        Intent similares = ultimo(activity, MusicasSimilaresActivity.class, false);
        assertEquals("m5", ((Musica) similares.getSerializableExtra("musica")).getId());

        // storing on the SD card is for the pro version: the user is offered to buy it
        escolher(aba, 0, R.id.menu_account_preferences);
        // The message is read from the latest alert dialog shown.
        assertEquals(activity.getString(R.string.do_you_need_the_pro_version_for_that_to_work_purchase_it_instead),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
