/*
 * Tracks a trends request for the artist list. It shows the loading indicator when the request
 * starts and hides it on failure or success. On success it replaces the list contents with the
 * returned artists.
 */
package com.bravalin.ui;

import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.rest.ListaDeArtistas;
import com.bravalin.service.interfaces.BaseRequestListener;

class BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$1 implements BaseRequestListener<ListaDeArtistas> {
    final BuscaDeMusicasNovaActivity$ListaDeArtistasFragment fragment;

    BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$1(BuscaDeMusicasNovaActivity$ListaDeArtistasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart() {
        this.fragment.indicadorCarregando.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // On failure it only logs to standard output; the current list stays as it is.
        System.out.println("Falhou");
        this.fragment.indicadorCarregando.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(ListaDeArtistas artistasServer) {
        this.fragment.artistas.addAll(artistasServer);
        // The adapter was built over this same artistas list, so clear empties that list too.
        // After the next addAll, artistas holds the server results once, not twice.
        this.fragment.adapter.clear();
        this.fragment.adapter.addAll(artistasServer);
        this.fragment.indicadorCarregando.setVisibility(View.GONE);
    }
}
