package in.ubee.api.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import in.ubee.android.R;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.UbeeService;
import in.ubee.api.ads.core.AdContentView;
import in.ubee.api.ads.core.AdLoader;
import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.exception.AdvertisementRequestException;
import in.ubee.api.models.AbstractAd;
import in.ubee.private_.AdLoadTask;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.LogUtil;
import in.ubee.private_.MainThreadQueue;
import in.ubee.private_.TimedTask;
import in.ubee.resources.exception.UbeeException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** View showing a graphic advertisement. */
public class AdView extends AdContentView {

	/**
	 * Gates showIfVisible and the success log in onAdLoaded. Outside edit mode initAttributes sets
	 * it to true.
	 */
	private boolean logEnabled;
	State state;
	AdRequest request;
	TimedTask refreshTask;
	/**
	 * True while a refresh task is posted. It keeps at most one refresh pending at a time.
	 */
	AtomicBoolean refreshPending;
	/**
	 * Set on both success and failure, so every attempt counts toward the 30-second load limit. It
	 * starts at 0, so the first request is never throttled.
	 */
	long lastLoadTime;

	private View.OnClickListener clickListener2;
	private AdViewListener listener;
	private AdVisualizationManager loadedAd;
	private PowerManager powerManager;
	private boolean loadOnAttach;
	private int autoRefreshInterval;
	/**
	 * Network timeout in seconds, never below 5 once set through setTimeout.
	 */
	int timeout;

	public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr, -1);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, -1, -1);
	}

	public AdView(Context context) {
		super(context);
		initAttributes(context, null, -1, -1);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In layout preview, SDK init and system services are skipped, and all fields keep their
        // Java defaults.
        if (!isInEditMode()) {
            timeout = 20;
            loadOnAttach = false;
            autoRefreshInterval = 30;
            refreshPending = new AtomicBoolean(false);
            Ubee.init(context, UbeeOptions.getInstance(context));
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Without authentication the view starts in ON_AD_ERROR. onAttachedToWindow then never
            // auto-loads, because that needs UNLOADED.
            state = UbeeService.isAuthenticated() ? State.UNLOADED : State.ON_AD_ERROR;
            logEnabled = true;
            if (attrs != null) {
                TypedArray ss = context.obtainStyledAttributes(attrs, R.styleable.ubAdView);
                // The setters are used instead of direct field writes so XML values get the same
                // clamping as code: timeout at least 5, refresh 0 or 30..120.
                setLoadOnAttach(ss.getBoolean(R.styleable.ubAdView_ubLoadOnAttach, false));
                setTimeout(ss.getInteger(R.styleable.ubAdView_ubTimeout, 20));
                setAutoRefreshInterval(ss.getInteger(R.styleable.ubAdView_ubAutoRefreshInterval, 30));
                ss.recycle();
            }
        }
	}

	@Override
	protected final void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (!isInEditMode()) {
			showIfVisible();
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode()) {
			showIfVisible();
			// Only a view that never loaded requests on attach, so detaching and reattaching does
			// not start a new load.
			if (state == State.UNLOADED && loadOnAttach) {
				startRequest(AdRequest.load(getContext()));
			}
		}
		
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// No refresh keeps firing for a view that is off the window.
		if (!isInEditMode()) {
			cancelRefresh();
		}
	}

	/**
	 * Loads an ad, using a default request when the SDK is authenticated.
	 */
	public final void loadAd() {
		// A null request still goes through startRequest. There the authentication check reports
		// INTERNAL_ERROR to the listener.
		if(!UbeeService.isAuthenticated()) {
			startRequest(null);
		}
		else {
			startRequest(AdRequest.load(getContext()));
		}
	}

	/**
	 * Requests an ad with the given request.
	 */
	public final void startRequest(final AdRequest request){
		// All state checks and changes run on the main-thread queue, the same one refresh tasks
		// are posted to.
		MainThreadQueue.post(new Runnable() {
			
			@Override
			public void run() {
				if (state == State.DESTROYED) {
					LogUtil.warning("AdView.loadAd() failed. AdView already destroyed");
					AdView.this.onAdFailed(AdError.REQUEST_INVALID);
				} else if(!ApiValidator.isSdkSupported()){
					LogUtil.warning("AdView.loadAd() failed. Invalid SDK Version");
					state = State.ON_AD_ERROR;
					AdView.this.onAdFailed(AdError.INVALID_SDK_VERSION);
				} else if(state != State.LOADING) {
					if(!UbeeService.isAuthenticated()) {
						state = State.ON_AD_ERROR;
						AdView.this.onAdFailed(AdError.INTERNAL_ERROR);
						return;
					}
					try {
						AdValidator.validateAdView(AdView.this);
					} catch (AdvertisementRequestException e) {
						LogUtil.warning(UbeeException.describe(e));
						state = State.ON_AD_ERROR;
						AdView.this.onAdFailed(AdError.REQUEST_INVALID);
						return;
					}
					// Any pending refresh is dropped before the request is replaced, so an older
					// task cannot reload with stale parameters.
					cancelRefresh();
					AdView.this.request = request;
					// Example: last load 10 s ago gives diff 10000, so a refresh is scheduled in
					// 20000 ms. From UNLOADED, scheduleRefresh schedules nothing, so such a
					// throttled call is lost.
					long diff = System.currentTimeMillis() - lastLoadTime;
					// at most one load every 30 seconds
					if (diff > 30000L) {
						LogUtil.info("AdView is loading");
						state = State.LOADING;
						showIfVisible();
						AdRequestParams requestParams = new AdRequestParams(getContext(),
								getType(), AdView.this.request, timeout);
						fetchAd(requestParams);
					} else {
						scheduleRefresh(30000L - diff);
					}
				}
			}
		});
	}

	private void fetchAd(AdRequestParams paramsUpdate) {
		AdLoader.load(new AdLoadTask(getContext(),paramsUpdate) {

			@Override
			public void onAdReady(AbstractAd abstractAd) {
				if (DebugFlags.isTraceEnabled()) {
					Log.d(TAG, "AdRequest has finished");
				}
				setAd(abstractAd);
			}

			@Override
			public void onError(AdError adError) {
				// Failures also stamp the time, so a retry waits out the 30-second limit.
				lastLoadTime = System.currentTimeMillis();
				AdView.this.onAdFailed(adError);
				// The listener runs while the state is still LOADING. The state must be
				// ON_AD_ERROR before scheduleRefresh, which ignores other states.
				if (state != State.DESTROYED) {
					state = State.ON_AD_ERROR;
				}
				scheduleRefresh(getAutoRefreshIntervalInMilis());
			}
		});
	}

	@Override
	protected final void onAdLoaded(AbstractAd ba) {
		if (state == State.DESTROYED) {
			return;
		}
		if (logEnabled) {
			LogUtil.info("AdView request has finished");
		}
		lastLoadTime = System.currentTimeMillis();
		loadedAd = new AdVisualizationManager(ba);
		// LOADED is set before the listener so isLoaded() is true inside onAdLoaded, and before
		// scheduleRefresh, which requires it.
		state = State.LOADED;
		if (listener != null) {
			listener.onAdLoaded(AdView.this);
		}
		showIfVisible();
		scheduleRefresh(getAutoRefreshIntervalInMilis());
	}

	@Override
	protected void onElementClicked(AbstractAd ad, String url) {
		// Clicks are ignored until an ad is loaded. The plain click listener runs before the ad
		// opens, and the AdViewListener runs after.
		if(loadedAd != null) {
			if (clickListener2 != null) {
				clickListener2.onClick(AdView.this);
			}
			loadedAd.openAd(getContext(), url);
			if (listener != null) {
				listener.onAdClicked(AdView.this);
			}
		}
	}

	/**
	 * Visualization is registered only when the ad is loaded, attached, shown and the screen is
	 * on. Every lifecycle hook calls this again.
	 */
	final void showIfVisible() {
		if (logEnabled
				&& state == State.LOADED
				&& loadedAd != null
				&& isAttached()
				&& isShown()
				&& isScreenOn())
		{
			loadedAd.registerVisualization(getContext());
		}
	}

	/**
	 * Schedules a reload of the ad.
	 * 
	 * @param millis
	 *            Number of millis to wait before reloading the ad in this view.
	 */
	private void scheduleRefresh(long millis) {
		// Refresh needs auto-refresh on, the screen on, and a LOADED or ON_AD_ERROR state. A
		// LOADING, UNLOADED or DESTROYED view schedules nothing.
		if (hasAutoRefresh() && isScreenOn() && (state == State.LOADED || state == State.ON_AD_ERROR)) {
			if (refreshPending.compareAndSet(false, true)) {
				refreshTask = new TimedTask() {
					@Override
					public void perform() {
						// The flags are cleared first so the scheduleRefresh call below can post a
						// new task.
						AdView.this.refreshTask = null;
						refreshPending.set(false);
						/* If a banner error occurred we will reload always */
						if (((isShown() && isAttached()) || (state == State.ON_AD_ERROR)) && isScreenOn()) {
							startRequest(request);
						} else {
							LogUtil.info("AdView refresh task was canceled. AdView is not visible.");
							// A hidden view waits a full interval and checks again.
							scheduleRefresh(getAutoRefreshIntervalInMilis());
						}
					}
				};
				MainThreadQueue.postDelayed(refreshTask, millis,
						TimeUnit.MILLISECONDS);
				// toSeconds truncates, so 29999 ms logs as 29 seconds.
				LogUtil.info("AdView refresh scheduled in " + TimeUnit.MILLISECONDS.toSeconds(millis) + " seconds.");
			}
		}
	}

	@Override
	protected final void onAdFailed(AdError ec) {
		LogUtil.warning("AdView error: ("+ec+")");
		if (listener != null) {
			listener.onAdFailed(AdView.this, ec);
		}
	}

	final void cancelRefresh() {
		TimedTask timedTask = refreshTask;
		if (timedTask != null) {
			LogUtil.info("AdView refresh was stopped");
			timedTask.cancel();
			refreshTask = null;
		}
		// Cleared even without a task, so the next scheduleRefresh can post again.
		refreshPending.set(false);
	}

	/**
	 * Call this method in onResume method from activity or fragment when
	 * lifecycle method receive this state. It works in same way for
	 * {@link #onPause()}
	 */
	public void onResume() {
		ApiValidator.logDebug("AdView onResume method");
		showIfVisible();
		scheduleRefresh(getAutoRefreshIntervalInMilis());
	}

	
	/**
	 * Call this method in onPause method from activity or fragment when
	 * lifecycle method receive this state. It works in same way for
	 * {@link #onResume()}
	 */
	public void onPause() {
		ApiValidator.logDebug("AdView onPause method");
		cancelRefresh();
	}

	/**
	 * Call this method in onDestroy method from activity or fragment
	 * lifecycle method receive this state. 
	 */
	public void onDestroy() {
		ApiValidator.logDebug("AdView onDestroy method");
		// DESTROYED is set first, so later startRequest calls fail with REQUEST_INVALID. An
		// interval of 0 makes scheduleRefresh a no-op.
		state = State.DESTROYED;
		cancelRefresh();
		setAutoRefreshDisabled();
		setVisibility(View.GONE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		this.clickListener2 = l;
	}

	/**
	 * @param listener
	 *            Set the new {@link AdViewListener} to be notified of status of
	 *            graphic ads updates.
	 */
	public final void setAdListener(AdViewListener listener) {
		this.listener = listener;
	}

	/**
	 * @return true if there is a graphic ad available to be shown. False otherwise.
	 */
	public final boolean isLoaded() {
		return state == State.LOADED;
	}
	
	/**
	 * @return true if there is a graphic advertisement currently being tried to download. False
	 *         otherwise.
	 */
	public final boolean isLoading() {
		return state == State.LOADING;
	}

	public void setLoadOnAttach(boolean loadOnAttach) {
		this.loadOnAttach = loadOnAttach;
	}

	/**
	 * @return Number of seconds to wait to refresh this ad.
	 *         0 if no refresh.
	 */
	public int getAutoRefreshInterval() {
		return autoRefreshInterval;
	}

	/**
	 * @return true if this AdView has autoRefresh, false otherwise.
	 */
	public boolean hasAutoRefresh() {
		return autoRefreshInterval != 0;
	}

	/**
	 * Disable auto refresh ad
	 */
	public void setAutoRefreshDisabled() {
		setAutoRefreshInterval(0);
	}

	/**
	 * @param autoRefreshInterval
	 *            Seconds between refreshes. 0 disables the refresh, other
	 *            values are kept between 30 and 120.
	 */
	public void setAutoRefreshInterval(int autoRefreshInterval) {
		// 0 disables refresh and cancels any pending task. Negative values and 1..29 become 30,
		// values above 120 become 120, and 45 stays 45.
		if (autoRefreshInterval == 0) {
			cancelRefresh();
		} else if (autoRefreshInterval < 30) {
			autoRefreshInterval = 30;
		} else if (autoRefreshInterval > 120) {
			autoRefreshInterval = 120;
		}
		this.autoRefreshInterval = autoRefreshInterval;
	}

	/**
	 * @return timeout of network request, default is 20
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * @param timeout
	 *            Timeout of network request. When is less than 5 seconds, is
	 *            interpreted it will be 5 seconds
	 */
	public void setTimeout(int timeout) {
		// Example: 2 becomes 5, and 20 stays 20.
		this.timeout = timeout < 5 ? 5 : timeout;
	}

	final long getAutoRefreshIntervalInMilis() {
		// The default 30 s gives 30000 ms. 0 gives 0.
		return TimeUnit.SECONDS.toMillis(getAutoRefreshInterval());
	}

	@SuppressWarnings("deprecation")
	final boolean isScreenOn() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? 
				powerManager.isScreenOn() : powerManager.isScreenOn(); // powerManager.isInteractive() is only available from API 20  
	}
}
