/*
 * Renders genre rows with a view holder. A new row is inflated from grid_item once, and its three
 * child views are kept in the row's tag, so a recycled row skips the lookups. Each row shows the
 * genre name, a song count and the same fixed icon.
 */
package com.bravalin.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Genero;
import com.squareup.picasso.Picasso;

import java.util.List;

class MinhasMusicasFragment$ListaDeGenerosFragment$2 extends ArrayAdapter {

    final MinhasMusicasFragment$ListaDeGenerosFragment owner;

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        View row = view;
        MinhasMusicasFragment$CelulaHolder viewHolder;
        Genero genero = null;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // attached.
        if (row == null)
        {
            row = owner.getActivity().getLayoutInflater().inflate(R.layout.grid_item, viewgroup, false);
            viewHolder = new MinhasMusicasFragment$CelulaHolder();
            viewHolder.imageView = (ImageView)row.findViewById(R.id.image);
            viewHolder.titleView = (TextView)row.findViewById(R.id.name);
            viewHolder.subtitleView = (TextView)row.findViewById(R.id.info);
            row.setTag(viewHolder);
        } else
        {
            viewHolder = (MinhasMusicasFragment$CelulaHolder)row.getTag();
        }
        genero = owner.generos.get(position);
        viewHolder.titleView.setText(genero.getNome());
        // The count comes from getQtdeDeMusicas, so 7 gives "7 músicas". rebuildLibrary keeps that
        // count equal to the size of the genre's list.
        viewHolder.subtitleView.setText((new StringBuilder(String.valueOf(genero.getQtdeDeMusicas()))).append(" m\u00FAsicas").toString());
        // Picasso loads the same fixed icon into every row.
        Picasso.with(owner.getActivity()).load("https://cdn4.iconfinder.com/data/icons/miu/22/circle_music_-256.png").into(viewHolder.imageView);
        return row;
    }

    MinhasMusicasFragment$ListaDeGenerosFragment$2(MinhasMusicasFragment$ListaDeGenerosFragment listadegenerosfragment, Context context, int i, int j, List list)
    {
        // getView never calls super.getView, so the layout and text id given here do not shape the
        // rows.
        super(context, i, j, list);
        owner = listadegenerosfragment;
    }
}
