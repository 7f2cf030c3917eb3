package com.bravalin.ui;

import android.support.v4.app.Fragment;

import com.bravalin.R;
import com.bravalin.ui.fragment.MinhasMusicasFragment;

/**
 * The songs on the device, grouped in tabs by MinhasMusicasFragment.
 */
public class MinhasMusicasActivity extends FragmentsActivity {

	@Override
	protected Class<? extends Fragment> getFragmentInicial() {
		return MinhasMusicasFragment.class;
	}

	@Override
	protected Integer getDefaultViewId() {
		return R.id.menuMinhasMusicas;
	}
}
