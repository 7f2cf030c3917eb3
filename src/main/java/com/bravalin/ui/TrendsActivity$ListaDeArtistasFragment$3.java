/*
 * Listener for the TrendsRequest started by ListaDeArtistasFragment.loadArtists; it fills the list
 * on success and switches to the error view on failure.
 */
package com.bravalin.ui;

import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.rest.ListaDeArtistas;
import com.bravalin.service.interfaces.BaseRequestListener;

class TrendsActivity$ListaDeArtistasFragment$3 implements BaseRequestListener<ListaDeArtistas> {
   final TrendsActivity$ListaDeArtistasFragment fragment;

    TrendsActivity$ListaDeArtistasFragment$3(final TrendsActivity$ListaDeArtistasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onRequestSuccess(final ListaDeArtistas content) {
        // The adapter was built over this same artists list in onActivityCreated, so clear()
        // empties the list and addAll(content) refills it; e.g. 3 old plus 10 new artists end up
        // as just the 10 new ones.
        this.fragment.artists.addAll(content);
        this.fragment.artistAdapter.clear();
        this.fragment.artistAdapter.addAll(content);
        this.fragment.progressView.setVisibility(View.GONE);
    }

    @Override
	public void onRequestStart() {
        this.fragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
	public void onRequestFailure(final SpiceException e) {
        // Failure hides the empty, progress and loading views, leaving the error view as the only
        // one of the four visible.
        System.out.println("Falhou");
        this.fragment.errorView.setVisibility(View.VISIBLE);
        this.fragment.emptyView.setVisibility(View.GONE);
        this.fragment.progressView.setVisibility(View.GONE);
        this.fragment.loadingView.setVisibility(View.GONE);
    }
}
