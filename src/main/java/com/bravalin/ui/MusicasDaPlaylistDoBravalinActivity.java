/*
 * Fetches the playlist's songs one page at a time and shares its fields with
 * MusicasDaPlaylistDoBravalinActivity$MusicasDaPlaylistDoBravalinRequestListener. That listener
 * clears or appends to musicas, notifies the fragment's adapter and resets requisicao and loading
 * when a page finishes. onFirstCreate reads the intent extras and creates the list. setupViews
 * then uses those values to build the screen and start the first fetch through buscarMusicas.
 * Selection mode hides playlist saving, and in that mode progressDialog and operacoesFragment stay
 * null.
 */
package com.bravalin.ui;

import android.app.Activity;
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

import br.com.cybereagle.androidlibrary.annotation.Retained;
import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.service.rest.MusicasDaPlaylistDoBravalinRequest;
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

import roboguice.inject.InjectView;

/**
 * Lists the songs of the playlist named in the "nome_playlist" extra, one page per
 * MusicasDaPlaylistDoBravalinRequest. In selection mode it returns the chosen songs to the caller.
 */
public class MusicasDaPlaylistDoBravalinActivity extends ConectadaComPlayerServiceActivity implements OperacaoEmBackgroundCallback,
		ActivityComOperacoesEmBackground, ActivityComPaginacao, ListaDeMusicasActivity, TrackedActivity {

	private static final String[] suggestColumns = new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
			SearchManager.SUGGEST_COLUMN_TEXT_2 };
	/**
	 * The listener clears or appends to this same list object, and getMusicas returns it.
	 */
	@Retained
	List<Musica> musicas;
	ListaDeMusicasFragment listaFragment;
	/**
	 * Set to true by buscarMusicas. While it is true, the listener's onRequestStart hides the list
	 * and shows indicadorCarregando. On success the listener clears musicas and sets it back to
	 * false, so only page 0 replaces the list and later pages are appended.
	 */
	@Retained
	boolean clearListOnLoad;
	/**
	 * Set to true when a fetch starts and set back to false by the listener after either success
	 * or failure.
	 */
	@Retained
	boolean loading;
	/**
	 * Written through setExistemMaisItens and returned by hasMoreItems.
	 */
	@Retained
	boolean existemMaisItens;
	@Retained
	boolean menuAtivo;
	@Retained
	private String nomePlaylist;
	@Retained
	private boolean modoSelecao;
	@InjectView(R.id.indicador_carregando)
	View indicadorCarregando;

	/**
	 * Latest request issued by loadPage. The listener sets it to null when that request ends, so
	 * buscarMusicas cancels only a request that is still running.
	 */
	MusicasDaPlaylistDoBravalinRequest requisicao;

	private ProgressDialog progressDialog;
	private OperacoesEmBackgroundFragment operacoesFragment;
	@Retained
	private String descricaoPlaylist;
	private int paginaAtual = 0;

	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		super.onPreCreate(savedInstanceState);
	}

	@Override
	public void onFirstCreate(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		// With no intent, nomePlaylist and descricaoPlaylist stay null and modoSelecao stays
		// false.
		if (intent != null) {
			nomePlaylist = intent.getStringExtra("nome_playlist");
			descricaoPlaylist = intent.getStringExtra("descricao_playlist");
			modoSelecao = intent.getBooleanExtra("PARAMETRO_RETORNAR_SELECIONADAS", false);
		}
		// Created only on first creation; setupViews does not replace it.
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
		setContentViewComMenu(R.layout.activity_musicas_da_playlist);
		// String concatenation turns a missing descricao_playlist extra into the title "Playlist
		// null".
		setTitle("Playlist " + descricaoPlaylist);

		listaFragment = (ListaDeMusicasFragment) getSupportFragmentManager().findFragmentById(R.id.lista_de_musicas_fragment);

		if (modoSelecao) {
			listaFragment.setAbrirEmModoDeSelecao(true);
		}

		// Outside selection mode these two objects are created here. Otherwise getProgressDialog
		// and getOperacoesEmBackgroundFragment return null.
		if (!modoSelecao) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

			operacoesFragment = OperacoesEmBackgroundFragment.getInstance(this);
		}

		// Each setupViews restarts the fetch from page 0, replacing the current contents.
		buscarMusicas();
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
		// Every time the menu is prepared, menuAtivo is turned off, whatever onFirstCreate set.
		menuAtivo = false;
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Busca as músicas da playlist a partir da primeira página
	 */
	private void buscarMusicas() {
		// The flag must be set before loadPage so that the listener's onRequestStart and
		// onRequestSuccess treat this page as a replacement.
		clearListOnLoad = true;
		// The earlier request is cancelled first so that its page is not mixed into the new list.
		if (requisicao != null) {
			requisicao.cancel();
		}
		cancelarRequisicoesPendentes();
		loading = true;
		loadPage(0);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("nomePlaylist", nomePlaylist);
		trackingUtils.track("Buscou músicas", data);
		logUtils.logDebug("Buscando músicas com a nomePlaylist: %s", nomePlaylist);
	}

	@Override
	public ListViewWithLoadingIndicator getListView() {
		return listaFragment.getListView();
	}

	@Override
	public void loadPage(int page) {
		// Each call replaces requisicao with a new request for the same playlist and the given
		// page. A later buscarMusicas cancels only this latest one.
		requisicao = new MusicasDaPlaylistDoBravalinRequest(this, nomePlaylist, page);
		executeRequest(requisicao, requisicao.getCacheKey(), -1L,
				new MusicasDaPlaylistDoBravalinActivity$MusicasDaPlaylistDoBravalinRequestListener(this));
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
	public void onOperacaoConcluida(int operacao, RespostaApi resposta, Serializable data) {
		// Every completed background operation, whatever its code, is handed to the new-playlist
		// dialog to finish.
		NovaPlaylistDialogFragment.concluir(this, resposta);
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
		return modoSelecao ? R.menu.musicas_context_menu_selecao : R.menu.musicas_context_menu_pesquisa;
	}

	@Override
	public boolean handleContextualMenu(ActionMode mode, MenuItem item, List<Musica> selecionadas, List<Musica> todasAsMusicas,
			MusicasAdapter adapter) {
		switch (item.getItemId()) {
		// In selection mode the selected songs go under "RESULTADO" in the same intent that
		// started the activity. The cast requires the list's runtime class to be Serializable.
		// Outside selection mode the item is consumed and nothing else happens.
		case R.id.menu_confirmar:
			if (modoSelecao) {
				Intent returnIntent = getIntent();
				returnIntent.putExtra("RESULTADO", (Serializable) selecionadas);
				setResult(Activity.RESULT_OK, returnIntent);
				mode.finish();
				finish();
			}
			return true;
		default:
			return false;
		}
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
		// Every tracked event from this screen is tagged with this class's simple name as its
		// origin.
		data.put("origem", MusicasDaPlaylistDoBravalinActivity.class.getSimpleName());
		return data;
	}

}
