/*
 * Row adapter for the fragment's artist ranking: each row shows the artist's name, a one-based
 * rank and a cover image loaded without caching.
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

class TrendsActivity$ListaDeArtistasFragment$4 extends ArrayAdapter<Artista> {
   final TrendsActivity$ListaDeArtistasFragment fragment;

    TrendsActivity$ListaDeArtistasFragment$4(final TrendsActivity$ListaDeArtistasFragment fragment, final Context context, final int resource, final int textViewResourceId, final List<Artista> objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Reads the artist by position from the fragment's artists list, the same list this
        // adapter was constructed over.
        final Artista artist = this.fragment.artists.get(position);
        // ArrayAdapter inflates or reuses the row and fills text_view_nome_artista with the item's
        // toString(); the setText below then replaces that with getNome().
        final View view = super.getView(position, convertView, parent);
        final ImageView imageView = (ImageView)view.findViewById(R.id.image_view_capa_artista);
        final TextView nome = (TextView)view.findViewById(R.id.text_view_nome_artista);
        final TextView posicao = (TextView)view.findViewById(R.id.text_view_artista_posicao);
        nome.setText(artist.getNome());
        // Rank is one-based: position 0 shows "1° " followed by the localized suffix string.
        posicao.setText(position + 1 + "\u00b0 " + BravalinApp.instance.getResources().getString(R.string.lista_de_artistas_single_posicao_sufixo));
        // A null or empty cover URL falls back to a fixed default avatar image.
        if (artist.getUrlCapa() != null && !artist.getUrlCapa().isEmpty()) {
            this.fragment.imageService.showImageNoCache(artist.getUrlCapa(), imageView);
        }
        else {
            this.fragment.imageService.showImageNoCache("http://images.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png", imageView);
        }
        return view;
    }
}
