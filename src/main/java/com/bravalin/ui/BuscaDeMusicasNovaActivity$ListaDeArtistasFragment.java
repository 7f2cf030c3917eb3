/*
 * Shows trending artists for a scope taken from the fragment arguments, and opens a search when an
 * artist is tapped. The request goes through the host activity stored in onAttach, so attach must
 * come first. artistas carries @Retained and is also the list the row adapter is built over.
 * onCreateView asks for data only while that list is empty.
 */
package com.bravalin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.cybereagle.androidlibrary.annotation.Retained;

import com.bravalin.R;
import com.bravalin.model.bean.Artista;
import com.bravalin.service.ImagemService;
import com.bravalin.service.rest.TrendsRequest;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;

public class BuscaDeMusicasNovaActivity$ListaDeArtistasFragment extends RoboFragment {
    /**
     * Defaults to 1 only when there are no arguments at all; otherwise it is read from the num
     * entry.
     */
    int numero;
    @Retained
    List<Artista> artistas = new ArrayList<Artista>();
    private ListView listView;
    ArrayAdapter adapter;
    private View emptyView;
    View indicadorCarregando;
    ImagemService imagemService;
    BuscaDeMusicasNovaActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BuscaDeMusicasNovaActivity) activity;
        // A new image service per attach; the row adapter uses it to load cover images.
        imagemService = new ImagemService(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private String escopo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numero = getArguments() != null ? getArguments().getInt("num") : 1;
        // When the pager creates this fragment at position 1, this is Playlists.
        escopo = getArguments().getString("escopo");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Workaround for bug 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_vazia, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        indicadorCarregando = view.findViewById(R.id.indicador_carregando);
        // A list that already holds artists keeps the empty view hidden.
        if (artistas.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }

        if (artistas.size() == 0) {
            // Only an empty list triggers the request, so a rebuilt view over loaded data makes no
            // new request.
            carregarArtistas();
        }


        return view;
    }

    public void carregarArtistas() {
        TrendsRequest request = new TrendsRequest(getActivity(), escopo);
        // 3600000 ms is one hour. The listener toggles the loading indicator and fills artistas.
        activity.executeRequest(request, request.getCacheKey(), 3600000L, new BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$1(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, after onCreateView, so listView and emptyView already exist when the adapter
        // is attached.
        adapter = new BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$2(this, getActivity(), R.layout.item_artista_trend, R.id.name, artistas);
        // Hidden whatever the list holds at this point.
        emptyView.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$3(this));
    }
}
