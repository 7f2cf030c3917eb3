/*
 * Opens the genre screen for a tapped row and passes the genre at that position under the "genero"
 * key.
 */
package com.bravalin.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravalin.model.bean.Genero;

class MinhasMusicasFragment$ListaDeGenerosFragment$3
    implements android.widget.AdapterView.OnItemClickListener
{

    final MinhasMusicasFragment$ListaDeGenerosFragment owner;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        Genero genero = owner.generos.get(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("genero", genero);
        // The first flag is false here, where the album and artist taps pass true.
        owner.activity.trocarFragment(MinhasMusicasFragment$ListaDeGenerosFragment.telaGenerosClass, false, false, false, bundle);
    }

    MinhasMusicasFragment$ListaDeGenerosFragment$3(MinhasMusicasFragment$ListaDeGenerosFragment listadegenerosfragment)
    {
        owner = listadegenerosfragment;
    }
}
