/*
 * Item-click handler for the artist list: the tapped row's position indexes the fragment's artists
 * list, and that artist's name goes to the activity's IntentUtils to open a search. It relies on
 * fragment.activity, which onAttach sets.
 */
package com.bravalin.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bravalin.model.bean.Artista;

class TrendsActivity$ListaDeArtistasFragment$5 implements AdapterView.OnItemClickListener {
   final TrendsActivity$ListaDeArtistasFragment fragment;

    TrendsActivity$ListaDeArtistasFragment$5(final TrendsActivity$ListaDeArtistasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Artista artist = this.fragment.artists.get(position);
        this.fragment.activity.intentUtils.openSearch(this.fragment.activity, artist.getNome());
    }
}
