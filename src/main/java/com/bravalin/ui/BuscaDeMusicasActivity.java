/*
 * Searches songs by a text query, shows the paged results in a ListaDeMusicasFragment, and offers
 * artist suggestions in the action bar SearchView. Every search goes through realizarBusca, which
 * marks a new search, cancels the running request and loads offset 0. loadPage then builds the
 * request and hands it to the listener class, which fills the shared musicas list and switches the
 * loading and error views. Fields marked @Retained keep the query, results and flags across
 * recreation, so setupViews re-runs the search only when it is not the first load. The intent
 * query reaches the SearchView in onPrepareOptionsMenu.
 */
package com.bravalin.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.view.MenuItemCompat;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.SearchView.OnSuggestionListener;

import br.com.cybereagle.androidlibrary.annotation.Retained;
import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.R;
import com.bravalin.model.bean.ItemAutocomplete;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.ListaDeSugestoesArtistas;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.BravalinApp.TrackerName;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.rest.AutocompleteArtistasRequest;
import com.bravalin.service.rest.BuscaDeMusicasRequest;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;
import com.bravalin.ui.fragment.ListaDeMusicasFragment.MusicasAdapter;
import com.bravalin.ui.fragment.NovaPlaylistDialogFragment;
import com.bravalin.ui.fragment.OperacoesEmBackgroundFragment;
import com.bravalin.ui.fragment.OperacoesEmBackgroundFragment.OperacaoEmBackgroundCallback;
import com.bravalin.ui.interfaces.ActivityComOperacoesEmBackground;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.interfaces.ListaDeMusicasActivity;
import com.bravalin.ui.interfaces.TrackedActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BuscaDeMusicasActivity
    extends ConectadaComPlayerServiceActivity
    implements OperacaoEmBackgroundCallback, ActivityComOperacoesEmBackground, ActivityComPaginacao,
    ListaDeMusicasActivity, TrackedActivity {

  // preenchido por BuscaDeMusicasActivity$$ViewInjector
  View loadingIndicator;
  /**
   * Both are looked up in setupViews. On failure the listener hides loadingView and shows
   * errorView, and the retry handlers reverse that.
   */
  View loadingView;
  View errorView;

  /**
   * True from realizarBusca until the listener reports success or failure.
   */
  @Retained
  boolean buscando;

  /**
   * Tells the listener whether the next reply replaces musicas or is appended as a further page.
   * It is set in onFirstCreate and realizarBusca and cleared once the first page arrives.
   */
  @Retained
  boolean novaBusca;

  /**
   * Written through setExistemMaisItens and read back by hasMoreItems.
   */
  @Retained
  boolean existemMaisItens;

  /**
   * Current search text. It can be null when the intent carried none, and onPrepareOptionsMenu
   * then focuses the SearchView instead of clearing focus.
   */
  @Retained
  String query;

  @Inject
  ImagemService imagemService;

  SearchView searchView;

  /**
   * Result list shared with the listener, which clears and fills it; it is exposed through
   * getMusicas.
   */
  @Retained
  List<Musica> musicas;

  private Button buttonVoltar;

  private Button buttonNovaBusca;

  private ProgressDialog progressDialog;
  private OperacoesEmBackgroundFragment operacoesFragment;

  ListaDeMusicasFragment listaFragment;

  /**
   * The running search request, or null once the listener has handled its outcome; realizarBusca
   * cancels it before starting another.
   */
  BuscaDeMusicasRequest requisicao;

  private AdView adView;

  private RelativeLayout adContainer;

  /**
   * Taken from the intent. When true, the list opens in selection mode, the selection contextual
   * menu is used, the intent query is not submitted, and no progress dialog or
   * background-operations fragment is created.
   */
  @Retained
  private boolean retornarSelecionadas;

  private MenuItem searchMenuItem;

  /**
   * True only until the first setupViews ends, so later setupViews calls with retained state
   * search again.
   */
  @Retained
  private boolean primeiroCarregamento;

  /**
   * Whether onPrepareOptionsMenu submits the query to the SearchView. It is consumed after one use
   * so later menu refreshes only set the text.
   */
  @Retained
  private boolean submeterQuery;

  // Constantes
  static final String[] SUGGESTION_COLUMNS = { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
      SearchManager.SUGGEST_COLUMN_TEXT_2 };

  // respostas de autocomplete mais antigas que a última consulta são descartadas
  int sequenciaAutocomplete = 0;

  // id da sugestão que busca pelo texto digitado
  long idBuscaTexto = -9999;

  @Override
  public void onPreCreate(Bundle savedInstanceState) {
    super.onPreCreate(savedInstanceState);
  }

  @Override
  public void onFirstCreate(Bundle savedInstanceState) {

    Intent intent = getIntent();
    // Without an intent, query stays null and retornarSelecionadas stays false.
    if(intent != null) {
      query = intent.getStringExtra("PARAMETRO_QUERY");
      retornarSelecionadas = intent.getBooleanExtra("PARAMETRO_RETORNAR_SELECIONADAS", false);
    }

    musicas = new ArrayList<Musica>();
    novaBusca = true;
    primeiroCarregamento = true;

    // When the screen returns selected songs, the intent query is only shown in the SearchView,
    // not searched.
    if(retornarSelecionadas) {
      submeterQuery = false;
    } else {
      submeterQuery = true;
    }

  }

  @Override
  public void setupViews(Bundle savedInstanceState) {
    super.setupViews(savedInstanceState);

    setContentViewComMenu(R.layout.activity_busca_musicas_contribuidas);
    // Must follow setContentViewComMenu, because the injector looks up loadingIndicator in the
    // layout just set.
    ButterKnife.inject(this);

    // Carregar views
    if(!BravalinApp.instance.isPro()) {
      // iniciar o propaganda
      adView = new AdView(this);
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
      // Only emulator requests are marked as test requests; real devices get normal ads.
      AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
      adView.loadAd(adRequest);

      adContainer = (RelativeLayout) findViewById(R.id.ad_container);
      adContainer.addView(adView);
    }

    loadingView = findViewById(R.id.view_loading);
    errorView = findViewById(R.id.error_view);
    buttonVoltar = (Button) findViewById(R.id.button_voltar);
    buttonVoltar.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        intentUtils.voltar(BuscaDeMusicasActivity.this);
      }
    });
    buttonNovaBusca = (Button) findViewById(R.id.button_nova_busca);
    buttonNovaBusca.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry: swap the error view back to the loading view and search again with the current
        // query.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        realizarBusca();
      }
    });
    errorView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        realizarBusca();
      }
    });

    // Carregar fragment da lista
    listaFragment = (ListaDeMusicasFragment) getSupportFragmentManager().findFragmentById(
        R.id.list_fragment_musicas_contribuida);
    if(retornarSelecionadas) {
      listaFragment.setAbrirEmModoDeSelecao(true);
    }

    if(!retornarSelecionadas) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);

      // Only created outside selection mode, so getOperacoesEmBackgroundFragment returns null when
      // retornarSelecionadas is true.
      operacoesFragment = OperacoesEmBackgroundFragment.getInstance(this);
    }

    // On first creation the search starts from onPrepareOptionsMenu submitting the intent query.
    // On recreation the retained query is searched again here.
    if(!primeiroCarregamento) {
      realizarBusca();
    }

    primeiroCarregamento = false;

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releases the banner and detaches it so the destroyed activity's views are not kept by the
    // ad.
    if(adView != null) {
      adView.destroy();
      adView = null;
    }

    if(adContainer != null) {
      adContainer.removeAllViews();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_busca_de_musicas, menu);

    // SearchView
    searchMenuItem = menu.findItem(R.id.search);
    searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

    // Sugestões
    final MatrixCursor cursor = new MatrixCursor(SUGGESTION_COLUMNS, 1);
    // Starts on an empty cursor; onQueryTextChange swaps in a new cursor for each accepted
    // autocomplete reply.
    final BuscaDeMusicasActivity$CustomAdapter adapter = new BuscaDeMusicasActivity$CustomAdapter(this, this,
        R.layout.list_item_suggestion, cursor, new String[] {
        SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2 }, new int[] { R.id.suggestion_text_1 });
    searchView.setSuggestionsAdapter(adapter);

    searchView.setOnSuggestionListener(new OnSuggestionListener() {

      @Override
      public boolean onSuggestionSelect(int position) {
        // Returning true marks selection as handled, so moving through suggestions does not
        // rewrite the typed text.
        return true;
      }

      @Override
      public boolean onSuggestionClick(int position) {
        Cursor cursorSugestoes = searchView.getSuggestionsAdapter().getCursor();
        // Moves to row 0, then forward by position; clicking position 2 reads the third row.
        cursorSugestoes.moveToFirst();
        cursorSugestoes.move(position);
        query = cursorSugestoes.getString(1);
        // The search-for-text row shows 'Buscar "rock"'; the text between the quotes, trimmed,
        // gives back rock.
        if(cursorSugestoes.getLong(0) == idBuscaTexto) {
          query = query.substring("Buscar \"".length(), query.length() - 1).trim();
        }
        searchView.setQuery(query, false);

        realizarBusca();

        // Hides the keyboard so the results are visible after a suggestion is chosen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        return true;
      }
    });

    searchView.setQueryHint(getResources().getString(R.string.hint_search));
    searchView.setIconifiedByDefault(false);

    if(searchView != null) {
      searchView.setIconifiedByDefault(false);
      SearchView.OnQueryTextListener queryTextListener = new OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
          pesquisar(query);
          return true;
        }

        @Override
        public boolean onQueryTextChange(final String s) {

          // A fresh cursor per keystroke, filled only when this reply is still the newest.
          final MatrixCursor sugestoes = new MatrixCursor(SUGGESTION_COLUMNS, 1);

          AutocompleteArtistasRequest request = new AutocompleteArtistasRequest(BuscaDeMusicasActivity.this,
              s);

          sequenciaAutocomplete++;
          // Typing "ro" then "roc" gives posicao 1 and 2. If the reply for 1 arrives last, the
          // counter is already 2, so the check at onRequestSuccess drops it.
          final int posicao = sequenciaAutocomplete;

          // Replies are cached for a day under the request's own key, so retyping the same text
          // can be answered from cache.
          executeRequest(request, request.getCacheKey(), DurationInMillis.ONE_DAY,
              new BaseRequestListener<ListaDeSugestoesArtistas>() {

                @Override
                public void onRequestStart() {
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {

                }

                @Override
                public void onRequestSuccess(ListaDeSugestoesArtistas result) {
                  if(posicao >= sequenciaAutocomplete) {
                    for (int i = 0; i < result.size(); i++) {
                      ItemAutocomplete itemAutocomplete = result.get(i);
                      sugestoes.addRow(new String[] { itemAutocomplete.getId(), itemAutocomplete.getNome(),
                          itemAutocomplete.getFoto() });
                    }
                    // The search-for-text row goes last, only for non-empty text, and its quoted
                    // label is the one onSuggestionClick strips back to the raw text.
                    if(!s.isEmpty()) {
                      sugestoes.addRow(new String[] { idBuscaTexto + "", "Buscar \"" + s + "\"", null });
                    }

                    // changeCursor also closes the previous suggestion cursor.
                    adapter.changeCursor(sugestoes);
                    adapter.notifyDataSetChanged();
                  }
                }
              });

          return true;
        }
      };
      searchView.setOnQueryTextListener(queryTextListener);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {

    // When submeterQuery is true, setting the query also submits it, which reaches pesquisar
    // through onQueryTextSubmit.
    searchView.setQuery(query, submeterQuery);
    submeterQuery = false;
    // With no query the field takes focus for typing; otherwise focus is cleared so the keyboard
    // stays hidden over results.
    if(query == null) {
      searchView.requestFocus();
    } else {
      searchView.clearFocus();
    }

    return super.onPrepareOptionsMenu(menu);
  }

  final void realizarBusca() {
    {
      // Set before loadPage so the listener replaces the old results instead of appending to them.
      novaBusca = true;

      if(requisicao != null) {
        requisicao.cancel();
      }

      cancelarRequisicoesPendentes();
      buscando = true;
      // A new search always starts at offset 0; further pages come from other loadPage calls.
      loadPage(0);

      Map<String, Object> eventData = new HashMap<String, Object>();
      eventData.put("query", query);
      trackingUtils.track("Buscou músicas", eventData);
      logUtils.logDebug("Buscando músicas com a query: %s", query);

    }
  }

  @Override
  public ListViewWithLoadingIndicator getListView() {
    return listaFragment.getListView();
  }

  @Override
  public void loadPage(int offset) {
    // Stored so realizarBusca can cancel it; each loadPage call replaces the previous reference.
    requisicao = new BuscaDeMusicasRequest(this, query, offset);
    try {
      // Analytics failures are swallowed so a tracking error never stops the search.
      BravalinApp.instance.getTracker(TrackerName.APP_TRACKER)
          .send(new HitBuilders.EventBuilder().setCategory("PLAYER").setAction("BUSCA").setLabel(query).build());
    } catch (Exception e) {
      // Não conseguiu enviar o track para o GoogleAnalytics :(
    }
    // Each page gets its own listener bound to this activity, passed with cache duration -1.
    executeRequest(requisicao, requisicao.getCacheKey(), -1,
        new BuscaDeMusicasActivity$BuscaDeMusicasRequestListener(this));
  }

  @Override
  public void setExistemMaisItens(boolean value) {
    this.existemMaisItens = value;

  }

  @Override
  public boolean hasMoreItems() {
    return existemMaisItens;
  }

  /**
   * Entry point for a submitted query: store it, search, and drop focus so the keyboard closes.
   */
  private void pesquisar(String query) {
    this.query = query;
    realizarBusca();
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
  protected Integer getDefaultViewId() {
    return R.id.menu_buscar;
  }

  @Override
  public List<Musica> getMusicas() {
    return musicas;
  }

  @Override
  public int getMenuContextualDeMusicas() {
    // Selection mode gets its own contextual menu for the result list.
    return retornarSelecionadas ? R.menu.menu_contextual_resultados_selecao : R.menu.menu_contextual_resultados;
  }

  @Override
  public boolean handleContextualMenu(ActionMode mode, MenuItem item, List<Musica> musicas,
      List<Musica> musicasSelecionadas, MusicasAdapter musicasAdapter) {
    // Contextual menu items are not handled here.
    return false;
  }

  @Override
  public ViewGroup getListViewHeader() {
    // The result list has no header view.
    return null;
  }

  @Override
  public OperacoesEmBackgroundFragment getOperacoesEmBackgroundFragment() {
    return operacoesFragment;
  }

  @Override
  public ProgressDialog getProgressDialog() {
    return progressDialog;
  }

  @Override
  public void onOperacaoConcluida(int codigo, RespostaApi resposta, Serializable dados) {
    // Background operation results are passed to NovaPlaylistDialogFragment to finish.
    NovaPlaylistDialogFragment.concluir(this, resposta);
  }

  @Override
  protected boolean isTelaPrincipal() {
    return false;
  }

  @Override
  public Map<String, Object> getTrackingData() {
    // Identifies this screen as the origin of tracked events.
    Map<String, Object> dados = new HashMap<String, Object>();
    dados.put("origem", BuscaDeMusicasActivity.class.getSimpleName());
    return dados;
  }
}
