/*
 * Song list fragment that works only inside PlayerActivity. Once the activity exists, it injects
 * its IntentUtils, hides its own view, installs a play callback that plays within the current
 * playlist, and creates the receiver for playlist changes. That receiver is registered only
 * between onResume and onPause, so the list redraws on changes while the fragment is visible, and
 * it is redrawn once on resume to catch changes made while paused.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalin.R;
import com.bravalin.ui.PlayerActivity;
import com.bravalin.util.IntentUtils;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class ListaDeMusicasDoPlayerFragment extends ListaDeMusicasFragment {

	PlayerActivity playerActivity;

	@Inject IntentUtils intentUtils2;
	
	private ListaDeMusicasDoPlayerFragment$MudancaNaListaDeReproducaoBroadcastReceiver mudancaListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.playerActivity = (PlayerActivity) activity;
		} catch (ClassCastException e) {
			// The exception is thrown again with a message naming the required host, since the
			// callback and the receiver registration both go through playerActivity.
			throw new ClassCastException("Esse Fragment foi criado para ser usado com a " + PlayerActivity.class.getName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection has to come before setupTocarMusicaCallback, because the callback plays
		// through intentUtils2.
		RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);

		getView().setVisibility(View.GONE);

		setupTocarMusicaCallback();
		mudancaListener = new ListaDeMusicasDoPlayerFragment$MudancaNaListaDeReproducaoBroadcastReceiver(this);
	}

	public void setupTocarMusicaCallback() {
		setTocarMusicaCallback(new ListaDeMusicasDoPlayerFragment$2(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (musicasAdapter != null)
			musicasAdapter.notifyDataSetChanged();
		playerActivity.registerReceiver(mudancaListener, new IntentFilter("ACTION_MUDOU_LISTA_DE_REPRODUCAO"));
	}

	@Override
	public void onPause() {
		super.onPause();
		playerActivity.unregisterReceiver(mudancaListener);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The reference is cleared on detach so the fragment stops holding on to the activity.
		playerActivity = null;
	}
	
	@Override
	protected int getMenuResId() {
		return R.menu.playlist_menu;
	}
}
