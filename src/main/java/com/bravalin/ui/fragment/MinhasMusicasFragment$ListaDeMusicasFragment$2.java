/*
 * Renders each song row. ArrayAdapter inflates or recycles a list_item_large row, and the row is
 * filled with the name, artist name and formatted duration of the song at that position in the
 * owner's musicas list.
 */
package com.bravalin.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;

import java.util.List;

class MinhasMusicasFragment$ListaDeMusicasFragment$2 extends ArrayAdapter
{

    final MinhasMusicasFragment$ListaDeMusicasFragment owner;

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        Musica musica = owner.musicas.get(position);
        // ArrayAdapter throws unless android.R.id.text1 in list_item_large is a TextView, since
        // that is the field id the constructor received.
        View item = super.getView(position, view, viewgroup);
        TextView titleTextView = (TextView)item.findViewById(android.R.id.text1);
        TextView subtitleTextView = (TextView)item.findViewById(android.R.id.text2);
        TextView duracaoTextView = (TextView)item.findViewById(R.id.duracao);
        titleTextView.setText(musica.getNome());
        subtitleTextView.setText(musica.getArtista().getNome());
        // The duration string is used as getDuracaoFormatada returns it.
        duracaoTextView.setText(musica.getDuracaoFormatada());
        return item;
    }

    MinhasMusicasFragment$ListaDeMusicasFragment$2(MinhasMusicasFragment$ListaDeMusicasFragment listademusicasfragment, Context context, int i, int j, List list)
    {
        super(context, i, j, list);
        owner = listademusicasfragment;
    }
}
