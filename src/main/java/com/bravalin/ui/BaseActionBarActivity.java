/*
 * Base activity for action-bar screens that routes its lifecycle, menu and network-request calls
 * through a BaseActivityHelper created in onPreCreate, along with an ImagemService for subclasses.
 * onStateReady starts analytics tracking outside debug builds, and onDestroy stops it. setupViews
 * replaces the default action bar title with a custom layout showing the activity's manifest
 * label. onCreate reports an analytics event when the launching intent is flagged as coming from a
 * notification. Subclasses get injected utilities and can override shouldShowTitle.
 */
package com.bravalin.ui;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import br.com.cybereagle.androidlibrary.ui.RetainedRoboActionBarActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.octo.android.robospice.request.SpiceRequest;
import com.bravalin.R;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.BravalinApp.TrackerName;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.ui.helper.BaseActivityHelper;
import com.bravalin.ui.interfaces.BaseActivity;
import com.bravalin.util.IntentUtils;
import com.bravalin.util.LogUtils;
import com.bravalin.util.TrackingUtils;

import javax.inject.Inject;

public abstract class BaseActionBarActivity extends RetainedRoboActionBarActivity implements BaseActivity{

	protected BravalinApp app;

	/**
	 * The start, resume, pause, stop, destroy and menu overrides forward to this helper after
	 * calling super; onCreate does not use it.
	 */
	private BaseActivityHelper helper;

	@Inject
	protected LogUtils logUtils;

	@Inject
	protected LayoutInflater layoutInflater;

	@Inject
	protected IntentUtils intentUtils;

	@Inject
	protected TrackingUtils trackingUtils;

	/**
	 * Unregistered and cleared in onPause or onDestroy, whichever runs first.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Assigned only when setupViews installs the custom action bar, and otherwise stays null, so
	 * subclasses must check before using it.
	 */
	protected TextView titleView;
	private ImagemService imagemService;

	public IntentUtils getIntentUtils() {
		return intentUtils;
	}

	public ImagemService getImagemService() {
		return imagemService;
	}

	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		// app, helper and imagemService are assigned only here. onStateReady, setupViews,
		// onViewsReady and every lifecycle override below dereference them.
		app = (BravalinApp) getApplication();
		helper = new BaseActivityHelper(this);
		helper.onActivityCreate(savedInstanceState);
		imagemService = new ImagemService(app);
	}

	@Override
	public void onStateReady(Bundle savedInstanceState) {
		super.onStateReady(savedInstanceState);
		// Tracking is skipped in debug builds, but onDestroy calls stopTracking in every build.
		if (!app.isDebugBuild()) {
			trackingUtils.startTracking();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Keeps the indeterminate progress spinner requested in setupViews hidden once a layout
		// has been set.
		setProgressBarIndeterminateVisibility(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		System.out.println("Abrindo notificacao");
		// An intent counts as opened from a notification only if its extras contain the
		// notificacao_bravalin key; a missing extras bundle is skipped.
		if(extras != null && extras.containsKey("notificacao_bravalin")) {
			// Tracks that the activity was opened from a notification
			try {
				// Any exception while reporting is swallowed, so an analytics failure cannot stop
				// the activity from opening.
				BravalinApp.instance.getTracker(TrackerName.APP_TRACKER)
						.send(new HitBuilders.EventBuilder().setCategory("NOTIFICACAO")
								.setAction("ABRIU").build());
			} catch(Exception e) {}
		}
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		// Android accepts window feature requests only before content is added, so this must run
		// before any layout is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		ActionBar actionBar = getActionBar();
		CharSequence title = null;
		try {
			// Looks up the label declared for the concrete subclass, so each screen shows its own
			// title; NameNotFoundException leaves title null.
			title = getPackageManager().getActivityInfo(new ComponentName(this, getClass()), 0).loadLabel(getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// With no action bar, or a null or empty label, the platform title is left unchanged and
		// titleView stays null.
		if (actionBar != null && title != null && title.length() != 0) {
			actionBar.setDisplayShowTitleEnabled(false);
			// Inflated without a parent because setCustomView makes the action bar its container.
			View customActionBar = layoutInflater.inflate(R.layout.custom_action_bar, null);
			titleView = (TextView) customActionBar.findViewById(R.id.title);
			
			// When a subclass returns false, the custom bar is still installed but keeps whatever
			// text the layout defines.
			if (shouldShowTitle()) {
				titleView.setText(title);
			}
			actionBar.setCustomView(customActionBar);
			actionBar.setDisplayShowCustomEnabled(true);
		}
		helper.configureWindow(savedInstanceState);
		
	}

	@Override
	public void onViewsReady(Bundle savedInstanceState) {
		helper.checkConnection(savedInstanceState);
	}

	protected boolean shouldShowTitle() {
		return true;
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
		// Clearing the field after unregistering keeps onDestroy from unregistering the same
		// receiver a second time, which the platform rejects with IllegalArgumentException.
		if(this.receiver != null) {
			unregisterReceiver(this.receiver);
			this.receiver = null;
		}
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
		if(this.receiver != null) {
			unregisterReceiver(this.receiver);
			this.receiver = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		helper.inflateOptionsMenu(menu);
		// The helper adds its items first; the framework's default result is returned unchanged.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The helper sees every selected item, but the return value always comes from super, not
		// from whether the helper handled it.
		helper.handleMenuItem(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public <T> void executeRequest(SpiceRequest<T> spiceRequest, Object listener, long cacheExpiryDuration, BaseRequestListener<T> baseRequestListener) {
		helper.executeRequest(spiceRequest, listener, cacheExpiryDuration, baseRequestListener);
	}

	/**
	 * Only asks the helper to refresh its connection; this class keeps no list of requests of its
	 * own.
	 */
	protected void cancelarRequisicoesPendentes() {
		helper.refreshConnection();
	}

	@Override
	public TrackingUtils getTrackingUtils() {
		return trackingUtils;
	}
}
