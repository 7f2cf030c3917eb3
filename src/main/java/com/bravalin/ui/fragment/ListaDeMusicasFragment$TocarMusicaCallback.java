package com.bravalin.ui.fragment;

import com.bravalin.model.bean.Musica;

import java.util.List;

/** Chamado quando uma música da lista é tocada: a posição dela em musicas e a lista inteira. */
interface ListaDeMusicasFragment$TocarMusicaCallback {
	void tocar(int i, List<Musica> musicas);
}
