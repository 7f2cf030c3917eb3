/*
 * Injects ButterKnife-bound fields right after each layout is set, so subclasses get their views
 * bound.
 */
package com.bravalin.ui;

import br.com.cybereagle.androidlibrary.ui.RetainedFragmentActivity;

import butterknife.ButterKnife;

public abstract class BaseActivityFragment  extends RetainedFragmentActivity{
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ButterKnife.inject(this);
	}
}
