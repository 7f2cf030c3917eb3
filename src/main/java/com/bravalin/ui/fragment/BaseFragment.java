/*
 * Base for fragments that injects RoboGuice members once attached, binds ButterKnife views through
 * inflateView and resets them when the view is destroyed. After the activity is created, it sets
 * the action bar title from the subclass's resource id. The host activity must be a
 * FragmentsActivity, or the cast in onAttach fails.
 */
package com.bravalin.ui.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import roboguice.RoboGuice;

import com.bravalin.ui.FragmentsActivity;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment {

	@Inject
	protected ActionBar actionBar;

	@Inject
	protected Context context;
	protected FragmentsActivity activity;
		
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = (FragmentsActivity)activity;
		// actionBar, context and subclass injections stay null until this runs, so they can't be
		// used before onAttach.
		RoboGuice.getInjector(activity).injectMembersWithoutViews(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	protected View inflateView(LayoutInflater inflater, int layout, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        // Views annotated in the subclass are bound only when the layout is inflated through this
        // method.
        ButterKnife.inject(this, view);

        return view;
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		ButterKnife.reset(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		this.updateTitle();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public abstract int getTitleResourceId();
	
	protected void updateTitle() {
		int titleId = this.getTitleResourceId();
		
		// A zero id means no title, and the action bar keeps whatever title it already had.
		if (titleId != 0)
			this.actionBar.setTitle(titleId);
	}
}
