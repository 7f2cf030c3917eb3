/*
 * Fragment-activity counterpart of BaseActionBarActivity. It forwards the start, resume, pause,
 * stop, destroy and menu callbacks to a BaseActivityHelper after calling super, and stops the
 * injected TrackingUtils on destroy.
 */
package com.bravalin.ui;

import android.view.Menu;
import android.view.MenuItem;

import br.com.cybereagle.androidlibrary.ui.RetainedRoboFragmentActivity;

import com.bravalin.ui.helper.BaseActivityHelper;
import com.bravalin.ui.interfaces.BaseActivity;
import com.bravalin.util.TrackingUtils;

import javax.inject.Inject;

public abstract class BaseFragmentActivity extends RetainedRoboFragmentActivity implements BaseActivity {

	/**
	 * Each forwarding override dereferences this field, so it must be assigned before onStart
	 * runs.
	 */
	private BaseActivityHelper helper;

	@Inject
	protected TrackingUtils trackingUtils;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	protected void onStart() {
		super.onStart();
		helper.onActivityStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		helper.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		helper.onActivityPause();


	}

	@Override
	protected void onStop() {
		super.onStop();
		helper.onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.onActivityDestroy();
		trackingUtils.stopTracking();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		helper.inflateOptionsMenu(menu);
		// The helper adds its items before the framework's default result is returned.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		helper.handleMenuItem(item);
		// The return value comes from super, whatever the helper did with the item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public TrackingUtils getTrackingUtils() {
		return trackingUtils;
	}
}
