/*
 * Groups the offline songs into albums, artists and genres, exposes those lists to the tab pages,
 * and keeps them current. onViewCreated runs the first grouping and creates the pager adapter. It
 * also registers two receivers that regroup the library and hide the loading container, and loads
 * a banner ad unless the app is pro. Each rebuildLibrary call replaces every list and asks the
 * cached pages to refill; onDestroyView unregisters the receivers and destroys the AdMob view.
 */
package com.bravalin.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import br.com.cybereagle.androidlibrary.annotation.Retained;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bravalin.R;
import com.bravalin.model.bean.Album;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.Genero;
import com.bravalin.model.bean.Musica;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.util.IntentUtils;

import in.ubee.android.view.AdvertisementView;
import in.ubee.api.ads.AdType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts four tabs (artists, albums, songs, genres) built from the songs in BravalinApp.getMusicas(),
 * shown through a ViewPager with a tab strip.
 */
public class MinhasMusicasFragment extends BaseFragment {
	public static final Class<? extends Fragment> teste2FragmentClass = Teste2Fragment.class;
	ViewPager viewPager;
	PagerSlidingTabStrip tabStrip;

	protected IntentUtils intentUtils;
	private ImagemService imagemService;
	
	/**
	 * Artist lookup by name, used only while grouping and recreated on each rebuild.
	 */
	@Retained private HashMap<String, Artista> artistasByName;
	/**
	 * Package-private so that the pager adapter and the tab pages can read it.
	 */
	@Retained List<Artista> artistas;
	/**
	 * Album lookup keyed by the album name, a colon and the artist name.
	 */
	@Retained private HashMap<String, Album> albunsByKey;

	/**
	 * Genre lookup keyed by the song's raw genre value; HashMap also accepts a null key.
	 */
	@Retained private HashMap<String, Genero> generosByName;
	@Retained List<Album> albuns;

	@Retained List<Musica> musicas;
	@Retained List<Genero> generos;
	@Retained private MinhasMusicasFragment$MyAdapter adapter;
	private BroadcastReceiver leuMusicasReceiver;
	private BroadcastReceiver baixouMusicasReceiver;
	/**
	 * Read and hidden by both broadcast receivers.
	 */
	FrameLayout loadingContainer;

	private AdView adView;
	private RelativeLayout adContainer;
	
	@Override
	public int getTitleResourceId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflateView = inflateView(inflater, R.layout.fragment_minhas_musicas, container);

		return inflateView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		imagemService = new ImagemService(activity);
		intentUtils = new IntentUtils();
		// The lists must exist before the pager adapter creates pages that read them.
		rebuildLibrary();

		adapter = new MinhasMusicasFragment$MyAdapter(getChildFragmentManager(), this);

		// Assigned before the receivers are registered, because both read it in onReceive.
		loadingContainer = (FrameLayout) view.findViewById(R.id.container_carregando);
		
		// Both broadcasts regroup the library and hide the loading container. The receivers are
		// unregistered in onDestroyView.
		leuMusicasReceiver = new MinhasMusicasFragment$1(this);
		activity.registerReceiver(leuMusicasReceiver, new IntentFilter("LEU_MUSICAS"));
		baixouMusicasReceiver = new MinhasMusicasFragment$2(this);
		activity.registerReceiver(baixouMusicasReceiver, new IntentFilter("BAIXOU_MUSICAS"));
		
		intentUtils = activity.getIntentUtils();
		
		// The ad loaders call getView(), which is already set by the time onViewCreated runs.
		if (!BravalinApp.instance.isPro())
			loadAds();

		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setAdapter(adapter);

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		// The tab strip takes its titles and count from the pager's adapter, so the adapter is set
		// first.
		tabStrip.setViewPager(viewPager);
	}
	
	/**
	 * Any provider value other than "inloco" falls back to AdMob. getRedeDeAnuncios must not return
	 * null, or equals throws.
	 */
	public void loadAds() {
		if (activity.getConfiguracoesService().getRedeDeAnuncios().equals("inloco")) {
			showInlocoBanner();
		} else {
			showAdMobBanner();
		}
	}

	/**
	 * Adds the in.ubee AdvertisementView as a smart banner to the ad_container layout and starts
	 * loading it.
	 */
	private void showInlocoBanner() {
		AdvertisementView adv = new AdvertisementView(getActivity());
        adv.setType(AdType.SMART_BANNER);
        ((RelativeLayout) getView().findViewById(R.id.ad_container)).addView(adv);
        adv.loadAd(); 
	}
	
	/**
	 * Builds a smart-banner AdView, loads a request that marks the emulator as a test device, and
	 * adds the view to ad_container. It is kept in adView so onDestroyView can destroy it.
	 */
	private void showAdMobBanner() {
		adView = new AdView(activity);
		adView.setAdSize(AdSize.SMART_BANNER);
		
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest build = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.build();
		
		adView.loadAd(build);
		
		adContainer = (RelativeLayout) getView()
				.findViewById(R.id.ad_container);

		adContainer.addView(adView);
	}
	
	/**
	 * Replaces every list and map with new instances, so pages still holding the old lists keep
	 * them until atualizar refills them. The fragment must be attached, because the unknown-album
	 * name is read from resources.
	 */
	final void rebuildLibrary() {
		albuns = new ArrayList<Album>();
		Map<String, Album> albunsByName = new HashMap<String, Album>();
		for (int i = 0; i < albuns.size(); i++) {
			Album album = albuns.get(i);
			albunsByName.put(album.getNome(), album);
		}
		
		generosByName = new HashMap<String, Genero>();
		generos = new ArrayList<Genero>();

		albuns = new ArrayList<Album>();
		artistasByName = new HashMap<String, Artista>();
		albunsByKey = new HashMap<String, Album>();
		artistas = new ArrayList<Artista>();

		musicas = new ArrayList<Musica>();

		// The songs are copied into a new list, so sorting below does not reorder the list
		// BravalinApp returns.
		List<Musica> listaMusicas = BravalinApp.getMusicas();

		musicas.clear();
		musicas.addAll(listaMusicas);
		//group the offline songs by album, artist and genre

		for (int i = 0; i < musicas.size(); i++) {
			Musica musica = musicas.get(i);
			// The list holds the same Musica objects BravalinApp returned, so marking them offline
			// changes those shared objects.
			musica.setOffline(true);
			
			//album
			String nomeAlbum = musica.getNomeAlbum();
			if (nomeAlbum == null) {
				// Songs with no album name are grouped under the localized unknown-album string.
				nomeAlbum = this.getResources().getString(R.string.album_desconhecido);
			}
			// Albums are keyed by name and artist, so "Hits" by A and "Hits" by B become two
			// albums, "Hits:A" and "Hits:B".
			String key = nomeAlbum + ":" + musica.getArtista().getNome();
			Album album = albunsByKey.get(key);
			if (album == null) {
				album = new Album();
				album.setNome(nomeAlbum);

				//because we only need the name for artists, we just create
				//a new artist with this name and add it to the album
				Artista artist = new Artista();
				artist.setNome(musica.getArtista().getNome());
				
				album.setMusicas(new ArrayList<Musica>());
				album.setArtista(artist);
				album.setQtdeDeMusicas(0);
				// A new album takes the song's album photo, or the large cover when that photo is
				// null or empty.
				if (musica.getFotoAlbum() == null || musica.getFotoAlbum().isEmpty()) {
					album.setUrlCapa(musica.getUrlCapaGrande());
				} else {
					album.setUrlCapa(musica.getFotoAlbum());
				}

				albunsByKey.put(key, album);
				albuns.add(album);
			} else {
				// For later songs of the same album, any non-null large cover replaces the cover,
				// so the last such song decides it.
				if (musica.getUrlCapaGrande() != null) {
					album.setUrlCapa(musica.getUrlCapaGrande());
				}
			}
			// The count and the list grow together, so getQtdeDeMusicas equals the album's song
			// count.
			album.setQtdeDeMusicas(album.getQtdeDeMusicas() + 1);
			album.getMusicas().add(musica);

			//container item for each artist and add song to artist's list of songs
			Artista artist = null;
			String artistName = musica.getArtista().getNome();
			// Artists are keyed by name alone, so all of one artist's albums share a single entry.
			if (!artistasByName.containsKey(artistName)) {
				artist = new Artista();
				artist.setNome(artistName);
				artist.setMusicas(new ArrayList<Musica>());
				artistasByName.put(artistName, artist);
				artistas.add(artist);
			} else {
				artist = artistasByName.get(artistName);
			}
			// The cover is set again for every song, so the artist ends with the last song's
			// image. That is its album photo, unless the photo is null, empty or
			// Album.FOTO_PADRAO, in which case it is the large cover.
			if (musica.getFotoAlbum() != null
					&& !musica.getFotoAlbum().isEmpty()
					&& !musica.getFotoAlbum().equals(Album.FOTO_PADRAO)) {
				artist.setUrlCapa(musica.getFotoAlbum());
				artist.setUrlCapaGrande(musica.getFotoAlbum());
			} else {
				artist.setUrlCapa(musica.getUrlCapaGrande());
				artist.setUrlCapaGrande(musica.getUrlCapaGrande());
			}
			artist.getMusicas().add(musica);

			//genero
			Genero genero = null;
			// Genres are keyed by the raw genre value, with no fallback as albums have.
			if (!generosByName.containsKey(musica.getGenero())) {
				genero = new Genero();
				genero.setNome(musica.getGenero());
				genero.setMusicas(new ArrayList<Musica>());
				generosByName.put(musica.getGenero(), genero);
				generos.add(genero);
			} else {
				genero = generosByName.get(musica.getGenero());
			}
			genero.getMusicas().add(musica);
			// The count is set from the list size after each add, for example 3 after the third
			// song of that genre.
			genero.setQtdeDeMusicas(genero.getMusicas().size());
			
		}

		// Songs, artists and albums are sorted by name; genres keep their first-seen order.
		Collections.sort(musicas, new MinhasMusicasFragment$3(this));

		Collections.sort(artistas, new MinhasMusicasFragment$4(this));
		
		Collections.sort(albuns, new MinhasMusicasFragment$5(this));

		// Pages refill from the new lists. The null check covers the first call from
		// onViewCreated, which is made before the adapter is assigned.
		if (adapter != null) {
			adapter.atualizarFragmentos();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The receivers registered in onViewCreated are unregistered with the view that registered
		// them, so a recreated view does not leave the previous pair registered.
		if (baixouMusicasReceiver != null)
			activity.unregisterReceiver(baixouMusicasReceiver);
		if (leuMusicasReceiver != null)
			activity.unregisterReceiver(leuMusicasReceiver);
		// Cleared so that a second onDestroyView does not unregister the same receivers again.
		baixouMusicasReceiver = null;
		leuMusicasReceiver = null;

		if (adView != null) {
			// adView is set only by showAdMobBanner, so this runs only when that banner was shown.
			adView.destroy();
			adView = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// Clears the reference so that the detached activity is no longer held.
		activity = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
}
