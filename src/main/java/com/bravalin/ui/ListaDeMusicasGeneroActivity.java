package com.bravalin.ui;

import android.support.v4.app.Fragment;

import com.bravalin.ui.fragment.TelaGenerosFragment;

/**
 * The songs of one genre. The genre comes in the "genero" extra, which TelaGenerosFragment reads
 * from its arguments.
 */
public class ListaDeMusicasGeneroActivity extends FragmentsActivity {

	@Override
	protected Class<? extends Fragment> getFragmentInicial() {
		return TelaGenerosFragment.class;
	}
}
