/*
 * Handles clicks on the genre tab's trends button by calling openTrends on the owner's injected
 * IntentUtils with the activity captured in onAttach.
 */
package com.bravalin.ui.fragment;

import android.view.View;

class MinhasMusicasFragment$ListaDeGenerosFragment$1 implements android.view.View.OnClickListener
{

    final MinhasMusicasFragment$ListaDeGenerosFragment owner;

    @Override
    public void onClick(View view)
    {
        owner.intentUtils.openTrends(owner.activity);
    }

    MinhasMusicasFragment$ListaDeGenerosFragment$1(MinhasMusicasFragment$ListaDeGenerosFragment listadegenerosfragment)
    {
        owner = listadegenerosfragment;
    }
}
