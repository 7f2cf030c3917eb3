/*
 * Fragment showing one tab of artist trends, filtered by the "escopo" argument that
 * TrendsActivity$MyAdapter passes in. onAttach captures the host TrendsActivity and an
 * ImagemService, and onCreate reads the arguments. onCreateView inflates the list, error, loading
 * and progress views and starts a TrendsRequest only while the artists list is empty.
 * onActivityCreated then binds the row adapter over that same list. The request runs through the
 * activity's executeRequest, its $3 listener fills the list or shows the error view, and the retry
 * button calls reloadArtists to run it again.
 */
package com.bravalin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import br.com.cybereagle.androidlibrary.annotation.Retained;

import com.bravalin.R;
import com.bravalin.model.bean.Artista;
import com.bravalin.service.ImagemService;
import com.bravalin.service.rest.TrendsRequest;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;

public class TrendsActivity$ListaDeArtistasFragment extends RoboFragment {
        int pageNumber;
        TrendsActivity activity;
        /**
         * Created empty by the constructor; the adapter and the request listener both work on this
         * one instance, so it must not be replaced after onActivityCreated.
         */
        @Retained
		List<Artista> artists;
        private ListView listView;
        View emptyView;
        ArrayAdapter<Artista> artistAdapter;
        View errorView;
        private Button retryButton;
        public View loadingView;
        private Button menuButton;
        View progressView;
        ImagemService imageService;
        private String scope;
        
        public TrendsActivity$ListaDeArtistasFragment() {
            this.artists = new ArrayList<Artista>();
        }
        
        @Override
        public void onAttach(final Activity activity) {
            super.onAttach(activity);
            this.activity = (TrendsActivity)activity;
            // A new ImagemService for each attach, used by the row adapter to load cover images.
            this.imageService = new ImagemService(activity);
        }
        
        @Override
        public void onDetach() {
            super.onDetach();
        }
        
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // When arguments exist but hold no "num" key, as with those built by MyAdapter,
            // Bundle.getInt returns 0, so pageNumber is 0 there; 1 is used only when there are no
            // arguments.
            this.pageNumber = ((this.getArguments() != null) ? this.getArguments().getInt("num") : 1);
            // MyAdapter stores the scope with putSerializable; because the value is a String,
            // getString reads it back.
            this.scope = this.getArguments().getString("escopo");
        }
        
        @Override
        public void onSaveInstanceState(final Bundle outState) {
            // Adds a fixed entry to outState before the superclass saves; nothing in this class
            // reads it back.
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        }
        
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.fragment_lista_de_artistas, container, false);
            this.listView = (ListView)view.findViewById(android.R.id.list);
            this.emptyView = view.findViewById(android.R.id.empty);
            this.errorView = view.findViewById(R.id.error_view);
            this.loadingView = view.findViewById(R.id.loading_view);
            this.progressView = view.findViewById(R.id.progress_view);
            this.errorView.setVisibility(View.GONE);
            this.retryButton = (Button)view.findViewById(R.id.buttonTentarNovamente);
            this.retryButton.setOnClickListener(new TrendsActivity$ListaDeArtistasFragment$1(this));
            this.menuButton = (Button)view.findViewById(R.id.buttonMenuErro);
            this.menuButton.setOnClickListener(new TrendsActivity$ListaDeArtistasFragment$2(this));
            // A list that already holds artists hides the empty view and skips the request; an
            // empty one triggers loadArtists, which needs activity from onAttach and progressView
            // assigned just above.
            if (this.artists.size() > 0) {
                this.emptyView.setVisibility(View.GONE);
            }
            if (this.artists.size() == 0) {
                this.loadArtists();
            }
            return view;
        }
        
        public void loadArtists() {
            this.progressView.setVisibility(View.VISIBLE);
            final TrendsRequest request = new TrendsRequest(this.getActivity(), this.scope);
            // The request is keyed by its own cache key; results and failures arrive in the $3
            // listener, which updates the artists list and the views.
            this.activity.executeRequest(request, request.getCacheKey(), -1L, new TrendsActivity$ListaDeArtistasFragment$3(this));
        }
        
        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            this.artistAdapter = new TrendsActivity$ListaDeArtistasFragment$4(this, this.getActivity(), R.layout.lista_item_artista, R.id.text_view_nome_artista, this.artists);
            this.emptyView.setVisibility(View.GONE);
            this.listView.setAdapter(this.artistAdapter);
            this.listView.setOnItemClickListener(new TrendsActivity$ListaDeArtistasFragment$5(this));
        }
        
        public void reloadArtists() {
            this.loadArtists();
        }
    }
