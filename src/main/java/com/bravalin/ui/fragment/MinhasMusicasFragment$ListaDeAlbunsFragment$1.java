/*
 * Renders each album row. ArrayAdapter inflates grid_item and fills R.id.name, and then the row
 * gets the album name, an artist-and-count line and a cover image. Each album is read by position
 * from the owner's albuns list, which is the list the adapter was built over.
 */
package com.bravalin.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Album;

import java.util.List;

class MinhasMusicasFragment$ListaDeAlbunsFragment$1 extends ArrayAdapter {
    final MinhasMusicasFragment$ListaDeAlbunsFragment owner;

    MinhasMusicasFragment$ListaDeAlbunsFragment$1(MinhasMusicasFragment$ListaDeAlbunsFragment listadealbunsfragment, Context context, int i, int j, List list) {
        super(context, i, j, list);
        owner = listadealbunsfragment;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        Album album = owner.albuns.get(i);
        // Builds the count label from the album's song list. Exactly one song gets the singular
        // form, so 3 songs give "3 músicas" and 0 songs give "0 músicas".
        String s = (new StringBuilder(String.valueOf(album.getMusicas().size()))).append(" m\u00fasicas").toString();
        if(album.getMusicas().size() == 1)
            s = "1 m\u00fasica";
        // super.getView inflates or recycles the row and sets R.id.name from the item's toString;
        // the lines below replace that text.
        View view1 = super.getView(i, view, viewgroup);
        ImageView imageview = (ImageView)view1.findViewById(R.id.image);
        TextView textview = (TextView)view1.findViewById(R.id.name);
        TextView textview1 = (TextView)view1.findViewById(R.id.info);
        textview.setText(album.getNome());
        // The info line joins the artist and the label, for example "Ana - 3 músicas".
        textview1.setText((new StringBuilder(String.valueOf(album.getArtista().getNome()))).append(" - ").append(s).toString());
        // A null or empty cover URL falls back to a fixed avatar image.
        if(album.getUrlCapa() == null || album.getUrlCapa().isEmpty())
            owner.activity.getImagemService().showImageNoCache("http://cdn.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png", imageview);
        else
            owner.activity.getImagemService().showImageNoCache(album.getUrlCapa(), imageview);
        return view1;
    }
}
