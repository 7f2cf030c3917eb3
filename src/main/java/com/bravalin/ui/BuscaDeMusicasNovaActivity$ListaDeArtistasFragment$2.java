/*
 * Renders each trending-artist row. The base ArrayAdapter inflates or reuses the row view. getView
 * then writes the artist name, a rank label taken from the position, and the cover image loaded
 * without cache. A fixed avatar image stands in when the artist has no cover URL.
 */
package com.bravalin.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Artista;
import com.bravalin.service.BravalinApp;

import java.util.List;

class BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$2 extends ArrayAdapter {
    final BuscaDeMusicasNovaActivity$ListaDeArtistasFragment fragment;

    BuscaDeMusicasNovaActivity$ListaDeArtistasFragment$2(BuscaDeMusicasNovaActivity$ListaDeArtistasFragment fragment, Context context, int layoutId, int textViewId, List artistas) {
        super(context, layoutId, textViewId, artistas);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from the fragment's artistas, the same list this adapter was built over, so
        // position indexes both alike.
        Artista artista = this.fragment.artistas.get(position);

        // super.getView inflates or reuses convertView and sets the name field from toString,
        // which is overwritten just below.
        View view = super.getView(position, convertView, parent);
        ImageView foto = (ImageView) view.findViewById(R.id.ivFotoArtistaTrend);
        TextView nome = (TextView) view.findViewById(R.id.name);
        TextView posicao = (TextView) view.findViewById(R.id.tvPosicao);

        nome.setText(artista.getNome());
        // The rank is one-based: position 0 shows 1° followed by the mais_ouvido string.
        posicao.setText((position + 1) + "° " + BravalinApp.instance.getResources().getString(R.string.mais_ouvido));

        // Both a null and an empty cover URL fall through to the fixed avatar image.
        if (artista.getUrlCapa() != null && !artista.getUrlCapa().isEmpty()) {
            this.fragment.imagemService.showImageNoCache(artista.getUrlCapa(), foto);
        } else {
            this.fragment.imagemService.showImageNoCache("http://app.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png", foto);
        }

        return view;
    }
}
