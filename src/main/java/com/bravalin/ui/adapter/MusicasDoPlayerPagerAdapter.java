/*
 * Supplies one MusicaDoPlayerFragment per song for the player's circular pager, reading the page
 * count from PlayerActivity on every call. getItem records each fragment in a SparseArray keyed by
 * pager position so getFragment can find it later, and destroyItem drops that entry. Because
 * getItemPosition always answers POSITION_NONE, each notifyDataSetChanged makes the pager discard
 * and recreate its pages.
 */
package com.bravalin.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import br.com.cybereagle.androidwidgets.view.CircularViewPager;

import com.bravalin.ui.PlayerActivity;
import com.bravalin.ui.fragment.MusicaDoPlayerFragment;
import com.bravalin.util.LogUtils;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class MusicasDoPlayerPagerAdapter extends CircularFragmentStatePagerAdapter {

	private SparseArray<MusicaDoPlayerFragment> fragments;
	private PlayerActivity activity;
	
	@Inject
	private LogUtils logUtils;
	
	public MusicasDoPlayerPagerAdapter(PlayerActivity activity, CircularViewPager pager) {
		super(activity.getSupportFragmentManager(), pager);
		// Injection has to happen here, before the pager asks for items, because createFragment
		// uses logUtils.
		RoboGuice.getInjector(activity).injectMembersWithoutViews(this);
		this.activity = activity;
		this.fragments = new SparseArray<MusicaDoPlayerFragment>(4);
	}
	
	@Override
	public Fragment getItem(int position) {
		MusicaDoPlayerFragment fragment = (MusicaDoPlayerFragment)super.getItem(position);
		// Keyed by the raw pager position, not the wrapped index that createFragment received.
		this.fragments.put(position, fragment);
		
		return fragment;
	}

	@Override
	public Fragment createFragment(int position) {
		logUtils.logDebug(
				"Obtendo o item da ViewPager de posição: %d. Quantidade de items: %d",
				position, getCount());
		
		Bundle bundle = new Bundle();
		// The wrapped song index reaches the fragment only through this argument key.
		bundle.putInt("INDEX_MUSICA", position);
		MusicaDoPlayerFragment fragment = new MusicaDoPlayerFragment();
		fragment.setArguments(bundle);
		
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		this.fragments.remove(position);
	}

	
	@Override
	public int getCount() {
		return this.activity.getQuantidadeDeMusicas();
	}
	
	@Override
	public int getItemPosition(Object object) {
		logUtils.logDebug("MusicasDoPlayerPagerAdapter.getItemPosition: %s", object);
		return PagerAdapter.POSITION_NONE;
	}
	
	public MusicaDoPlayerFragment getFragment(int position) {
		return this.fragments.get(position);
	}

}
