/*
 * Holds the lifecycle, menu and request handling that an activity hands over to it. The activity
 * forwards its lifecycle and menu callbacks here, and requests go to the injected
 * ComunicadorService together with a failure callback owned by this helper. On a network failure
 * that callback sets showRetryMenu, invalidates the options menu so the retry item is inflated,
 * and shows a no-connection AppMsg. Choosing the retry item hides the message and asks the service
 * to process its pending queue. The service is started on activity start, paused on stop and
 * destroyed on destroy.
 */
package com.bravalin.ui.helper;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.devspark.appmsg.AppMsg;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.bravalin.R;
import com.bravalin.service.ComunicadorService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.interfaces.FalhaDeRequisicaoCallback;
import com.bravalin.service.interfaces.MudancaDeConexaoListener;
import com.bravalin.ui.interfaces.BaseActivity;
import com.bravalin.util.LogUtils;

import javax.inject.Inject;

import roboguice.RoboGuice;
import roboguice.inject.InjectView;

public class BaseActivityHelper {
	/**
	 * Read by inflateOptionsMenu. It is set true only by onNetworkFailure and cleared by
	 * hideRetryMenu and refreshConnection.
	 */
	boolean showRetryMenu = false;

	private Animation fadeOutAnimation;
	private Activity activity;
	/**
	 * Same object as activity, kept under its interface type for menu invalidation and tracking.
	 */
	BaseActivity baseActivity;
	private String activityName;

	@Inject
	private ComunicadorService comunicador;

	@Inject
	private LogUtils logger;

	/**
	 * Content root of the activity; removeOverlay detaches overlayView from it.
	 */
	@InjectView(android.R.id.content)
	private ViewGroup contentView;

	private View overlayView;

	private FalhaDeRequisicaoCallback requestFailureCallback;

	private MudancaDeConexaoListener connectionChangeListener;

	private AppMsg appMsg;

	/**
	 * The argument must also be an Activity, because it is cast. Member injection has to run
	 * before setConnectionChangeListener, since comunicador is only filled by injectMembers.
	 */
	public BaseActivityHelper(BaseActivity activity) {
		super();

		this.baseActivity = activity;
		this.activity = (Activity) activity;
		activityName = this.activity.getClass().getSimpleName();
		RoboGuice.getInjector(this.activity).injectMembers(this);

		requestFailureCallback = new BaseFalhaDeRequisicaoCallback(this);
		connectionChangeListener = new BaseMudancaDeConexaoListener(this);

		comunicador.setConnectionChangeListener(connectionChangeListener);
	}

	public void onActivityCreate(Bundle savedInstanceState) {
		// Records this class in the application singleton as the last activity created.
		BravalinApp.instance.setUltimaActivityCriada(activity.getClass());
		logger.logDebug("Criando: %s", activity.getClass().toString());
	}

	public void configureWindow(Bundle savedInstanceState) {
		activity.getWindow().setBackgroundDrawableResource(
				R.drawable.window_background_gradient);

		//Volume será gerenciado por hardwarekeys
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void checkConnection(Bundle savedInstanceState) {
		if (!comunicador.isOnline()) {
		}
	}

	public void onActivityStart() {
		BravalinApp.instance.setUltimaActivityIniciada(activity.getClass());

		logger.logDebug("Iniciando: %s", activityName);
		// Starting the service here pairs with pause in onActivityStop and destroy in
		// onActivityDestroy.
		comunicador.start();
		GoogleAnalytics.getInstance(BravalinApp.instance).reportActivityStart(activity);
	}

	public void onActivityResume() {
		BravalinApp.instance.setUltimaActivityResumida(activity.getClass());

		logger.logDebug("Resumindo: %s", activityName);
		// Sends a "Visualizou <simple class name>" event on every resume.
		baseActivity.getTrackingUtils().track(
				String.format("Visualizou %s", activityName));
	}

	public void onActivityPause() {
		// Cancels any showing no-connection message when the activity pauses.
		hideAppMsg();

		logger.logDebug("Pausando: %s", activityName);
	}

	public void onActivityStop() {
		logger.logDebug("Parando: %s", activityName);
		comunicador.pause();
		GoogleAnalytics.getInstance(BravalinApp.instance).reportActivityStop(activity);
	}

	public void onActivityDestroy() {
		logger.logDebug("Destruindo: %s", activity.getClass().toString());
		comunicador.destroy();
	}

	/**
	 * Always returns true, so the menu is displayed; the retry item is added only while
	 * showRetryMenu is set.
	 */
	public boolean inflateOptionsMenu(Menu menu) {
		if (showRetryMenu) {
			activity.getMenuInflater().inflate(R.menu.activity_base, menu);
		}

		return true;
	}

	/**
	 * Returns true only for the retry item, so the activity can handle every other id itself.
	 */
	public boolean handleMenuItem(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case R.id.menu_retry_connection:
			hideAppMsg();
			retryConnection();

			result = true;
			break;

		default:
			result = false;
			break;
		}

		return result;
	}

	public <T> void executeRequest(SpiceRequest<T> request,
			Object newRequestCederUuid, long cacheDuration,
			BaseRequestListener<T> listener) {
		// Every request sent through the helper carries the same requestFailureCallback, so its
		// failures drive the retry menu and the message.
		comunicador.addRequest(request, newRequestCederUuid, cacheDuration,
				listener, requestFailureCallback);
	}

	protected void removeOverlay() {
		// The fade-out is loaded on first use and reused on later calls.
		if (fadeOutAnimation == null) {
			fadeOutAnimation = AnimationUtils.loadAnimation(activity,
					android.R.anim.fade_out);
		}
		if (overlayView != null) {
			overlayView.startAnimation(fadeOutAnimation);
			contentView.removeView(overlayView);
		}
	}

	final void showAppMsg() {
		// The AppMsg is built once; later calls show the same instance again.
		if (appMsg == null) {
			appMsg = AppMsg.makeText(this.activity, R.string.no_internet_connection,
					BravalinApp.alertStyle);
		}

		appMsg.show();
	}

	final void hideAppMsg() {
		if (appMsg != null) {
			appMsg.cancel();
		}
	}

	/**
	 * The retry menu is hidden before the pending queue is reprocessed.
	 */
	public void retryConnection() {
		hideRetryMenu();
		comunicador.processPendingQueue();
	}

	final void hideRetryMenu() {
		// Invalidates only when the flag really changes, so repeated calls do not rebuild the
		// menu.
		if (showRetryMenu) {
			showRetryMenu = false;
			baseActivity.supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Drops the pending requests instead of retrying them and hides the retry item. Nothing
	 * happens when the queue is empty.
	 */
	public void refreshConnection() {
		if(comunicador.hasPendingRequests()){
			comunicador.clearPendingRequests();
			showRetryMenu = false;
			baseActivity.supportInvalidateOptionsMenu();
		}
	}

	static class BaseFalhaDeRequisicaoCallback implements
			FalhaDeRequisicaoCallback {
		final BaseActivityHelper helper;

		BaseFalhaDeRequisicaoCallback(BaseActivityHelper helper) {
			this.helper = helper;
		}

		@Override
		public void onRequestCancelled(SpiceException e) {
			// A cancelled request takes the retry item away.
			helper.hideRetryMenu();
		}

		@Override
		public void onNetworkFailure(SpiceException e) {
			// The flag is set before invalidating, so the rebuilt menu includes the retry item.
			helper.showRetryMenu = true;
			helper.baseActivity.supportInvalidateOptionsMenu();
			helper.showAppMsg();
		}
	}

	static class BaseMudancaDeConexaoListener implements
			MudancaDeConexaoListener {
		final BaseActivityHelper helper;

		BaseMudancaDeConexaoListener(BaseActivityHelper helper) {
			this.helper = helper;
		}

		@Override
		public void onConnected() {
			// When the service reports a connection again, the overlay (if any) and the
			// no-connection message are removed.
			helper.removeOverlay();
			helper.hideAppMsg();
		}

		@Override
		public void onDisconnected() {
		}
	}
}
