/*
 * Hosts the music search screen. A search box in the action bar asks a remote autocomplete request
 * for artist suggestions on every keystroke. A submitted or chosen query is handed to the fragment
 * of the current tab page through IRecarregavel.atualizarBusca. The same call reloads a page when
 * the user switches tabs or when a download-finished broadcast refreshes the map of downloaded
 * songs that the result rows read. Around this, the screen shows banners and rate-limited
 * interstitial ads for non-pro users and registers the device for push messages when no user is
 * stored. It also holds the shared row holder, the search-result fragment base and the tab pager
 * adapter.
 */
package com.bravalin.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.cybereagle.androidlibrary.annotation.Retained;
import br.com.cybereagle.androidwidgets.view.SimpleListViewWithLoadingIndicator;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.R;
import com.bravalin.model.bean.ItemAutocomplete;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.Trends;
import com.bravalin.model.bean.Usuario;
import com.bravalin.model.bean.rest.ListaDeSugestoesArtistas;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.persistence.UsuarioDAO;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.rest.AutocompleteArtistasRequest;
import com.bravalin.service.rest.BuscaDeMusicas4SharedRequest;
import com.bravalin.ui.fragment.ListaDeMusicas4SharedFragment;
import com.bravalin.ui.fragment.ListaDeMusicasSoundCloudFragment;
import com.bravalin.util.AppRater;
import com.bravalin.util.ArquivoUtils;
import com.bravalin.util.IntentUtils;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.interstitial.InterstitialAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;

/**
 * Tela de busca de músicas
 */
public class NovaBuscaDeMusicasActivity extends ConectadaComPlayerServiceActivity {

    public View conteudo;
    @Inject
    ImagemService imagemService;
    @Inject
    AppRater appRater;
    @Inject
    MusicaDAO musicaDAO;
    @Inject
    ArquivoUtils arquivoUtils;
    @Retained
    boolean buscaIniciada;
    @Retained
    boolean buscando;
    @Retained
    Trends trends;
    @Retained
    String query;
    @Retained
    boolean atualizarQuery;
    ViewPager viewPager;
    /**
     * Downloaded songs keyed by song id; loaded in setupViews and reloaded on each download
     * broadcast, and read by result rows to show offline status.
     */
    Map<String, Musica> musicasOffline;
    InterstitialAd interstitialAd;
    View painelAnuncio;
    private boolean inicializado;
    private RelativeLayout adLayout; //para o admob
    private AdView adView;
    private View carregando;
    private BuscaDeMusicas4SharedRequest buscaRequest;
    private PagerSlidingTabStrip tabs;
    private MyAdapter pagerAdapter;
    private BroadcastReceiver receiver;
    GoogleCloudMessaging gcm;
    String senderId = "YOUR_GCM_SENDER_ID";
    String registrationId;
    private Button botao1;
    private View bloqueioDeCliques;
    private Button botao2;
    private in.ubee.api.ads.interstitial.InterstitialAd ubeeInterstitial;
    /**
     * Column order fixes the indices used elsewhere: 0 is the row id, 1 the shown text, 2 the
     * artist photo URL.
     */
    static final String[] COLUNAS_SUGESTAO = new String[]{
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2
    };
    /**
     * Incremented on each keystroke; an autocomplete response only updates the suggestions if no
     * newer keystroke has happened since its request.
     */
    int contadorBuscas = 0;

    /**
     * Row id of the extra "search for the typed text" suggestion; it tells that row apart from
     * artist rows, which carry their artist ids.
     */
    long idSugestaoBusca = -9999;

    private MenuItem searchItem;
    SearchView searchView;

    @Override
    protected Integer getDefaultViewId() {
        return R.id.menu_buscar;
    }

    /**
     * Clears the banner container and destroys the AdMob banner; the fields are only set when that
     * banner was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
    }

    /**
     * Runs on first creation only: starts with empty trend lists and takes an initial query from
     * the launching intent, which may be null.
     */
    @Override
    public void onFirstCreate(Bundle savedInstanceState) {
        trends = new Trends();
        trends.setMusicas(new ArrayList<Musica>());
        trends.setPlaylists(new ArrayList<>());
        trends.setArtistas(new ArrayList<>());
        Intent intent = getIntent();
        if (intent != null) {

            query = intent.getStringExtra("PARAMETRO_QUERY");
        }
        inicializado = true;
    }


    /**
     * Shows the AdMob interstitial only once it has finished loading; otherwise does nothing.
     */
    public void mostrarInterstitialSeCarregado() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }



    /**
     * Non-pro users only. The timestamp is saved before loading, so the 15-second gate in
     * setupViews counts from the request. The network is chosen from the preference value, which
     * must be non-null because equals is called on it.
     */
    public void exibirInterstitial() {
        if (!BravalinApp.instance.isPro()) {
            preferencias.saveDataAbriuInterstitialPlayer();
            if (preferencias.getRedeDeAnuncios().equals("inloco")) {
                carregarInterstitialUbee();
            } else {
                carregarInterstitialAdMob();
            }
        }
    }

    /**
     * May be called from any thread; the panel is shown on the main thread.
     */
    void mostrarPainel(final View painel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                painel.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Not posted to the UI thread, unlike mostrarPainel, so callers must already be on the main
     * thread, as the click listener that uses it is.
     */
    void esconderPainel(View painel) {
        painel.setVisibility(View.GONE);
    }

    /**
     * Creates a new Ubee interstitial on every call and shows it as soon as it loads; load errors
     * are only printed.
     */
    public void carregarInterstitialUbee() {
        ubeeInterstitial = new in.ubee.api.ads.interstitial.InterstitialAd(this);
        ubeeInterstitial.setReloadDelay(30);

        ubeeInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(in.ubee.api.ads.interstitial.InterstitialAd interstitialAd) {
                interstitialAd.show();
            }

            @Override
            public void onAdShown(in.ubee.api.ads.interstitial.InterstitialAd interstitialAd) {
                super.onAdShown(interstitialAd);
            }

            @Override
            public void onAdClicked(in.ubee.api.ads.interstitial.InterstitialAd interstitialAd) {
                super.onAdClicked(interstitialAd);
            }

            @Override
            public void onAdError(in.ubee.api.ads.interstitial.InterstitialAd interstitialAd, AdError adError) {
                System.out.println("erro: " + adError.toString());
                super.onAdError(interstitialAd, adError);
            }
        });
        ubeeInterstitial.loadAd();
    }

    private void carregarInterstitialAdMob() {
        // A no-argument Handler is bound to the calling thread's looper, so the load runs on that
        // thread 200 ms after this call.
        Handler adHandler = new Handler() {
            @Override
            public void handleMessage(Message msgHandler) {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                interstitialAd.loadAd(adRequest);
                // The listener is attached right after loadAd, within the same message. Its onAdLoaded()
                // override shows the ad through mostrarInterstitialSeCarregado.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mostrarInterstitialSeCarregado();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // The close callback waits one second on a single-thread scheduler and
                        // then shows the ad panel. With the default executor policy, shutdown
                        // still lets the already scheduled task run before the thread ends.
                        // mostrarPainel posts to the UI thread because this task runs on the
                        // worker thread.
                        ScheduledExecutorService worker =
                                Executors.newScheduledThreadPool(1);
                        Runnable task = new Runnable() {
                            public void run() {
                                mostrarPainel(painelAnuncio);
                            }
                        };
                        worker.schedule(task, 1, TimeUnit.SECONDS);
                        worker.shutdown();
                    }
                });
            }
        };
        if (adHandler != null) {
            adHandler.sendEmptyMessageDelayed(0, 200);
        }
    }


    /**
     * A stored user becomes the app's current user. Without one, the device registers for push
     * messages in the background, because the register call blocks on the network.
     */
    private void registrarDispositivo() {
        final UsuarioDAO dao = new UsuarioDAO();
        Usuario usuario = dao.findUsuario(this);
        if (usuario != null) {
            BravalinApp.currentUser = usuario;
        } else {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    String msg = "";
                    try {
                        if (gcm == null) {
                            gcm = GoogleCloudMessaging.getInstance(NovaBuscaDeMusicasActivity.this);
                        }
                        // Keeps the returned registration id in the field; the built message only
                        // becomes the task's result.
                        registrationId = gcm.register(senderId);
                        msg = "Device registered, registration ID=" + registrationId;
                    } catch (IOException ex) {
                        if (ex != null) {
                            msg = "Error :" + ex.getMessage();
                        }
                    }
                    return msg;
                }
            }.execute(null, null, null);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on every resume and removed in onPause. It reloads the
        // downloaded-songs map and asks the visible page to rerun the current query so offline
        // labels refresh. The fragment is found by the tag FragmentPagerAdapter gives its pages,
        // "android:switcher:<pager id>:<position>".
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                Musica musica = (Musica) bundle.getSerializable("MUSICA");
                musicasOffline = BravalinApp.getMusicasById();
                IRecarregavel fragment = (IRecarregavel) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
                        + viewPager.getCurrentItem());
                fragment.atualizarBusca(query);
            }
        };
        registerReceiver(receiver, new IntentFilter("BAIXOU_MUSICAS"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is ignored.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException irae) {

        }

    }

    /**
     * Creates the Ubee smart banner and adds it to the same container the AdMob banner uses.
     */
    @Override
    public void showUbeeBanner() {
        in.ubee.android.view.AdvertisementView adView = new in.ubee.android.view.AdvertisementView(this);
        adView.setType(AdType.SMART_BANNER);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        adLayout.addView(adView);
        adView.loadAd();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        setContentViewComMenu(R.layout.activity_busca_musicas);
        painelAnuncio = findViewById(R.id.painel_ad);

        // This view consumes its clicks so touches do not reach the views beneath it.
        bloqueioDeCliques = findViewById(R.id.view1);
        bloqueioDeCliques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //engole o click
            }
        });
        botao1 = (Button) findViewById(R.id.botao1);
        botao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NovaBuscaDeMusicasActivity.this.esconderPainel(painelAnuncio);
            }
        });
        botao2 = (Button) findViewById(R.id.botao_2);
        botao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentUtils.openStore(NovaBuscaDeMusicasActivity.this);
            }
        });

        // The interstitial object must exist before exibirInterstitial, because the AdMob path
        // loads into this field.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        Date lastInterstitialAd = preferencias.getDataAbriuInterstitialPlayer();
        // Allows at most one interstitial per 15 seconds. Last shown 10 s ago gives 10000 ms and
        // no ad; 20 s ago gives 20000 ms and an ad. getDataAbriuInterstitialPlayer must return a
        // non-null date.
        if (new Date().getTime() - lastInterstitialAd.getTime() > 15000) {
            exibirInterstitial();
        }
        // Loaded before the pager is built so result rows can check downloaded songs as soon as
        // they bind.
        musicasOffline = BravalinApp.getMusicasById();
        Bundle bundle = getIntent().getExtras();
        // When launched with this extra, the app's store page opens through a market URI. The web
        // store page is used if no app handles that URI.
        if (bundle != null && bundle.containsKey("abrir_play_store")) {
            final String appPackageName = getPackageName();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }


        // The pager adapter receives the query known at this point; later queries reach pages
        // through atualizarBusca.
        pagerAdapter = new MyAdapter(getSupportFragmentManager(), getResources(), query);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Turns off saved-state handling for the pager, so its page state is not kept by the view
        // across recreation.
        viewPager.setSaveEnabled(false);


        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        viewPager.setAdapter(pagerAdapter);

        // Bind the tabs to the ViewPager
        tabs.setViewPager(viewPager);

        // Set the layout references
        carregando = findViewById(R.id.carregando);

        conteudo = findViewById(R.id.view_principal);

        ButterKnife.inject(this);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            // Each time a tab is selected, its fragment is told to run the current query so its
            // results match the search box.
            @Override
            public void onPageSelected(int i) {
                IRecarregavel fragment = (IRecarregavel) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
                        + viewPager.getCurrentItem());
                fragment.atualizarBusca(query);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Banners only for non-pro users, as with interstitials.
        if (!BravalinApp.instance.isPro()) {
            showBanner();
        }

        appRater.showRatingIfDue(this);

        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));

        registrarDispositivo();
    }

    /**
     * Keeps the banner and its container in fields so onDestroy can release them.
     */
    @Override
    public void showAdMobBanner() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        adView.loadAd(request);

        adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        adLayout.addView(adView);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected boolean deveExibirPlayer() {
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        searchItem = menu.findItem(R.id.search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Starts with an empty suggestion cursor; each keystroke swaps in a new cursor with the
        // returned artists.
        final MatrixCursor cursorSugestao = new MatrixCursor(COLUNAS_SUGESTAO, 1);

        final SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(this, this, R.layout.item_sugestao_busca, cursorSugestao,
                new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_TEXT_2}, new int[]{R.id.tv_nome_musica});

        searchView.setSuggestionsAdapter(adapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int id) {
                return true;
            }

            // SearchView passes the position of the clicked row, so moving to the first row and
            // then by that amount lands on it. Column 1 gives the text.
            @Override
            public boolean onSuggestionClick(int id) {
                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                cursor.moveToFirst();
                cursor.move(id);
                NovaBuscaDeMusicasActivity.this.query = cursor.getString(1);
                // For the search-for row, strips the leading `Buscar "` (8 characters) and the
                // final quote. Example: `Buscar "rock "` gives `rock `, trimmed to `rock`.
                if (cursor.getLong(0) == idSugestaoBusca) {
                    query = query.substring("Buscar \"".length(), query.length() - 1)
                            .trim();
                }
                // Updates the box without submitting, so executeSearch runs only once; the
                // keyboard is then hidden.
                searchView.setQuery(NovaBuscaDeMusicasActivity.this.query, false);

                executeSearch();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                return true;
            }
        });
        searchView.setQueryHint(getResources().getString(R.string.action_search_hint));
        searchView.setIconifiedByDefault(false);
        if (searchView != null) {
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    //Here u can get the value "query" which is entered in the search box.
                    aplicarBusca(query);
                    return true;
                }

                // Stores the submitted text as the screen's query, reloads the current page, and
                // clears focus to drop the keyboard.
                protected void aplicarBusca(String query) {
                    NovaBuscaDeMusicasActivity.this.query = query;
                    executeSearch();
                    searchView.clearFocus();
                }


                @Override
                public boolean onQueryTextChange(final String newText) {
                    //Here u can get the value "newText" which is entered in the search dialog.
                    final MatrixCursor cursor = new MatrixCursor(COLUNAS_SUGESTAO, 1);

                    // Each keystroke starts its own request and records its sequence number in i.
                    // Responses are cached for one day under the request's cache key.
                    final AutocompleteArtistasRequest request = new AutocompleteArtistasRequest(NovaBuscaDeMusicasActivity.this, newText);
                    contadorBuscas++;
                    final int i = contadorBuscas;

                    executeRequest(request, request.getCacheKey(), DurationInMillis.ONE_DAY,
                            new BaseRequestListener<ListaDeSugestoesArtistas>() {

                                @Override
                                public void onRequestStart() {
                                }

                                // Failures are ignored, so the previous suggestions stay shown.
                                @Override
                                public void onRequestFailure(SpiceException exception) {

                                }

                                @Override
                                public void onRequestSuccess(final ListaDeSugestoesArtistas usuarios) {
                                    // Ignora respostas de buscas anteriores à última digitada
                                    if (i >= contadorBuscas) {
                                        // Example: typing "ab" then "abc" gives numbers 1 and 2.
                                        // If the response for 1 arrives after the second
                                        // keystroke, 1 is less than 2 and it is dropped.
                                        for (int x = 0; x < usuarios.size(); x++) {
                                            ItemAutocomplete artista = usuarios.get(x);
                                            cursor.addRow(new String[]{
                                                    artista.getId(),
                                                    artista.getNome(),
                                                    artista.getFoto()
                                            });
                                        }
                                        // The search-for row goes last and only for non-empty
                                        // text; it has no image, and its id is the sentinel value.
                                        if(!newText.isEmpty()){
                                            cursor.addRow(new String[]{
                                                    "" + idSugestaoBusca,
                                                    "Buscar \"" + newText + "\"",
                                                    null
                                            });


                                        }

                                        // changeCursor closes the cursor it replaces, so each
                                        // response's cursor is used only until the next accepted
                                        // response.
                                        adapter.changeCursor(cursor);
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
     * Executa uma nova busca
     */
    final void executeSearch() {
        buscando = true;
        if (buscaRequest != null) {
            buscaRequest.cancel();
        }
        cancelarRequisicoesPendentes();
        buscaIniciada = true;
        buscarMusicas(query, 0);
        Map<String, Object> params = new HashMap();
        params.put("query", query);
        trackingUtils.track("Buscou músicas", params);
        logUtils.logDebug("Buscando músicas com a query: %s", query);
    }


    /**
     * Only the page currently shown in the pager is reloaded; nothing happens if its fragment has
     * not been created yet. The interval argument is not read.
     */
    public void buscarMusicas(String query, int interval) {
        IRecarregavel fragment = (IRecarregavel) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
                + viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.atualizarBusca(query);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Submits the restored query only when atualizarQuery is set, then clears the flag so
        // later menu preparations do not submit again.
        searchView.setQuery(query, atualizarQuery);
        atualizarQuery = false;
        // With no query, the box takes focus so the user can type. Otherwise focus is dropped so
        // the keyboard does not cover the results.
        if (query == null) {
            searchView.requestFocus();
        } else {
            searchView.clearFocus();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
    }


    @Override
    public IntentUtils getIntentUtils() {
        return intentUtils;
    }

    /**
     * Implementar por fragmentos que serão dinamicamente gerenciador por um ViewPager, os quais precisam recarregar os seus dados
     * sempre que houver uma mudança de página.
     */
    public interface IRecarregavel {
        public void atualizarBusca(String query);
    }

    /**
     * Holder das views de um item da lista de músicas
     */
    public static class MusicaHolder  {
        public ImageView ivCapa;
        public TextView tvNomeMusica;

        public TextView tvNomeArtista;
        public ImageButton btnOpcoes;
        public TextView tvStatus;
    }

    /**
     * Base for result list pages. It owns the song list that the row adapter reads by position and
     * binds that adapter to listView. The fragment must be attached to NovaBuscaDeMusicasActivity,
     * or the cast in onAttach fails.
     */
    public static class ListaDeMusicasBuscaFragment extends RoboFragment {

        public SimpleListViewWithLoadingIndicator listView;
        public View emptyView;

        @Retained
        public List<Musica> musicas;
        public ArrayAdapter adapter;
        protected NovaBuscaDeMusicasActivity activity;
        protected ImagemService imagemService;

        /**
         * The list is created up front, so the adapter always gets a non-null list, even before
         * results arrive.
         */
        public ListaDeMusicasBuscaFragment(){
            musicas = new ArrayList<Musica>();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = (NovaBuscaDeMusicasActivity) activity;
            imagemService = new ImagemService(activity);
        }

        /**
         * listView must already be assigned at this point, because configurarLista calls
         * setAdapter on it.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            configurarLista();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long myId) {

                    // Plays the full result list starting at the tapped position, then opens the
                    // player screen.
                    ListaDeMusicasComIndiceInicial playlist = new ListaDeMusicasComIndiceInicial(musicas, position);

                    activity.getIntentUtils().playPlaylist(activity, playlist);

                    activity.getIntentUtils().openPlayer(activity);
                }
            });

        }

        private void configurarLista() {
            adapter = new ListaDeMusicasBuscaAdapter(this, getActivity(), R.layout.item_lista_musicas, R.id.tv_nome_musica, musicas);
            listView.setAdapter(adapter);
        }

        /**
         * Binds the two text fields of a row; rows call it after setting their offline state.
         */
        protected void bindHolder(MusicaHolder holder, Musica musica) {
            holder.tvNomeMusica.setText(musica.getNome());
            holder.tvNomeArtista.setText(musica.getNomeUsuario());
        }


    }

    /**
     * Adapter das abas de resultados da busca.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        /**
         * Parallel to escopos and titles by position; all three arrays must keep the same length,
         * since getCount uses titles alone. Positions 0 and 2 use the same class and differ only
         * in their scope argument.
         */
        private Class[] fragmentClasses = {
                ListaDeMusicasSoundCloudFragment.class,
                ListaDeMusicas4SharedFragment.class,
                ListaDeMusicasSoundCloudFragment.class
        };

        private String[] escopos = {
                "soundcloud_baixaveis",
                "4shared",
                "soundcloud_todos",
        };

        /**
         * Títulos das páginas exibidas nas abas.
         */
        private String titles[];
        private String query;

        public MyAdapter(FragmentManager fm, Resources res, String query) {
            super(fm);

            titles = new String[]{
                    res.getString(R.string.layout_home_item_listrecomendadas),
                    res.getString(R.string.busca_aba_4shared),
                    res.getString(R.string.busca_aba_todas)
            };

            this.query = query;
        }

        /**
         * Always 3, the length of the title array.
         */
        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Builds a page by reflection, so each class needs an accessible no-argument constructor.
         * The page gets its scope and the adapter's query as arguments; it returns null if
         * instantiation fails.
         */
        @Override
        public Fragment getItem(int position) {

            try {
                Fragment fragment = (Fragment) fragmentClasses[position].newInstance();
                Bundle args = new Bundle();
                args.putSerializable("escopo", escopos[position]);
                args.putSerializable("query", query);

                fragment.setArguments(args);

                return fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
