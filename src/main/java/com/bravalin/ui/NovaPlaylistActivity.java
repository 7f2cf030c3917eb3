/*
 * Deprecated activity that only names fragment_player as its player view; setupViews and
 * onFirstCreate are empty, so it builds no content of its own.
 */
package com.bravalin.ui;

import android.os.Bundle;

import com.bravalin.R;

@Deprecated
public class NovaPlaylistActivity extends ConectadaComPlayerServiceActivity {

	@Override
	protected Integer getPlayerViewId() {
		return R.id.fragment_player;
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
	}

	@Override
	public void onFirstCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		super.onPreCreate(savedInstanceState);
	}

}
