/*
 * Opens a search for the tapped artist's name through the activity's intent helper.
 */
package com.bravalin.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bravalin.model.bean.Artista;

class BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$3 implements AdapterView.OnItemClickListener {
    final BuscaDeMusicasNovaActivity$ListaDeArtistasFragment outer;

    BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$3(BuscaDeMusicasNovaActivity$ListaDeArtistasFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes artistas, the list that backs the row adapter.
        Artista artista = this.outer.artistas.get(position);
        outer.activity.intentUtils.openSearch(outer.activity, artista.getNome());
    }
}
