/*
 * Plays the whole song list, starting at the tapped row, and then opens the player screen.
 */
package com.bravalin.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;

class MinhasMusicasFragment$ListaDeMusicasFragment$3
    implements android.widget.AdapterView.OnItemClickListener
{

    final MinhasMusicasFragment$ListaDeMusicasFragment owner;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Pairs the full list with the tapped index; the third row gives index 2.
        ListaDeMusicasComIndiceInicial listademusicascomindiceinicial = new ListaDeMusicasComIndiceInicial(owner.musicas, i);
        owner.intentUtils.playPlaylist(owner.getActivity(), listademusicascomindiceinicial);
        // The playlist request is sent before the player screen is opened.
        owner.intentUtils.openPlayer(owner.getActivity());
    }

    MinhasMusicasFragment$ListaDeMusicasFragment$3(MinhasMusicasFragment$ListaDeMusicasFragment listademusicasfragment)
    {
        owner = listademusicasfragment;
    }
}
