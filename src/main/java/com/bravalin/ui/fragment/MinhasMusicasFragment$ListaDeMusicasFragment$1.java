/*
 * Handles clicks on the song tab's trends button, passing the activity captured in onAttach to
 * openTrends on the owner's injected IntentUtils.
 */
package com.bravalin.ui.fragment;

import android.view.View;

class MinhasMusicasFragment$ListaDeMusicasFragment$1 implements android.view.View.OnClickListener
{

    final MinhasMusicasFragment$ListaDeMusicasFragment owner;

    @Override
    public void onClick(View view)
    {
        owner.intentUtils.openTrends(owner.activity);
    }

    MinhasMusicasFragment$ListaDeMusicasFragment$1(MinhasMusicasFragment$ListaDeMusicasFragment listademusicasfragment)
    {
        owner = listademusicasfragment;
    }
}
