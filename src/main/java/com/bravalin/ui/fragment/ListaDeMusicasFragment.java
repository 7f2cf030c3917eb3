/*
 * Shows the host activity's songs in a list with a loading indicator and reacts to taps and
 * multi-selection. The host must implement ListaDeMusicasActivity, which supplies the song list,
 * an optional header, the contextual menu resource and its handler; the fragment reads these in
 * onAttach, onCreateView and onActivityCreated, in that order. A tap plays from the tapped song,
 * either through the callback when one is set or by queuing the whole list, and in selection mode
 * it toggles the row's check instead. Checked rows are turned back into Musica objects for the
 * contextual menu, and subclasses can add an options menu by overriding getMenuResId.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cybereagle.androidwidgets.view.SimpleListViewWithLoadingIndicator;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.interfaces.ListaDeMusicasActivity;
import com.bravalin.ui.listener.PaginacaoScrollListener;
import com.bravalin.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;

/**
 * Lista de músicas de uma tela que implementa {@link ListaDeMusicasActivity}. Um toque toca a
 * música; um toque longo (ou qualquer toque, no modo de seleção) marca músicas para o menu
 * contextual da tela. Telas com {@link ActivityComPaginacao} recebem as páginas seguintes pela
 * rolagem.
 */
public class ListaDeMusicasFragment extends RoboFragment {

	@Inject IntentUtils intentUtils;

	protected ListaDeMusicasActivity listaDeMusicasActivity;
	protected SimpleListViewWithLoadingIndicator listView;
	protected MusicasAdapter musicasAdapter;
	/**
	 * The same list object handed to the adapter, so tap and selection indices are resolved
	 * against exactly what the rows show.
	 */
	private List<Musica> musicas;
	/**
	 * When set, replaces the default action of queuing the list and opening the player.
	 */
	private ListaDeMusicasFragment$TocarMusicaCallback tocarMusicaCallback;
	/**
	 * When true, taps check and uncheck rows instead of playing anything.
	 */
	private boolean abrirEmModoDeSelecao;
	/**
	 * Maximum lines for a song title, applied each time a row is built, so a change only reaches
	 * rows built afterwards.
	 */
	private int qtdeDeLinhasTitulo = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every later lifecycle step uses this reference, so a host that does not implement
		// ListaDeMusicasActivity fails here with a ClassCastException.
		this.listaDeMusicasActivity = (ListaDeMusicasActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With 0 the fragment reports no options menu, so onCreateOptionsMenu is not called and
		// never tries to inflate resource 0.
		setHasOptionsMenu(getMenuResId() != 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new SimpleListViewWithLoadingIndicator(getActivity());
		listView.setId(android.R.id.list);
		listView.setLoadingView(inflater.inflate(R.layout.list_loading_indicator, null));

		// The header is added before onActivityCreated sets the adapter, the order older ListView
		// versions require for addHeaderView; it shifts every list position by one.
		if (listaDeMusicasActivity.getListViewHeader() != null) {
			listView.addHeaderView(listaDeMusicasActivity.getListViewHeader());
		}
		// Only hosts that page their results get the scroll listener that asks for the next page.
		if (getActivity() instanceof ActivityComPaginacao) {
			listView.setOnScrollListener(new PaginacaoScrollListener((ActivityComPaginacao) getActivity()));
		}
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Read here rather than in onAttach so the host activity has finished creating its list.
		musicas = listaDeMusicasActivity.getMusicas();
		musicasAdapter = new MusicasAdapter(musicas);
		listView.setAdapter(musicasAdapter);

		// A long press starts the contextual mode, but only if onCreateActionMode below returns
		// true.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				int menuContextual = listaDeMusicasActivity.getMenuContextualDeMusicas();
				// Telas sem menu contextual não abrem a seleção.
				if (menuContextual == 0) {
					return false;
				}
				mode.getMenuInflater().inflate(menuContextual, menu);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// The menu is not changed after it is created, so false reports nothing to update.
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				// The host gets the checked songs, the full list and the adapter, so it can change
				// the list and refresh the rows itself.
				return listaDeMusicasActivity.handleContextualMenu(mode, item, getSelecao(), musicas, musicasAdapter);
			}

			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Posições da lista contam o cabeçalho; índices de musicas não.
				int indice = position - listView.getHeaderViewsCount();
				// Example with one header: position 0 is the header (indice -1, ignored) and
				// position 3 is musicas.get(2).
				if (indice < 0) {
					return;
				}
				// Priority: selection mode first, then the callback, then the default playback.
				if (abrirEmModoDeSelecao) {
					listView.setItemChecked(position, !listView.isItemChecked(position));
				} else if (tocarMusicaCallback != null) {
					tocarMusicaCallback.tocar(indice, musicas);
				} else {
					// Queues the whole list starting at the tapped song, then opens the player
					// screen.
					intentUtils.playPlaylist(getActivity(), new ListaDeMusicasComIndiceInicial(musicas, indice));
					intentUtils.openPlayer(getActivity());
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Only reached when getMenuResId is non-zero, because onCreate enabled the options menu on
		// that condition.
		inflater.inflate(getMenuResId(), menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * @return Menu de opções que o fragmento acrescenta à tela, ou 0 para nenhum.
	 */
	protected int getMenuResId() {
		return 0;
	}

	private List<Musica> getSelecao() {
		List<Musica> selecao = new ArrayList<Musica>();
		// The array can keep positions whose check was removed, with value false, so each value is
		// tested; header positions turn negative and positions past the list are dropped. Example
		// with one header and {1:true, 4:false, 5:true}: musicas.get(0) and musicas.get(4).
		SparseBooleanArray marcadas = listView.getCheckedItemPositions();
		for (int i = 0; i < marcadas.size(); i++) {
			int indice = marcadas.keyAt(i) - listView.getHeaderViewsCount();
			if (marcadas.valueAt(i) && indice >= 0 && indice < musicas.size()) {
				selecao.add(musicas.get(indice));
			}
		}
		return selecao;
	}

	public SimpleListViewWithLoadingIndicator getListView() {
		return listView;
	}

	public MusicasAdapter getMusicasAdapter() {
		return musicasAdapter;
	}

	public void setAbrirEmModoDeSelecao(boolean abrirEmModoDeSelecao) {
		this.abrirEmModoDeSelecao = abrirEmModoDeSelecao;
	}

	public void setQtdeDeLinhasTitulo(int qtdeDeLinhasTitulo) {
		this.qtdeDeLinhasTitulo = qtdeDeLinhasTitulo;
	}

	public void setTocarMusicaCallback(ListaDeMusicasFragment$TocarMusicaCallback tocarMusicaCallback) {
		this.tocarMusicaCallback = tocarMusicaCallback;
	}

	/**
	 * Adapter das músicas da tela; mostra a lista que a tela devolve em getMusicas().
	 */
	public class MusicasAdapter extends ArrayAdapter<Musica> {

		MusicasAdapter(List<Musica> musicas) {
			super(getActivity(), R.layout.list_item_large, android.R.id.text1, musicas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Musica musica = getItem(position);
			// ArrayAdapter inflates or reuses list_item_large and fills text1 with the song's
			// toString; the lines below overwrite it with the song's own fields, so the layout
			// must contain text2 and duracao.
			View row = super.getView(position, convertView, parent);

			TextView nome = (TextView) row.findViewById(android.R.id.text1);
			TextView usuario = (TextView) row.findViewById(android.R.id.text2);
			TextView duracao = (TextView) row.findViewById(R.id.duracao);

			nome.setMaxLines(qtdeDeLinhasTitulo);
			nome.setText(musica.getNome());
			usuario.setText(musica.getNomeUsuario());
			duracao.setText(musica.getDuracaoFormatada());
			return row;
		}
	}
}
