/*
 * Displays a grid of playlists fetched by a REST request, switching between loading, error and
 * content views as the request runs. setupViews builds the layout, adds a banner when the app is
 * not in pro mode, wires the two buttons and the grid adapter, and then starts loadPlaylists. On
 * success the result is stored in the retained playlists field and copied into playlistItems,
 * which backs the adapter. Row rendering and item clicks read from playlists by position.
 * onDestroy empties the banner container and destroys the ad view that showAdMobBanner creates.
 */
package com.bravalin.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cybereagle.androidlibrary.annotation.Retained;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.R;
import com.bravalin.model.bean.ListaDePlaylistsDoBravalin;
import com.bravalin.model.bean.PlaylistDoBravalin;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.rest.PlaylistsDoBravalinRequest;

import in.ubee.android.view.AdvertisementView;
import in.ubee.api.ads.AdType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PlaylistsDoBravalinActivity extends
		ConectadaComPlayerServiceActivity {

	/**
	 * Set only by showAdMobBanner; onDestroy destroys it and resets it to null.
	 */
	private AdView adView;
	private RelativeLayout adContainer;

	private Button actionButton, retryButton;
	
	static final String[] LETTERS = new String[]{
	    "A","B","C","D","E","F","G","H","I","J","K","L","M",
	    "N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	
	private GridView gridView;
	View loadingView, errorView, contentView;
	@Inject ImagemService imageService;
	
	ArrayAdapter adapter;
	List<PlaylistDoBravalin> playlistItems;
	/**
	 * Retained across recreation, while playlistItems is rebuilt empty in setupViews. The grid
	 * gets rows only after a success has assigned this field.
	 */
	@Retained ListaDePlaylistsDoBravalin playlists;

	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		super.onPreCreate(savedInstanceState);
	}
	
	@Override
	public void onFirstCreate(Bundle savedInstanceState) {
	}
	
	@Override
	public void showAdMobBanner() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");

		// The emulator is registered as a test device, so requests made from it receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		// Kept in a field so that onDestroy can remove the banner from the layout.
		adContainer = (RelativeLayout) findViewById(R.id.bannerLayout);
		adContainer.addView(adView);
	}
	
	@Override
	public void showUbeeBanner() {
		AdvertisementView adView = new AdvertisementView(this);
		adView.setType(AdType.SMART_BANNER);
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.bannerLayout);
		// This banner is attached to the container before its ad starts loading, unlike the AdMob
		// one.
		adContainer.addView(adView);
		adView.loadAd();
	}
	
	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		getActionBar().setTitle("Mais Ouvidos");
		setContentViewComMenu(R.layout.activity_playlist_bravalin);
		
		//Define os layouts
		playlistItems = new ArrayList<PlaylistDoBravalin>();
		// Pro users get no banner, so adView and adContainer can stay null.
		if(!BravalinApp.instance.isPro())
			showBanner();
		
		// loadPlaylists and its listener toggle these three views; the loading view stays visible
		// over the content until a response arrives.
		loadingView = findViewById(R.id.loading);
		errorView = findViewById(R.id.error);
		contentView = findViewById(R.id.content);

		actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentUtils.openTrends(PlaylistsDoBravalinActivity.this);
			}
		});

		retryButton = (Button) findViewById(R.id.retry_button);
		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry hides the error panel and restores the content before refetching;
				// loadPlaylists then shows the loading view again.
				errorView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				loadPlaylists();
			}
		});
		
		//Monta a Grade
		gridView = (GridView)findViewById(R.id.playlistGrid);
		
		// super.getView inflates playlist_item and writes the item's text into nomeArtista, and
		// the override then replaces that with the description. For 12 songs the subtitle becomes
		// "12 " followed by the str_music string.
		adapter = new ArrayAdapter(this, R.layout.playlist_item, R.id.nomeArtista, playlistItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				PlaylistDoBravalin pl = playlists.get(position);
				View v = super.getView(position, convertView, parent);
				ImageView imgView = (ImageView) v.findViewById(R.id.playlistImage);
				TextView titulo = (TextView) v.findViewById(R.id.nomeArtista);
				TextView subtitulo = (TextView) v.findViewById(R.id.nomeMusica);
				
				titulo.setText(pl.getDescricao());
				subtitulo.setText(pl.getQtdeDeMusicas()+" "+getResources().getString(R.string.str_music));
				
				// A null or empty photo falls back to a fixed avatar image; both paths load
				// without caching.
				if (pl.getFoto() == null || pl.getFoto().isEmpty()) {
					imageService.showImageNoCache("http://cdn.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png",imgView);
				} else {
					imageService.showImageNoCache(pl.getFoto(),imgView);
				}
				return v;
			}
		};
		
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                final PlaylistDoBravalin pl = playlists.get(position);
                intentUtils.openPlaylistMusics(PlaylistsDoBravalinActivity.this, pl);
            }
		});		
		
		// Called last because the request listener touches the views and the adapter set up above.
		loadPlaylists();
	}
	
	final void loadPlaylists() {
		
		loadingView.setVisibility(View.VISIBLE);
		PlaylistsDoBravalinRequest playlistsDoBravalinRequest = new PlaylistsDoBravalinRequest(this);
		// The request's own cache key and -1L are passed to executeRequest; the listener callbacks
		// drive all view changes.
		executeRequest(playlistsDoBravalinRequest,playlistsDoBravalinRequest.getCacheKey(), -1L,new BaseRequestListener<ListaDePlaylistsDoBravalin>() {
			@Override
			public void onRequestSuccess(ListaDePlaylistsDoBravalin result) {
				loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                playlists = result;
				// Clearing before addAll makes each success replace the rows instead of appending,
				// so a retry does not duplicate them. notifyDataSetChanged then redraws the grid.
				playlistItems.clear();
				playlistItems.addAll(result);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequestFailure(SpiceException spiceException) {
				// After a failure only the error panel is visible, and retryButton restarts the
				// load.
				errorView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onRequestStart() {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both null checks are needed because showAdMobBanner may never run, for example for pro
		// users.
		if (adContainer != null)
			adContainer.removeAllViews();

		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.player, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected Integer getPlayerViewId() {
		// Supplies the fragment_holder view id to the superclass's player hook.
		return R.id.fragment_holder;
	}
}
