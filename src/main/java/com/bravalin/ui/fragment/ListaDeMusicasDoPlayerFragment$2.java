/*
 * Play callback for the player's own list: instead of building a new playlist, it asks to play
 * index i of the current one, identified by the player activity's UUID, then selects and
 * refreshes.
 */
package com.bravalin.ui.fragment;

import com.bravalin.model.bean.Musica;

import java.util.List;

class ListaDeMusicasDoPlayerFragment$2 implements ListaDeMusicasFragment$TocarMusicaCallback {
	  
	  final ListaDeMusicasDoPlayerFragment fragment;
	  
	  ListaDeMusicasDoPlayerFragment$2(ListaDeMusicasDoPlayerFragment parent) {
	    super();
	    fragment = parent;
	  }
	  
	  @Override
	  public void tocar(int i, List<Musica> list) {
	    fragment.intentUtils2.playAtIndex(fragment.getActivity(), i, fragment.playerActivity.getUUID());
	    fragment.playerActivity.selecionarPosicao(i, false);
	    fragment.playerActivity.atualizarTela();
	  }
	}
