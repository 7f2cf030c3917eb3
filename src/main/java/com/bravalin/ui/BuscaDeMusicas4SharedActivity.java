/*
 * Runs a music search screen: a text query is sent as paged requests, and the results are shown in
 * a ListaDeMusicasFragment, while each keystroke in the SearchView fetches artist suggestions. A
 * query comes from an intent extra, a submitted text or a clicked suggestion, and all of these
 * reach buscarMusicas. That method cancels earlier work, marks a new search and loads page 0.
 * BuscaDeMusicasRequestListener then replaces or extends the shared musicas list and switches
 * between the list, loading-indicator and error views. Fields marked @Retained carry the query,
 * results and flags across recreation, and setupViews re-runs the search on a recreated instance.
 */
package com.bravalin.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import br.com.cybereagle.androidlibrary.annotation.Retained;
import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.R;
import com.bravalin.model.bean.ItemAutocomplete;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.ListaDeMusicas4Shared;
import com.bravalin.model.bean.rest.ListaDeSugestoesArtistas;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.BravalinApp.TrackerName;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.rest.AutocompleteArtistasRequest;
import com.bravalin.service.rest.BuscaDeMusicas4SharedRequest;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;
import com.bravalin.ui.fragment.ListaDeMusicasFragment.MusicasAdapter;
import com.bravalin.ui.fragment.NovaPlaylistDialogFragment;
import com.bravalin.ui.fragment.OperacoesEmBackgroundFragment;
import com.bravalin.ui.fragment.OperacoesEmBackgroundFragment.OperacaoEmBackgroundCallback;
import com.bravalin.ui.interfaces.ActivityComOperacoesEmBackground;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.interfaces.ListaDeMusicasActivity;
import com.bravalin.ui.interfaces.TrackedActivity;
import com.bravalin.ui.listener.PaginacaoRequestListener;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BuscaDeMusicas4SharedActivity extends ConectadaComPlayerServiceActivity implements
        OperacaoEmBackgroundCallback, ActivityComOperacoesEmBackground, ActivityComPaginacao, ListaDeMusicasActivity,
        TrackedActivity {

    /**
     * Suggestion cursor layout: column 0 is a numeric id, column 1 the shown text, and column 2
     * the image URL that CustomAdapter.bindView reads.
     */
    static final String[] COLUNAS_SUGESTAO = new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2};

    /**
     * Created only for non-pro users; otherwise it stays null, which is why onDestroy checks it.
     */
    private AdView adView;
    private RelativeLayout containerAdView;

    View containerLista;

    View containerErro;

    private Button botaoTentarNovamente;
    private Button botaoOpcoes;

    /**
     * Filled by ButterKnife.inject in setupViews through the generated injector.
     */
    View indicadorCarregando;

    /**
     * Same list instance is returned by getMusicas to the fragment, so the listener's clear and
     * addAll become visible after notifyDataSetChanged.
     */
    @Retained
    List<Musica> musicas;

    /**
     * True while the next response starts a fresh result set: onRequestStart then hides the list,
     * and onRequestSuccess clears the old results before appending and sets this back to false, so
     * later pages append.
     */
    @Retained
    boolean novaBusca;

    /**
     * Set true by buscarMusicas and false after any success or failure.
     */
    @Retained
    boolean carregando;

    /**
     * Written through setExistemMaisItens and reported by hasMoreItems.
     */
    @Retained
    boolean existemMaisItens;

    /**
     * Tells onPrepareOptionsMenu whether to submit the query it places into the SearchView; it is
     * consumed there, so a later menu preparation does not submit again.
     */
    @Retained
    boolean submeterQuery;

    @Inject
    ImagemService imagemService;

    ListaDeMusicasFragment listaFragment;

    /**
     * Current search text; null means no search has been asked for yet.
     */
    @Retained
    String query;

    /**
     * Set from the intent; when true, the list opens in selection mode, uses the returning
     * contextual menu, and no progress dialog or background-operations fragment is created.
     */
    @Retained
    private boolean retornarSelecionadas;

    SearchView searchView;

    private MenuItem menuItemBusca;

    /**
     * Request for the page in flight; cancelled when a new search starts and cleared by
     * finalizarCarregamento.
     */
    BuscaDeMusicas4SharedRequest requestBusca;

    private ProgressDialog progressDialog;

    private OperacoesEmBackgroundFragment operacoesEmBackgroundFragment;

    /**
     * True only between onFirstCreate and the end of the first setupViews; because it is retained,
     * a recreated instance sees false and re-runs the search itself.
     */
    @Retained
    private boolean primeiraExecucao;

    // Respostas de autocomplete mais antigas que a última digitação são descartadas
    int sequenciaBusca = 0;

    // Id da sugestão que busca pelo próprio texto digitado
    long idItemBuscar = -9999;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
    }

    /**
     * Initialises the retained state: reads the query and mode from the intent, starts an empty
     * result list and marks the next load as a new search.
     */
    @Override
    public void onFirstCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent, query stays null and retornarSelecionadas stays false.
        if (null != intent) {
            this.query = intent.getStringExtra("PARAMETRO_QUERY");
            retornarSelecionadas = intent.getBooleanExtra("PARAMETRO_RETORNAR_SELECIONADAS", false);
        }

        musicas = new ArrayList<Musica>();
        this.novaBusca = true;
        this.primeiraExecucao = true;

        // In selection mode the query is only shown in the SearchView, not submitted
        // automatically.
        if (this.retornarSelecionadas) {
            this.submeterQuery = false;
        } else {
            this.submeterQuery = true;
        }
    }

    /**
     * Builds the layout, injects views, adds the ad banner, wires the retry handlers and
     * configures the list fragment, then decides whether to repeat the search.
     */
    @Override
    public void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        setContentViewComMenu(R.layout.lista_com_error_layout);
        ButterKnife.inject(this);

        // Ads load only for non-pro users, and the emulator is registered as a test device.
        if (!BravalinApp.instance.isPro()) {
            this.adView = new AdView(this);
            this.adView.setAdSize(AdSize.SMART_BANNER);
            this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            this.adView.loadAd(adRequest);

            containerAdView = (RelativeLayout) findViewById(R.id.view_container_for_ad);
            containerAdView.addView(adView);
        }

        containerLista = findViewById(R.id.listContainer);
        containerErro = findViewById(R.id.errorContainer);

        botaoOpcoes = (Button) findViewById(R.id.botao_opcoes);
        botaoOpcoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentUtils.abrirOpcoes(BuscaDeMusicas4SharedActivity.this);
            }
        });

        botaoTentarNovamente = (Button) findViewById(R.id.buttonRetry);
        // The retry button and a tap on the error area do the same thing: hide the error, show the
        // list and repeat the current query from page 0.
        botaoTentarNovamente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                containerErro.setVisibility(View.GONE);
                containerLista.setVisibility(View.VISIBLE);
                buscarMusicas();
            }
        });
        containerErro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                containerErro.setVisibility(View.GONE);
                containerLista.setVisibility(View.VISIBLE);
                buscarMusicas();
            }
        });

        this.listaFragment = (ListaDeMusicasFragment) getSupportFragmentManager().findFragmentById(
                R.id.list_de_musicas_fragment);
        // Result titles get three lines.
        this.listaFragment.setQtdeDeLinhasTitulo(3);
        if (this.retornarSelecionadas) {
            this.listaFragment.setAbrirEmModoDeSelecao(true);
        }

        // Both stay null in selection mode, so getProgressDialog and
        // getOperacoesEmBackgroundFragment return null there.
        if (!this.retornarSelecionadas) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            this.operacoesEmBackgroundFragment = OperacoesEmBackgroundFragment.getInstance(this);
        }

        // On first launch the search starts instead through onPrepareOptionsMenu submitting the
        // query; on recreation with a query, the search is repeated here and replaces the retained
        // results.
        if (!primeiraExecucao && this.query != null) {
            buscarMusicas();
        }
        primeiraExecucao = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the banner and detaches it from its container so the destroyed activity keeps
        // no ad view.
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }

        if (this.containerAdView != null) {
            this.containerAdView.removeAllViews();
        }
    }

    /**
     * Sets up the search action view with a suggestions adapter that starts on an empty cursor,
     * plus listeners for suggestion clicks, submits and typing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busca, menu);

        menuItemBusca = menu.findItem(R.id.buscar);
        searchView = (SearchView) MenuItemCompat.getActionView(menuItemBusca);

        MatrixCursor matrixCursor = new MatrixCursor(COLUNAS_SUGESTAO, 1);

        final CustomAdapter adapter = new CustomAdapter(this, this, R.layout.autocomplete_item, matrixCursor,
                new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2}, new int[]{R.id.autocompleteTexto});

        searchView.setSuggestionsAdapter(adapter);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true consumes the highlight, so the SearchView does not rewrite the
                // query text while suggestions are browsed.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                // moveToFirst followed by move(position) lands on row position; for example,
                // position 2 ends on the third row.
                cursor.moveToFirst();
                cursor.move(position);

                query = cursor.getString(1);

                long id = cursor.getLong(0);
                // The synthetic row's text has the form Buscar "texto"; the prefix of length 8 and
                // the final quote are stripped, so 'Buscar "abc"' (length 12) gives substring(8,
                // 11) = "abc".
                if (id == idItemBuscar) {
                    query = query.substring("Buscar \"".length(), query.length() - 1).trim();
                }

                // The query is set without submitting, which would search twice; the search is run
                // directly and the keyboard is hidden.
                searchView.setQuery(query, false);
                BuscaDeMusicas4SharedActivity.this.buscarMusicas();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                return true;
            }
        });

        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        searchView.setIconifiedByDefault(false);

        if (searchView != null) {
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String texto) {
                    BuscaDeMusicas4SharedActivity.this.pesquisar(texto);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(final String texto) {
                    final MatrixCursor matrixCursor = new MatrixCursor(COLUNAS_SUGESTAO, 1);
                    AutocompleteArtistasRequest request = new AutocompleteArtistasRequest(BuscaDeMusicas4SharedActivity.this,
                            texto);

                    // The captured sequence number lets stale answers be dropped: typing "a" then
                    // "ab" gives 1 and 2, so a response for 1 arriving after the second keystroke
                    // fails i >= sequenciaBusca and is ignored.
                    final int i = ++sequenciaBusca;
                    BuscaDeMusicas4SharedActivity.this.executeRequest(request, request.getCacheKey(), 86400000L,
                            new BaseRequestListener<ListaDeSugestoesArtistas>() {
                                @Override
                                public void onRequestStart() {

                                }

                                @Override
                                public void onRequestFailure(SpiceException spiceException) {
                                    ;
                                }

                                @Override
                                public void onRequestSuccess(ListaDeSugestoesArtistas artistas) {
                                    if (i >= sequenciaBusca) {
                                        for (int i = 0; i < artistas.size(); i++) {
                                            ItemAutocomplete item = artistas.get(i);
                                            matrixCursor.addRow(new String[]{
                                                    item.getId(),
                                                    item.getNome(),
                                                    item.getFoto()
                                            });
                                        }

                                        // For non-empty text, a last row carrying idItemBuscar is
                                        // added to offer a plain search for exactly what was
                                        // typed; it has no image.
                                        if (!texto.isEmpty()) {
                                            matrixCursor.addRow(new String[]{
                                                    idItemBuscar + "",
                                                    "Buscar \"" + texto + "\"",
                                                    null
                                            });
                                        }

                                        // changeCursor swaps in the new rows and closes the
                                        // previous cursor.
                                        adapter.changeCursor(matrixCursor);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Places the current query into the SearchView, submitting it only the first time, which
     * routes through onQueryTextSubmit to pesquisar. Focus goes to the field when there is no
     * query, and is cleared otherwise so the keyboard stays hidden over results.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        searchView.setQuery(this.query, this.submeterQuery);
        this.submeterQuery = false;

        if (this.query == null) {
            searchView.requestFocus();
        } else {
            searchView.clearFocus();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Restarts the search for the current query at page 0: it marks a new search, cancels the
     * running page request and other pending requests, loads the first page, then records a
     * tracking event and a debug log with the query.
     */
    final void buscarMusicas() {
        this.novaBusca = true;
        if (this.requestBusca != null) {
            requestBusca.cancel();
        }
        cancelarRequisicoesPendentes();
        this.carregando = true;
        this.loadPage(0);

        Map<String, Object> parametros = new HashMap<String, Object>();
        parametros.put("query", this.query);
        trackingUtils.track("Buscou músicas", parametros);

        logUtils.logDebug("Buscando músicas com a query: %s", this.query);
    }

    @Override
    public ListViewWithLoadingIndicator getListView() {
        return this.listaFragment.getListView();
    }

    /**
     * Builds a request for the current query and the given page and runs it with a new result
     * listener, passing -1 as the cache duration. Exceptions from the analytics event are
     * swallowed so tracking problems never block the search.
     */
    @Override
    public void loadPage(int pagina) {
        this.requestBusca = new BuscaDeMusicas4SharedRequest(this, this.query, pagina);

        try {
            BravalinApp.instance.getTracker(TrackerName.APP_TRACKER)
                    .send(new EventBuilder().setCategory("PLAYER").setAction("BUSCA").setLabel(query).build());
        } catch (Exception e) {
        }

        this.executeRequest(requestBusca, this.requestBusca.getCacheKey(), -1, new BuscaDeMusicasRequestListener(this));
    }

    @Override
    public void setExistemMaisItens(boolean existemMaisItens) {
        this.existemMaisItens = existemMaisItens;
    }

    @Override
    public boolean hasMoreItems() {
        return this.existemMaisItens;
    }

    /**
     * Handles a submitted text: stores it as the query, restarts the search and drops focus to
     * close the keyboard.
     */
    private void pesquisar(String texto) {
        this.query = texto;
        this.buscarMusicas();
        this.searchView.clearFocus();
    }

    /**
     * Static, holding the activity explicitly; it updates the activity's views and retained flags
     * as each page request progresses.
     */
    static class BuscaDeMusicasRequestListener extends PaginacaoRequestListener<ListaDeMusicas4Shared> {

        final BuscaDeMusicas4SharedActivity activity;

        /**
         * Recebe a activity que exibe os resultados da busca.
         */
        protected BuscaDeMusicasRequestListener(BuscaDeMusicas4SharedActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onRequestStart() {
            // Only the first page of a new search hides the list behind the loading indicator;
            // further pages keep the current results visible.
            if (this.activity.novaBusca) {
                this.activity.listaFragment.getListView().setVisibility(View.GONE);
                this.activity.indicadorCarregando.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows the error area in place of the list; its retry handlers repeat the search from
         * page 0.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Log.e("Bravalin", "Falha na busca de músicas", spiceException);
            this.finalizarCarregamento();

            this.activity.containerErro.setVisibility(View.VISIBLE);
            this.activity.containerLista.setVisibility(View.GONE);
            this.activity.carregando = false;
        }

        @Override
        public void onRequestSuccess(ListaDeMusicas4Shared result) {
            super.onRequestSuccess(result);
            List<Musica> listaCorrente = this.activity.musicas;

            // Page 0 of a new search replaces the old results, for example 20 old items become the
            // 20 new ones; a following page then appends, giving 40.
            if (this.activity.novaBusca) {
                listaCorrente.clear();
                this.activity.novaBusca = false;
            }

            this.activity.carregando = false;
            listaCorrente.addAll(result);

            this.activity.listaFragment.getMusicasAdapter().notifyDataSetChanged();

            this.finalizarCarregamento();
        }

        /**
         * Shared end of success and failure: forgets the finished request, shows the list and
         * hides the loading indicator.
         */
        private void finalizarCarregamento() {
            this.activity.requestBusca = null;
            this.activity.listaFragment.getListView().setVisibility(View.VISIBLE);
            this.activity.indicadorCarregando.setVisibility(View.GONE);
            this.activity.carregando = false;
        }
    }

    /**
     * Renders suggestion rows: column 1 gives the text, and column 0 chooses the icon, a search
     * icon for the synthetic row and the artist image from column 2 otherwise.
     */
    static class CustomAdapter extends SimpleCursorAdapter {

        final BuscaDeMusicas4SharedActivity activity;
        private int layoutId;
        private Context context;
        private final LayoutInflater inflater;
        private Cursor cursor;

        public CustomAdapter(BuscaDeMusicas4SharedActivity activity, Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);

            this.activity = activity;
            this.layoutId = layout;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.cursor = c;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflated without a parent; bindView looks up the text and image children inside it.
            return inflater.inflate(layoutId, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView textView = (TextView) view.findViewById(R.id.autocompleteTexto);
            ImageView iconeArtista = (ImageView) view.findViewById(R.id.autocompleteImagem);

            textView.setText(cursor.getString(1));

            long id = cursor.getLong(0);
            // The id matching idItemBuscar marks the row added in onQueryTextChange for searching
            // the typed text.
            if (id == this.activity.idItemBuscar) {
                Picasso.with(context).load(R.drawable.ic_action_search).into(iconeArtista);
            } else {
                this.activity.imagemService.showImageWithPlaceholder(cursor.getString(2), iconeArtista, R.drawable.playlist_icon);
            }
        }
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
    protected Integer getDefaultViewId() {
        return R.id.menu_buscar;
    }

    /**
     * Returns the live result list rather than a copy.
     */
    @Override
    public List<Musica> getMusicas() {
        return this.musicas;
    }

    @Override
    public int getMenuContextualDeMusicas() {
        // Selection mode uses the menu variant with a return action; both variants leave out
        // sharing.
        return this.retornarSelecionadas ? R.menu.lista_de_musicas_retornar_semcompartilhar : R.menu.lista_de_musicas_semcompartilhar;
    }

    @Override
    public boolean handleContextualMenu(ActionMode mode, MenuItem menuItem, List<Musica> musicasSelecionadas,
                                        List<Musica> todasMusicas, MusicasAdapter adapter) {
        // Handles no contextual action itself and returns false for all of them.
        return false;
    }

    @Override
    public ViewGroup getListViewHeader() {
        // The result list has no header.
        return null;
    }

    @Override
    public void onOperacaoConcluida(int tipo, RespostaApi respostaApi, Serializable listaDeMusicas) {
        // Hands every finished background operation's API response to
        // NovaPlaylistDialogFragment.concluir, whatever its type or list.
        NovaPlaylistDialogFragment.concluir(this, respostaApi);
    }

    @Override
    protected boolean isTelaPrincipal() {
        return false;
    }

    @Override
    public OperacoesEmBackgroundFragment getOperacoesEmBackgroundFragment() {
        return this.operacoesEmBackgroundFragment;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        // Null in selection mode, since setupViews skips creating it there.
        return this.progressDialog;
    }

    @Override
    public Map<String, Object> getTrackingData() {
        // Tracking data names this screen as the origin through its simple class name.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("origem", BuscaDeMusicas4SharedActivity.class.getSimpleName());

        return data;
    }
}
