/*
 * Play callback that turns the list and the tapped index into a new playlist, asks for it to be
 * played, opens the player screen, then selects position i in the player activity and refreshes
 * it.
 */
package com.bravalin.ui.fragment;

import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;

import java.util.List;

class ListaDeMusicasDoPlayerFragment$1 implements ListaDeMusicasFragment$TocarMusicaCallback {
	  
	  ListaDeMusicasDoPlayerFragment fragment;
	  
	  @Override
	  public void tocar(int i, List<Musica> list) {
	    ListaDeMusicasComIndiceInicial playlist = new ListaDeMusicasComIndiceInicial(list, i);
	    fragment.intentUtils2.playPlaylist(fragment.getActivity(), playlist);
	    fragment.intentUtils2.openPlayer(fragment.getActivity());
	    fragment.playerActivity.selecionarPosicao(i, false);
	    fragment.playerActivity.atualizarTela();
	  }
	}
