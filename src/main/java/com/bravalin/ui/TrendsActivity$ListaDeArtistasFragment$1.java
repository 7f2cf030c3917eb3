/*
 * Retry-button handler for the artist list fragment: it hides the error view, shows the progress
 * and loading views, then asks the fragment to fetch the artists again through reloadArtists.
 */
package com.bravalin.ui;

import android.view.View;

class TrendsActivity$ListaDeArtistasFragment$1 implements View.OnClickListener {
   final TrendsActivity$ListaDeArtistasFragment fragment;

    TrendsActivity$ListaDeArtistasFragment$1(final TrendsActivity$ListaDeArtistasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.progressView.setVisibility(View.VISIBLE);
        this.fragment.errorView.setVisibility(View.GONE);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.reloadArtists();
    }
}
