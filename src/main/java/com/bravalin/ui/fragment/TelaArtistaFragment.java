/*
 * Shows one artist taken from the fragment arguments: name, song count, a name-sorted song list, a
 * button that searches for the artist, and one ad banner. onViewCreated does the setup. It sorts
 * the artist's song list in place, fills the header, and binds an adapter over that same list, so
 * list positions and the playback index agree. It also makes taps start playback and builds the
 * AdMob view. The lifecycle methods later forward to that view, so they depend on onViewCreated
 * having run. loadAd then picks the ad network from the app settings.
 */
package com.bravalin.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cybereagle.androidlibrary.annotation.Retained;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bravalin.R;
import com.bravalin.model.bean.Album;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;

import in.ubee.android.view.AdvertisementView;
import in.ubee.api.ads.AdType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import roboguice.inject.InjectView;

public class TelaArtistaFragment extends BaseFragment {
    public static final Class<? extends Fragment> minhasMusicasFragment = MinhasMusicasFragment.class;
    @InjectView(R.id.capa)
    private ImageView capaView;
    private TextView titleView;
    private TextView countView;
    private ListView listView;
    private AdView adView;

    @Retained
    Artista artista;
    @Retained
    List<Musica> musicas;
    @Retained
    boolean sorted;
    private RelativeLayout adContainer;
    private Button artistButton;

    @Override
    public int getTitleResourceId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateView(inflater, R.layout.fragment_tela_artista, container);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The argument key is "artista"; if the entry is absent, getSerializable returns null and
        // the next line throws.
        artista = (Artista) getArguments().getSerializable("artista");

        musicas = artista.getMusicas();
        // Sorts the artist's own list in place by case-sensitive String.compareTo, so uppercase
        // initials come first: "Zebra" comes before "abc". Names must be non-null.
        Collections.sort(musicas, new Comparator<Musica>() {
            @Override
            public int compare(Musica lhs, Musica rhs) {
                return compareByName(lhs, rhs);
            }

            public int compareByName(Musica lhs, Musica rhs) {
                return lhs.getNome().compareTo(rhs.getNome());
            }
        });

        sorted = true;

        titleView = (TextView) view.findViewById(R.id.musica_nome);
        countView = (TextView) view.findViewById(R.id.qtde_musicas);
        listView = (ListView) view.findViewById(R.id.listView);
        capaView = (ImageView) view.findViewById(R.id.capa);
        artistButton = (Button) view.findViewById(R.id.artist);

        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        String url = artista.getUrlCapa();
        if (url == null || url.isEmpty()) {
            url = Album.FOTO_PADRAO;
        }

        titleView.setText(artista.getNome());
        String count;
        // Both the test and the printed number use the list size: 5 songs give "5 músicas", and
        // any other size gives the singular text.
        if (artista.getMusicas().size() > 1) {
            count = artista.getMusicas().size() + " músicas";
        } else {
            count = "1 música";

        }
        countView.setText(count);

        // Runs a search with the artist's name, read from the field each time the button is
        // clicked.
        artistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getIntentUtils().openSearch(activity, artista.getNome());
            }
        });

        // Inside getView the local TextView named artista hides the field of the same name. The
        // artist text shown on each row comes from each song's own artist.
        ArrayAdapter<Musica> listAdapter = new ArrayAdapter<Musica>(activity, R.layout.list_item_large, android.R.id.text1, musicas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                Musica musica = musicas.get(position);

                View row = super.getView(position, convertView, parent);

                TextView nome = (TextView) row.findViewById(android.R.id.text1);
                TextView artista = (TextView) row.findViewById(android.R.id.text2);
                TextView duracao = (TextView) row.findViewById(R.id.duracao);

                nome.setText(musica.getNome());
                artista.setText(musica.getArtista().getNome());
                duracao.setText(musica.getDuracaoFormatada());


                return row;
            }

        };

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the sorted list and the tapped position, so the player starts at that
                // song and follows name order. playPlaylist runs before openPlayer.
                ListaDeMusicasComIndiceInicial params = new ListaDeMusicasComIndiceInicial(musicas, position);

                activity.getIntentUtils().playPlaylist(activity, params);
                activity.getIntentUtils().openPlayer(activity);
            }
        });


        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is created in onViewCreated even when Inloco is chosen, so these forwards always
        // have it.
        adView.resume();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }

    // Shows the banner of the ad network chosen in the app settings
    public void loadAd() {

        // Exact match on "inloco" selects Inloco; every other value, including a differently cased
        // one, selects AdMob.
        String ad = activity.getConfiguracoesService().getRedeDeAnuncios();

        if (ad.equals("inloco"))
            showInlocoBanner();
        else showAdMobBanner();
    }

    /**
     * Calls getView(), so this is only valid after the view exists, as when called from
     * onViewCreated.
     */
    public void showInlocoBanner() {
        AdvertisementView view = new AdvertisementView(getActivity());
        view.setType(AdType.SMART_BANNER);
        ((RelativeLayout) getView().findViewById(R.id.adViewContainer)).addView(view);
        view.loadAd();
    }

    /**
     * Loads into the single adView and then attaches it; a second call would add a view that
     * already has a parent, which throws IllegalStateException.
     */
    public void showAdMobBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        adView.loadAd(adRequest);

        adContainer = (RelativeLayout) getView().findViewById(R.id.adViewContainer);

        adContainer.addView(adView);
    }
}
