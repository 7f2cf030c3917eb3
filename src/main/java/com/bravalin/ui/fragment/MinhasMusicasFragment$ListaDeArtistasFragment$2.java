/*
 * Renders each artist row with the artist's name, a song count and a cover image. The artist is
 * read by position from the owning fragment's artistas list.
 */
package com.bravalin.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Artista;

import java.util.List;

class MinhasMusicasFragment$ListaDeArtistasFragment$2 extends ArrayAdapter {
    final MinhasMusicasFragment$ListaDeArtistasFragment owner;

    MinhasMusicasFragment$ListaDeArtistasFragment$2(MinhasMusicasFragment$ListaDeArtistasFragment listadeartistasfragment, Context context, int i, int j, List list) {
        super(context, i, j, list);
        owner = listadeartistasfragment;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        Artista artista = owner.artistas.get(i);
        // Only exactly one song gets the singular label; 5 songs give "5 músicas".
        String s = (new StringBuilder(String.valueOf(artista.getMusicas().size()))).append(" m\u00fasicas").toString();
        if(artista.getMusicas().size() == 1)
            s = "1 m\u00fasica";
        // super.getView inflates or recycles a grid_item row; its default R.id.name text is
        // replaced below.
        View view1 = super.getView(i, view, viewgroup);
        ImageView imageview = (ImageView)view1.findViewById(R.id.image);
        TextView textview = (TextView)view1.findViewById(R.id.name);
        TextView textview1 = (TextView)view1.findViewById(R.id.info);
        textview.setText(artista.getNome());
        // Unlike the album rows, the info line holds only the count, with no artist prefix.
        textview1.setText(s);
        // A null or empty cover URL shows the same fixed avatar image that the album rows use.
        if(artista.getUrlCapa() == null || artista.getUrlCapa().isEmpty())
            owner.activity.getImagemService().showImageNoCache("http://cdn.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png", imageview);
        else
            owner.activity.getImagemService().showImageNoCache(artista.getUrlCapa(), imageview);
        return view1;
    }
}
