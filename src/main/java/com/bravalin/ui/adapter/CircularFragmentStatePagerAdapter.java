/*
 * Base adapter for a CircularViewPager that wraps each requested page position into the range from
 * zero to getCount() before passing it to a subclass's createFragment.
 */
package com.bravalin.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.cybereagle.androidwidgets.view.CircularViewPager;

public abstract class CircularFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	
	private CircularViewPager pager;

	public CircularFragmentStatePagerAdapter(FragmentManager fm,
			CircularViewPager pager) {
		super(fm);
		this.pager = pager;
	}

	@Override
	public Fragment getItem(int position) {
		// With getCount() of 4, position 9 maps to 9 % 4 = 1; a count of zero throws
		// ArithmeticException.
		return createFragment(position % getCount());
	}

	public abstract Fragment createFragment(int position);

}
