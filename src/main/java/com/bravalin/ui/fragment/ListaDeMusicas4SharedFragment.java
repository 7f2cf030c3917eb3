/*
 * Lists the songs found by a search on one source, one page at a time. buscarMusicas builds a
 * request from the query and a start number, the host activity runs it with a one-hour cache, and
 * the listener in $3 appends each page to musicas and switches between the loading, empty, error
 * and results views. atualizarBusca and recarregar restart at offset 0, while loadPage requests a
 * later offset for the paging scroll listener. onAttach must run before any search, because
 * requests go through the stored activity and its ImagemService.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;
import br.com.cybereagle.androidwidgets.view.SimpleListViewWithLoadingIndicator;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.Musica4Shared;
import com.bravalin.service.ImagemService;
import com.bravalin.service.rest.BuscaDeMusicas4SharedRequest;
import com.bravalin.ui.NovaBuscaDeMusicasActivity;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.listener.PaginacaoScrollListener;

import java.util.ArrayList;

public class ListaDeMusicas4SharedFragment extends NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment implements
		NovaBuscaDeMusicasActivity.IRecarregavel, ActivityComPaginacao {
	String query;
	int fragmentNumber;
	View emptyView;
	View errorView;
	View resultsView;
	View carregando;
	private Button retryButton;
	private Button changeSourceButton;
	private boolean existemMaisItens;
	private String escopo;
	
	public ListaDeMusicas4SharedFragment() {
		super();
		// The list belongs to the fragment instance, not to its view, so songs already gathered
		// are still there when the view is built again; onCreateView checks it to decide whether
		// to reload.
		this.musicas = new ArrayList<Musica>();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (NovaBuscaDeMusicasActivity) activity;
		imagemService = new ImagemService(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, fragmentNumber falls back to 1 and escopo and query to null.
		fragmentNumber = getArguments() != null ? getArguments().getInt("num") : 1;
		escopo  = getArguments() != null ? getArguments().getString("escopo") : null;
		query = getArguments() != null ? getArguments().getString("query") : null;
		// A saved query takes precedence over the argument, and onCreateView then reloads it if
		// the list is empty.
		if ( savedInstanceState != null ) {
			query = savedInstanceState.getString("QUERY");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		outState.putString("QUERY", query);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View fragmentWrapper = inflater.inflate(R.layout.musicas_list_pager, container, false);
		ViewGroup defaultFooterView = (ViewGroup) inflater.inflate(R.layout.default_loading_view_footer, null);
		listView = (SimpleListViewWithLoadingIndicator) fragmentWrapper.findViewById(android.R.id.list);
		// The scroll listener gets this fragment as its ActivityComPaginacao, so its page requests
		// arrive at loadPage and it reads hasMoreItems.
		listView.setOnScrollListener(new PaginacaoScrollListener(this));
		listView.setLoadingView(defaultFooterView);
		emptyView = fragmentWrapper.findViewById(R.id.emptyView);
		errorView = fragmentWrapper.findViewById(R.id.errorView);
		resultsView = fragmentWrapper.findViewById(R.id.results);
		errorView.setVisibility(View.GONE);
		carregando = fragmentWrapper.findViewById(R.id.carregando);
		retryButton = (Button) fragmentWrapper.findViewById(R.id.retry_button);
		// Both button listeners and the request listener reach these package-private view fields
		// directly, so they must all be assigned before any click or request callback can run.
		retryButton.setOnClickListener(new ListaDeMusicas4SharedFragment$1(this));
		changeSourceButton = (Button) fragmentWrapper.findViewById(R.id.change_source_button);
		changeSourceButton.setOnClickListener(new ListaDeMusicas4SharedFragment$2(this));
		
		if ( musicas.size() > 0 ) {
			emptyView.setVisibility(View.GONE);
		}
		
		if ( musicas.size() == 0 && query != null ) {
			// recarregar uses listView and the views looked up above, so it must stay after them.
			recarregar();
		}
		
		return fragmentWrapper;
	}
	
	public void buscarMusicas(String query, int startNumber) {
		carregando.setVisibility(View.VISIBLE);
		// A different query drops every page gathered so far before requesting, so results of two
		// searches never mix; so does a new first page over a list already shown.
		if ( this.query != query || (startNumber == 0 && musicas.size() > 0) ) {
			this.query = query;
			musicas.clear();
			adapter.notifyDataSetChanged();
		}
		// While the list is empty the results area is hidden and only the loading view shows;
		// onRequestSuccess and onRequestFailure set both views again.
		if ( musicas.size() == 0 ) {
			resultsView.setVisibility(View.GONE);
		}
		
		BuscaDeMusicas4SharedRequest request = new BuscaDeMusicas4SharedRequest(getActivity(), query, startNumber);
		String cacheKey = request.getCacheKey();
		// Cache válido por uma hora
		activity.executeRequest(request, cacheKey, 3600000L, new ListaDeMusicas4SharedFragment$3(this, this));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so the empty view starts hidden even when it
		// would be accurate; only a first page with no results shows it again.
		this.emptyView.setVisibility(View.GONE);
	}
	
	public void recarregar() {
		atualizarBusca(query);
	}
	
	@Override
	public void atualizarBusca(String query) {
		// The list scrolls back to the top before offset 0 is requested, and offset 0 makes
		// buscarMusicas clear songs already shown.
		listView.setSelection(0);
		buscarMusicas(query, 0);
	}
	
	// ActivityComPaginacao
	
	@Override
	public ListViewWithLoadingIndicator getListView() {
		return this.listView;
	}
	
	@Override
	public void loadPage(int startNumber) {
		buscarMusicas(query, startNumber);
	}
	
	@Override
	public void setExistemMaisItens(boolean existemMaisItens) {
		this.existemMaisItens = existemMaisItens;
	}
	
	@Override
	public boolean hasMoreItems() {
		return this.existemMaisItens;
	}
	
	@Override
	protected void bindHolder(NovaBuscaDeMusicasActivity.MusicaHolder holder, Musica item) {
		Musica4Shared musica = (Musica4Shared) item;
		holder.tvNomeMusica.setText(musica.getNome());
		// The artist line shows the file size in MB instead. The cast requires every item in
		// musicas to be a Musica4Shared.
		holder.tvNomeArtista.setText(musica.getTamanhoMB());
	}
}
