/*
 * Shows a paginated list of music genres fetched through the host TrendsActivity, switching
 * between loading, error and content views around each request. onCreateView builds the views and
 * loads page 0 when no genres are held yet. onActivityCreated creates the adapter over the genres
 * list. The scroll listener and PaginacaoRequestListener drive later pages through loadPage and
 * setExistemMaisItens. Each page is reordered so genres the user opened before, saved by GeneroDAO
 * on click, come first. The host activity must be a TrendsActivity.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cybereagle.androidlibrary.annotation.Retained;
import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;
import br.com.cybereagle.androidwidgets.view.SimpleListViewWithLoadingIndicator;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.R;
import com.bravalin.model.bean.Genero;
import com.bravalin.model.bean.ListaDeGeneros;
import com.bravalin.persistence.GeneroDAO;
import com.bravalin.service.ImagemService;
import com.bravalin.service.rest.GenerosRequest;
import com.bravalin.ui.TrendsActivity;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.listener.PaginacaoRequestListener;
import com.bravalin.ui.listener.PaginacaoScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListaDeGenerosFragment extends Fragment implements ActivityComPaginacao {
	private Button reloadButton;
	private Button navigateButton;
	SimpleListViewWithLoadingIndicator listView;
	private View emptyView;
	View loadingView;
	/**
	 * Set by the pagination request listener through setExistemMaisItens and read back by
	 * hasMoreItems.
	 */
	@Retained
	private boolean existemMaisItens;
	private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
	private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
	ArrayAdapter adapter;
	View errorView;
	View contentView;
	int pageNumber;
	@Retained
	List<Genero> genres = new ArrayList<Genero>();
	ImagemService imageService;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.imageService=new ImagemService(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 1 without arguments; arguments lacking num give 0.
		pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Trecho para evitar o bug 19917
		outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		View rootView = inflater.inflate(R.layout.lista_de_generos_fragment, container, false);
		errorView = rootView.findViewById(R.id.error_view);
		contentView = rootView.findViewById(R.id.content_view);

		listView = (SimpleListViewWithLoadingIndicator) rootView.findViewById(android.R.id.list);

		listView.setOnScrollListener(new PaginacaoScrollListener(this));

		ViewGroup loadingIndicator = (ViewGroup) inflater.inflate(R.layout.list_loading_indicator, null);
		listView.setLoadingView(loadingIndicator);

		emptyView = rootView.findViewById(android.R.id.empty);
		this.loadingView = rootView.findViewById(R.id.loading_view);

		reloadButton = (Button) rootView.findViewById(R.id.reload_button);
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the loading state that onRequestFailure replaced with the error view
				// before requesting again.
				loadingView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				reload();
			}
		});

		navigateButton = (Button) rootView.findViewById(R.id.navigate_button);
		navigateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrendsActivity activity = (TrendsActivity) getActivity();
				activity.getIntentUtils().openMyMusics(activity);
			}
		});

		// With genres already filled, the empty view is hidden and no request is made; only an
		// empty list triggers loading page 0.
		if (genres.size() > 0) {
			emptyView.setVisibility(View.GONE);
		}

		if (genres.size() == 0) {
			this.loadGeneros(0);
		}

		return rootView;
	}

	public void loadGeneros(int pageNumber) {
		GenerosRequest request = new GenerosRequest(getActivity(), pageNumber);
		final TrendsActivity activity = (TrendsActivity) getActivity();
		activity.executeRequest(request, request.getCacheKey(), -1L,
				new PaginacaoRequestListener<ListaDeGeneros>(this) {

					@Override
					public void onRequestStart() {
						loadingView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onRequestFailure(SpiceException e) {
						// Hides the list content and shows the error view, whose reload button
						// undoes this.
						System.out.println("Falhou");
						loadingView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
					}

					@Override
					public void onRequestSuccess(ListaDeGeneros generos) {
						super.onRequestSuccess(generos);
						List<Genero> olds = new GeneroDAO().listGeneros(activity);
						Map<String, Genero> index = new HashMap<String, Genero>();
						for (int i = 0; i < generos.size(); i++) {
							Genero genre = (Genero) generos.get(i);
							index.put(genre.getNome(), genre);
						}
						// Move os gêneros já salvos para o início da lista
						List<Genero> ordered=new ArrayList<Genero>();
						// Walking the saved genres from last to first and inserting each match at
						// the front keeps their saved order: page [X, A, Y, B] with saved [A, B]
						// becomes [B, X, A, Y] and then [A, B, X, Y].
						for(int i=olds.size()-1;i>=0;i--){
							Genero old=olds.get(i);
							Genero novo=index.get(old.getNome());
							if(novo!=null){
								ordered.add(novo);
								generos.remove(novo);
								generos.add(0,novo);
							}
						}
						// Appended through the adapter, so saved genres move to the front of each
						// page only, not of the whole list.
						adapter.addAll(generos);
						loadingView.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new ArrayAdapter<Genero>(getActivity(), R.layout.grid_item, R.id.name,
				genres) {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				Genero genero = genres.get(position);
				// Plus signs in names are shown as spaces, so Hip+Hop is displayed as Hip Hop.
				final String title = genero.getNome().replace("+", " ");
				View row = super.getView(position, convertView, parent);
				ImageView imageView = (ImageView) row.findViewById(R.id.image);
				TextView textView = (TextView) row.findViewById(R.id.name);
				TextView infoView = (TextView) row.findViewById(R.id.info);

				textView.setText(title);
				// A genre without a photo shows a fixed avatar image instead.
				if(genero.getFoto()!=null){
					imageService.showImageNoCache(genero.getFoto(), imageView);
				}else{
					imageService.showImageNoCache("http://cdn.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png", imageView);
				}
				
				return row;
			}

			@Override
			public void notifyDataSetChanged() {
				// Hides the list's loading footer whenever data changes, including after each page
				// is appended.
				super.notifyDataSetChanged();
				listView.hideLoadingIndicator();
			}
			
		};
		emptyView.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final Genero artista = genres.get(position);
				final TrendsActivity activity = (TrendsActivity) getActivity();
				activity.getIntentUtils().openGenreMusics(activity, artista);

				// Saving the opened genre is what later moves it to the front of fetched pages.
				GeneroDAO dao = new GeneroDAO();
				dao.saveGenero(getActivity(), artista);
			}
		});
	}

	public void reload() {
		// Clearing also empties genres, so page 0 is loaded into an empty list.
		adapter.clear();
		this.loadGeneros(0);
	}

	@Override
	public ListViewWithLoadingIndicator getListView() {
		return this.listView;
	}

	@Override
	public void loadPage(int pageNumber) {
		this.loadGeneros(pageNumber);
	}

	@Override
	public void setExistemMaisItens(boolean existemMaisItens) {
		this.existemMaisItens = existemMaisItens;
	}
	
	@Override
	public boolean hasMoreItems() {
		return this.existemMaisItens;
	}
	
}
