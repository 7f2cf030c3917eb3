/*
 * Runs the song search screen. It puts a search field with artist autocomplete in the action bar
 * and a two-page pager below it for song results and trending artists. Users who are not pro also
 * see a banner ad. Submitting text or tapping a suggestion sets query and calls executarBusca,
 * which refills musicas, the list shown by the song page. Autocomplete replies are checked against
 * contadorRequisicoes, so a reply is shown only if no newer text was typed. idSugestaoBusca marks
 * the extra search-this-text row for the reply listener, the row adapter and the click listener
 * alike.
 */
package com.bravalin.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;

import br.com.cybereagle.androidlibrary.annotation.Retained;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.ListaDeMusicas;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.rest.BuscaDeMusicasRequest;
import com.bravalin.ui.fragment.NovaPlaylistDialogFragment;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;
import com.bravalin.ui.fragment.ListaDeMusicasFragment.MusicasAdapter;
import com.bravalin.ui.fragment.OperacoesEmBackgroundFragment;
import com.bravalin.ui.fragment.OperacoesEmBackgroundFragment.OperacaoEmBackgroundCallback;
import com.bravalin.ui.interfaces.ActivityComOperacoesEmBackground;
import com.bravalin.ui.interfaces.ListaDeMusicasActivity;
import com.bravalin.ui.interfaces.TrackedActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BuscaDeMusicasNovaActivity extends ConectadaComPlayerServiceActivity implements OperacaoEmBackgroundCallback, ActivityComOperacoesEmBackground, ListaDeMusicasActivity, TrackedActivity {
    @Inject
    ImagemService imagemService;
    /**
     * Current search text. Null means nothing has been searched yet, and onPrepareOptionsMenu then
     * gives the field focus.
     */
    @Retained
    String query;
    @Retained
    boolean buscou;
    /**
     * Set to true before a search is sent and back to false when it succeeds or fails.
     */
    @Retained
    boolean buscando;
    /**
     * Returned by getMusicas and refilled in place by executarBusca, so holders of this list see
     * new results without a new reference.
     */
    @Retained
    List<Musica> musicas;
    /**
     * True only on a first create outside selection mode. It makes the first onPrepareOptionsMenu
     * submit the query from the intent, then is reset.
     */
    @Retained
    boolean atualizarQuery;
    /**
     * True when launched to return chosen songs. This selection mode changes the contextual menu
     * and skips the automatic first search.
     */
    @Retained
    private boolean retornarSelecionadas;
    private MenuItem menuItemBusca;
    /**
     * Raised once for each text change in the search field; an autocomplete reply whose id is
     * lower than this is dropped.
     */
    int contadorRequisicoes = 0;
    // Id da linha "Buscar ..." que fica no fim das sugestões do autocomplete
    long idSugestaoBusca = -9999L;
    View indicadorCarregando;
    SearchView searchView;
    private BuscaDeMusicasNovaActivity$MyAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private RelativeLayout adContainer;
    private AdView adView;
    private ProgressDialog progressDialog;
    private OperacoesEmBackgroundFragment operacoesFragment;
    @Retained
    private boolean primeiraBusca;
    /**
     * Column order is fixed: index 0 id, 1 display text, 2 photo URL. The listener, adapter and
     * click handler all read them by index.
     */
    final static String[] COLUNAS_SUGESTAO = new String[]{
            BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2 };

    @Override
    protected Integer getDefaultViewId() {
        return R.id.menu_buscar;
    }

    @Override
    protected boolean shouldInflateMenu() {
        return false;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
    }

    @Override
    public void onFirstCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        if (intent != null) {
            // getStringExtra returns null when the extra is absent, which leaves query null.
            query = intent.getStringExtra("PARAMETRO_QUERY");
            retornarSelecionadas = intent.getBooleanExtra("PARAMETRO_RETORNAR_SELECIONADAS", false);
        }

        musicas = new ArrayList<Musica>();
        buscando = true;
        primeiraBusca = true;

        // In selection mode the intent's query is shown but not submitted. Otherwise it is
        // submitted once the menu is first prepared.
        if (retornarSelecionadas) {
            atualizarQuery = false;
        } else {
            atualizarQuery = true;
        }
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        setContentViewComMenu(R.layout.activity_com_4_opcoes);
        // Must follow setContentViewComMenu so indicador_carregando exists when
        // indicadorCarregando is bound.
        ButterKnife.inject(this);

        //anuncio
        if (!(BravalinApp.instance.isPro())) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // The emulator is registered as a test device for ad requests.
            AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(request);
            adContainer = ((RelativeLayout) findViewById(R.id.ad_container));
            adContainer.addView(adView);
        }

        pagerAdapter = new BuscaDeMusicasNovaActivity$MyAdapter(getSupportFragmentManager(), getResources());

        viewPager = ((ViewPager) findViewById(R.id.vp_pager));
        viewPager.setAdapter(pagerAdapter);

        tabStrip = ((PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tab_strip));
        // The tab strip reads page titles from the pager adapter's getPageTitle.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (adView != null){
            // The ad view is released and dropped so it is not destroyed twice.
            adView.destroy();
            adView = null;
        }

        // Anuncio
        if (adContainer != null){
            adContainer.removeAllViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busca_de_musicas, menu);
        menuItemBusca = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(menuItemBusca);

        // Starts empty; each text change later swaps in a new filled cursor.
        final MatrixCursor cursor = new MatrixCursor(COLUNAS_SUGESTAO, 1);

        SimpleCursorAdapter mAdapter = new BuscaDeMusicasNovaActivity$CustomAdapter(this,
                this, R.layout.item_sugestao_autocomplete, cursor, new String[]{
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2}, new int[]{
                R.id.name });


        searchView.setSuggestionsAdapter(mAdapter);
        searchView.setOnSuggestionListener(new BuscaDeMusicasNovaActivity$1(this));

        searchView.setQueryHint(getResources().getString(
                R.string.texto_campo_busca_musicas));

        searchView.setIconifiedByDefault(false);

        if (searchView != null) {
            searchView.setIconifiedByDefault(false);

            // Quando o utilizador clicar em pesquisar no teclado,
            // a pesquisa é realizada
            searchView.setOnQueryTextListener(new BuscaDeMusicasNovaActivity$2(this, mAdapter));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With atualizarQuery true and text such as rock, this submits, running onQueryTextSubmit,
        // then pesquisar, then executarBusca. Null or empty text submits nothing.
        searchView.setQuery(query, atualizarQuery);
        // Later menu preparations only restore the text, without searching again.
        atualizarQuery = false;

        if (query == null) {
            searchView.requestFocus();
        } else {
            // With a query present, focus is cleared from the field.
            searchView.clearFocus();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Cancels any search request still in flight before sending the new one, whose songs replace
     * those of the songs tab, then tracks and logs the current query field.
     */
    final void executarBusca() {
        // The song search request object below stays set until a search succeeds.
        buscando = true;

        if (requestBusca != null) {
            // An earlier search object is cancelled before the new one replaces it.
            requestBusca.cancel();
        }

        cancelarRequisicoesPendentes();
        // Marks that at least one search has been sent.
        buscou = true;
        requestBusca = new BuscaDeMusicasRequest(this, query, 0);
        executeRequest(requestBusca, requestBusca.getCacheKey(), -1, new BaseRequestListener<ListaDeMusicas>() {
            @Override
            public void onRequestStart() {
                indicadorCarregando.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                indicadorCarregando.setVisibility(View.GONE);
                buscando = false;
            }

            @Override
            public void onRequestSuccess(ListaDeMusicas result) {
                // The list is refilled in place because the song page's adapter shows this same
                // list.
                musicas.clear();
                musicas.addAll(result);
                ((ListaDeMusicasFragment) pagerAdapter.getItem(0)).getMusicasAdapter().notifyDataSetChanged();
                indicadorCarregando.setVisibility(View.GONE);
                buscando = false;
                // Cleared after success, so the next search finds no request to cancel.
                requestBusca = null;
            }
        });

        Map valores = new HashMap();
        valores.put("query", query);
        trackingUtils.track("Buscou músicas", valores);

        logUtils.logDebug("Buscando músicas com a query: %s", query);
    }

    // Permite que o listener de busca chame pesquisar
    static void iniciarPesquisa(BuscaDeMusicasNovaActivity activity, String stringBusca) {
        activity.pesquisar(stringBusca);
    }

    private void pesquisar(String stringBusca) {
        query = stringBusca;
        executarBusca();
        // Removes focus from the field once the text is submitted.
        searchView.clearFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public List<Musica> getMusicas() {
        return musicas;
    }

    @Override
    public int getMenuContextualDeMusicas() {
        // Selection mode uses its own contextual menu for song results.
        return retornarSelecionadas ? R.menu.menu_contextual_resultados_selecao : R.menu.menu_contextual_resultados;
    }

    @Override
    public boolean handleContextualMenu(ActionMode mode, MenuItem item, List<Musica> selecao,
                                        List<Musica> musicasOrdenadas, MusicasAdapter musicasAdapter) {
        // Returning false leaves contextual actions unhandled here.
        return false;
    }

    @Override
    public ViewGroup getListViewHeader() {
        return null;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onOperacaoConcluida(int idOperacao, RespostaApi resposta, Serializable dados) {
        // Every completed background operation, whatever its id, is passed to the new-playlist
        // dialog's completion handler.
        NovaPlaylistDialogFragment.concluir(this, resposta);
    }

    @Override
    public OperacoesEmBackgroundFragment getOperacoesEmBackgroundFragment() {
        return operacoesFragment;
    }

    private BuscaDeMusicasRequest requestBusca;

    @Override
    public Map<String, Object> getTrackingData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The tracking origin is this class's simple name.
        map.put("origem", BuscaDeMusicasNovaActivity.class.getSimpleName());
        return map;
    }
}
