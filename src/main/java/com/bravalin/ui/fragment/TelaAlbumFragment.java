/*
 * Shows one album taken from the fragment arguments: its cover, name, song count, a name-sorted
 * song list and one ad banner. onViewCreated does all the setup. It reads the album, sorts its
 * song list in place, fills the header and binds the list through an adapter over that same list.
 * It also makes taps start playback and builds the AdMob view that onResume, onPause and
 * onDestroyView later drive, so it must run before them. loadAd then picks the ad network from the
 * app settings.
 */
package com.bravalin.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.squareup.picasso.Picasso;

import in.ubee.android.view.AdvertisementView;
import in.ubee.api.ads.AdType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import roboguice.inject.InjectView;

public class TelaAlbumFragment extends BaseFragment {
    public static final Class<? extends Fragment> minhasMusicasFragment = MinhasMusicasFragment.class;
    @InjectView(R.id.capa)
    private ImageView capaView;
    private TextView titleView;
    private TextView countView;
    private ListView listView;
    private AdView adView;

    @Retained
    private Album album;
    @Retained
    List<Musica> musicas;
    @Retained
    boolean sorted;
    private RelativeLayout adContainer;

    /**
     * Android never gives a resource the id 0, so this names no title resource.
     */
    @Override
    public int getTitleResourceId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateView(inflater, R.layout.fragment_tela_album, container);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The album must be stored under the key "album"; if that entry is absent, getSerializable
        // returns null and the next line throws.
        album = (Album) getArguments().getSerializable("album");

        musicas = album.getMusicas();
        // Sorts the list returned by getMusicas itself, not a copy, using String.compareTo, which
        // is case-sensitive: "Zebra" comes before "abc". Each name must be non-null.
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

        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        String url = album.getUrlCapa();
        // A missing or empty cover URL falls back to Album.FOTO_PADRAO.
        if (url == null || url.isEmpty()) {
            url = Album.FOTO_PADRAO;
        }

        Picasso.with(context).load(url).placeholder(R.drawable.stub_artist).error(R.drawable.stub_artist).into(capaView);

        titleView.setText(album.getNome());
        // The branch is picked by getQtdeDeMusicas, but the number printed is the list size; e.g.
        // both at 12 give "12 músicas".
        String count;
        if (album.getQtdeDeMusicas() > 1) {
            count = album.getMusicas().size() + " músicas";
        } else {
            count = "1 música";

        }
        countView.setText(count);

        // Backed by musicas, so each row position is an index into the sorted list. super.getView
        // reuses convertView or inflates list_item_large, then the override overwrites text1 and
        // fills text2 and duracao.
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
                // Sends the whole sorted list with the tapped index, so playback starts at that
                // song: the third row gives index 2. The playlist goes out before the player
                // opens.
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
        // adView is built in onViewCreated whichever network is chosen, so it exists here.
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

        // Only the exact, case-sensitive value "inloco" picks Inloco; any other value goes to
        // AdMob.
        String ad = activity.getConfiguracoesService().getRedeDeAnuncios();

        if (ad.equals("inloco"))
            showInlocoBanner();
        else showAdMobBanner();
    }

    /**
     * Uses getView(), so it must run once the view exists, as it does from onViewCreated.
     */
    public void showInlocoBanner() {
        AdvertisementView view = new AdvertisementView(getActivity());
        view.setType(AdType.SMART_BANNER);
        ((RelativeLayout) getView().findViewById(R.id.adViewContainer)).addView(view);
        view.loadAd();
    }

    /**
     * adView is a single instance, so this must run only once per view: adding it again while it
     * has a parent throws IllegalStateException.
     */
    private void showAdMobBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        adView.loadAd(adRequest);

        adContainer = (RelativeLayout) getView().findViewById(R.id.adViewContainer);

        adContainer.addView(adView);
    }
}
