/*
 * Handles clicks on the artist tab's trends button. It calls openTrends on the owner's injected
 * IntentUtils with the parent fragment's activity, so setTela must have run first.
 */
package com.bravalin.ui.fragment;

import android.view.View;

class MinhasMusicasFragment$ListaDeArtistasFragment$1 implements android.view.View.OnClickListener
{

    final MinhasMusicasFragment$ListaDeArtistasFragment owner;

    @Override
    public void onClick(View view)
    {
        owner.intentUtils.openTrends(owner.parent.activity);
    }

    MinhasMusicasFragment$ListaDeArtistasFragment$1(MinhasMusicasFragment$ListaDeArtistasFragment listadeartistasfragment)
    {
        owner = listadeartistasfragment;
    }
}
