/*
 * Shows one genre taken from the fragment arguments: its name, song count, a name-sorted song list
 * and one ad banner. onViewCreated reads the genre and sorts its song list in place. It then binds
 * an adapter over that same list, so row positions and playback indices agree. It also wires taps
 * to start playback and builds the AdMob view. onPause, onResume and onDestroyView forward to that
 * view, so they rely on onViewCreated having run first. loadAd then chooses the ad network from
 * the app settings.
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
import com.bravalin.model.bean.Genero;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;

import in.ubee.android.view.AdvertisementView;
import in.ubee.api.ads.AdType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import roboguice.inject.InjectView;

public class TelaGenerosFragment extends BaseFragment {
    public static final Class<? extends Fragment> minhasMusicasFragment = MinhasMusicasFragment.class;
    @InjectView(R.id.capa)
    private ImageView capaView;
    private TextView titleView;
    private TextView countView;
    private ListView listView;
    private AdView adView;

    @Retained
    private Genero genero;
    @Retained
    List<Musica> musicas;
    @Retained
    boolean sorted;
    private RelativeLayout adContainer;

    /**
     * 0 is never a valid Android resource id, so no title resource is named.
     */
    @Override
    public int getTitleResourceId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateView(inflater, R.layout.fragment_tela_generos, container);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        // adView is assigned only in onViewCreated, which the framework calls before this point.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects the genre under the key "genero"; a missing entry gives null and the next line
        // throws.
        genero = (Genero) getArguments().getSerializable("genero");

        musicas = genero.getMusicas();
        // Sorts the list from getMusicas in place, not a copy, with case-sensitive
        // String.compareTo; names must be non-null.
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

        titleView.setText(genero.getNome());
        String count;
        // Plural is chosen by getQtdeDeMusicas while the number comes from the list size; e.g. 8
        // and 8 give "8 músicas".
        if (genero.getQtdeDeMusicas() > 1) {
            count = genero.getMusicas().size() + " músicas";
        } else {
            count = "1 música";

        }
        countView.setText(count);

        // super.getView recycles or inflates the row and sets text1; the override then replaces
        // text1 and fills text2 and duracao from the song at that sorted index.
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
                // The tapped position indexes the sorted list, so playback begins at the tapped
                // song.
                ListaDeMusicasComIndiceInicial params = new ListaDeMusicasComIndiceInicial(musicas, position);

                activity.getIntentUtils().playPlaylist(activity, params);
                activity.getIntentUtils().openPlayer(activity);
            }
        });


        loadAd();
    }

    // Shows the banner of the ad network chosen in the app settings
    public void loadAd() {

        // Only the exact string "inloco" picks Inloco.
        String ad = activity.getConfiguracoesService().getRedeDeAnuncios();

        if (ad.equals("inloco"))
            showInlocoBanner();
        else showAdMobBanner();
    }

    /**
     * getView() must be non-null here, which holds when called from onViewCreated.
     */
    public void showInlocoBanner() {
        AdvertisementView view = new AdvertisementView(getActivity());
        view.setType(AdType.SMART_BANNER);
        ((RelativeLayout) getView().findViewById(R.id.adViewContainer)).addView(view);
        view.loadAd();
    }

    /**
     * Attaches the single adView, so this may run only once per view.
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
