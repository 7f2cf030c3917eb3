/*
 * Shows the songs similar to the Musica passed in the "musica" extra, under a header with its
 * name, user and cover. Pages come from MusicasSimilaresRequest, and MusicasSimilaresActivity$4
 * adds them to musicas. setupViews dereferences the musica that onFirstCreate read, starts page 0
 * and wires the panels: $1 on the positive button, and $2 and $3 on the negative button and the
 * suggestion panel, both of which reveal the results. A banner ad is added only when the app is
 * not pro. Selection mode hides playlist saving and leaves progressDialog and operacoesFragment
 * null.
 */
package com.bravalin.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cybereagle.androidlibrary.annotation.Retained;
import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.rest.MusicasSimilaresRequest;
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

public class MusicasSimilaresActivity extends ConectadaComPlayerServiceActivity implements OperacaoEmBackgroundCallback,
		ActivityComOperacoesEmBackground, ActivityComPaginacao, ListaDeMusicasActivity, TrackedActivity {

	private static final String[] suggestColumns = new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
			SearchManager.SUGGEST_COLUMN_TEXT_2 };

    /**
     * Filled by ButterKnife.inject from indicador_carregando, shown in setupViews and hidden by
     * the request listener.
     */
    View indicadorCarregando;
	
	
	/**
	 * The listener replaces or extends this list, and getMusicas returns the same object.
	 */
	@Retained List<Musica> musicas;
	ListaDeMusicasFragment listaFragment;
	/**
	 * Tells the listener to clear musicas before adding the next result; the listener turns it off
	 * after use.
	 */
	@Retained
	boolean limparAoCarregar;
	@Retained
	boolean carregando;
	@Retained
	boolean existemMaisItens;
	@Retained
	boolean menuAtivo;
	@Retained
	private boolean modoSelecao;

	private MusicasSimilaresRequest requisicao;

	private ProgressDialog progressDialog;
	private OperacoesEmBackgroundFragment operacoesFragment;
	private int paginaAtual = 0;
	private AdView adView;
	
	private RelativeLayout adContainer;
	
	private long ultimoIdCarregado = -9999L;
	/**
	 * The song whose similars are shown. A missing "musica" extra leaves it null, and setupViews
	 * then throws a NullPointerException when it reads the name.
	 */
	@Retained Musica musica;
	
	View painelResultado;
	View painelSugestao;
	private TextView textoUsuario;
	private TextView textoNomeMusica;
	private ImageView imagemCapa;
	@Inject private ImagemService imagemService;
	
	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		super.onPreCreate(savedInstanceState);
	}

	@Override
	public void onFirstCreate(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		if (intent != null) {
		    this.musica = (Musica) intent.getSerializableExtra("musica");
		    this.modoSelecao = intent.getBooleanExtra("PARAMETRO_RETORNAR_SELECIONADAS", false);
		}
		musicas = new ArrayList<Musica>();
		if (modoSelecao) {
			menuAtivo = false;
		} else {
			menuAtivo = true;
		}
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		setContentViewComMenu(R.layout.activity_musicas_similares);
		// Must follow setContentViewComMenu so that indicador_carregando exists, and must precede
		// the use of indicadorCarregando below.
		ButterKnife.inject(this);
		this.getActionBar().setTitle(getResources().getString(R.string.title_activity_musicas_similares));
		// In the pro app, adView and adContainer stay null, which is why onDestroy checks both.
		if (!BravalinApp.instance.isPro()) {
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	
		AdRequest adViewRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adViewRequest);
		adContainer = (RelativeLayout)findViewById(R.id.ad_container);
		adContainer.addView(adView);
		}
		
		this.painelResultado = findViewById(R.id.painel_similares);
		this.painelSugestao = findViewById(R.id.painel_resultados_sugestao);
		
		this.botaoPrimario = (Button) findViewById(R.id.botao_positivo_musicas_similares);
		// Shown before the request starts; the listener hides it on success or failure.
		this.indicadorCarregando.setVisibility(View.VISIBLE);
		
		this.botaoPrimario.setOnClickListener(new MusicasSimilaresActivity$1(this));
		
		
		this.botaoSecundario = (Button) findViewById(R.id.botao_negativo_sugestao_similares);
		
		this.botaoSecundario.setOnClickListener(new MusicasSimilaresActivity$2(this));

		this.painelSugestao.setOnClickListener(new MusicasSimilaresActivity$3(this));
		
	    
		listaFragment = (ListaDeMusicasFragment) getSupportFragmentManager().findFragmentById(R.id.lista_de_musicas_fragment);

		// In selection mode the fragment opens for selection, and the dialog and operations
		// fragment are not created.
		if (modoSelecao) {
			listaFragment.setAbrirEmModoDeSelecao(true);
		}

		if (!modoSelecao) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

			operacoesFragment = OperacoesEmBackgroundFragment.getInstance(this);
		}
		
		// The header fields read the source song's name, user name and cover URL.
		this.textoNomeMusica = (TextView) findViewById(R.id.texto_nome_musica);
		this.textoNomeMusica.setText(musica.getNome());
		this.textoUsuario = (TextView) findViewById(R.id.texto_usuario);
		this.textoUsuario.setText(musica.getNomeUsuario());
		this.imagemCapa = (ImageView) findViewById(R.id.imagem_capa);
		this.imagemService.showImage(musica.getUrlCapa(), this.imagemCapa);
		// Requests page 0 directly. limparAoCarregar, set on each creation and not in loadPage,
		// makes only this first page replace the list's entries.
		limparAoCarregar = true;
		loadPage(0);
	}
	
	private Button botaoPrimario;
	private Button botaoSecundario;
	
	
	@Override
    public void onOperacaoConcluida(int operacao, RespostaApi resposta, Serializable serializable) {
        // Every finished background operation is passed to the new-playlist dialog.
        NovaPlaylistDialogFragment.concluir(this, resposta);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each step checks for null because the banner is created only for non-pro users.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.buscar_musicas, menu);
		// Without the operations fragment (selection mode) a playlist can't be saved.
		menu.findItem(R.id.menu_salvar_playlist).setVisible(!modoSelecao);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Every time the menu is prepared, menuAtivo is cleared.
		menuAtivo = false;
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public ListViewWithLoadingIndicator getListView() {
		return listaFragment.getListView();
	}

	@Override
	public void loadPage(int page) {
		// Each page gets a new request for the same source song. The listener receives this
		// activity both as its owner and as the paging interface.
		requisicao = new MusicasSimilaresRequest(this, musica, page);
		executeRequest(requisicao, requisicao.getCacheKey(), -1L,
				new MusicasSimilaresActivity$4(this, this));
	}

	@Override
	public void setExistemMaisItens(boolean existemMaisItens) {
		this.existemMaisItens = existemMaisItens;
	}

	@Override
	public boolean hasMoreItems() {
		return existemMaisItens;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem itemDoMenu) {
		if (itemDoMenu.getItemId() == R.id.menu_salvar_playlist) {
			NovaPlaylistDialogFragment.mostrar(this);
			return true;
		}
		return super.onOptionsItemSelected(itemDoMenu);
	}

	@Override
	protected boolean deveExibirPlayer() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected Integer getPlayerViewId() {
		return R.id.fragment_player;
	}

	@Override
	public List<Musica> getMusicas() {
		return musicas;
	}

	@Override
	public int getMenuContextualDeMusicas() {
		// The menu resource depends on the mode, but handleContextualMenu handles none of its
		// items.
		return modoSelecao ? R.menu.musicas_context_menu_selecao : R.menu.musicas_context_menu_pesquisa;
	}

	@Override
	public boolean handleContextualMenu(ActionMode mode, MenuItem item, List<Musica> todasAsMusicas, List<Musica> selecionadas,
                                        MusicasAdapter adapter) {
		// Returns false for every item, so this screen, unlike the playlist screen, returns no
		// selection on menu_confirmar.
		return false;
	}

	@Override
	public ViewGroup getListViewHeader() {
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
	public Map<String, Object> getTrackingData() {
		Map<String, Object> data = new HashMap<String, Object>();
		// Tracked events from this screen carry this class's simple name as their origin.
		data.put("origem", MusicasSimilaresActivity.class.getSimpleName());
		return data;
	}

}
