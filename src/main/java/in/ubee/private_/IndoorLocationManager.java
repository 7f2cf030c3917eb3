package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.api.exception.UnauthorizedAccessException;
import in.ubee.api.location.LocationApi;
import in.ubee.api.location.LocationServiceManager;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationProvider;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.models.RetailMap;
import in.ubee.models.ScanReport;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.resources.exception.UbeeException;

import java.util.List;

import org.json.JSONObject;

/**
 * The Class IndoorLocationManager.
 */
public class IndoorLocationManager implements
		LocationCallback, Thread.UncaughtExceptionHandler {

	/**
	 * The Constant TAG.
	 */
	private static final String TAG = IndoorLocationManager.class.getSimpleName();

	/**
	 * The wifi scanner.
	 */
	private final WifiScanner wifiScanner;

	/**
	 * The beacon scanner.
	 */
	private final SensorReader beaconScanner;

	/**
	 * The map properties.
	 */
	private MapProperties mapProperties;

	/**
	 * The listener.
	 */
	private final LocationServiceManager externalListener;

	/**
	 * The path tracker.
	 */
	private final CrowdSourcingManager pathTracker;

	/**
	 * The motion tracker.
	 */
	private final RealTimeLocator motionTracker;

	/**
	 * The context.
	 */
	private final Context context;

	/**
	 * Set by startServices and cleared by stopIfIdle only once every component is idle.
	 */
	private boolean started;

	/**
	 * Set by destroy and never cleared, so after destroy start always returns false.
	 */
	private boolean stopped;

	private LocationResult currentMap;

	private LocationFixMap listener;

	/**
	 * Instantiates a new indoor location manager.
	 *
	 * @param context the context
	 * @param externalListener the listener
	 */
	public IndoorLocationManager(
			final Context context, final LocationServiceManager externalListener) {
		this.externalListener = externalListener;
		this.context = context;
		mapProperties = new MapProperties();
		motionTracker = new RealTimeLocator(context, this.mapProperties, this);
		wifiScanner = new WifiScanner(this, context);
		beaconScanner = new SensorReader(context, wifiScanner, this);
		pathTracker = new CrowdSourcingManager(context, this);
		started = false;
		stopped = false;
	}

	/**
	 * Start.
	 *
	 * @param result the location result
	 * @param listener the fix map
	 * @return false, if the manager was destroyed
	 */
	public boolean start(final LocationResult result, final LocationFixMap listener) {
		if (stopped)
			return false;
		// A failed load is only logged, and start goes on with whatever mapProperties now holds.
		try {
			if (isNewMap(result)) {
				loadMapProperties(result.getRetailId());
				if (DebugFlags.isDebugEnabled())
					Log.d(TAG,
							"Map properties for the retail ("
									+ result.getRetailId() + ") is loaded");
			}
		} catch (final UbeeException e) {
			if (DebugFlags.isDebugEnabled())
				Log.w(TAG,
						"Failed to load map properties. " + UbeeException.describe(e));
		}
		// The retail's coordinates are used only when the result has none and both latitude and
		// longitude are known.
		if (!result.hasLocation()
				&& mapProperties.getLatitude() != null
				&& mapProperties.getLongitude() != null) {
			result.setLatitude(mapProperties.getLatitude());
			result.setLongitude(mapProperties.getLongitude());
		}
		this.listener = listener;
		currentMap = result;
		// Services start once; later calls only replace the listener and the current result.
		if (!isStarted())
			startServices(result);
		// Results with precision go to the motion tracker. The others are sent raw only while
		// motion tracking is inactive.
		if (result.hasPrecision())
			attachMap(result, listener);
		else if (!isMotionActive())
			sendRawLocation(result, listener);
		pathTracker.handleLocationResult(result);
		return true;
	}

	public boolean attachMap(final LocationResult result,
			final LocationFixMap listener) {
		motionTracker.onLocationUpdate(result, mapProperties);
		return started;
	}

	/**
	 * Collect path.
	 *
	 * @param scanReport the scan report
	 */
	public void onPathUpdate(final ScanReport scanReport) {
		pathTracker.handleLocationData(scanReport);
	}

	/**
	 * Start services.
	 *
	 * @param result the result
	 */
	private void startServices(final LocationResult result) {
		started = true;
		wifiScanner.start(result);
		wifiScanner.register(this);
		motionTracker.start();
		beaconScanner.start();
		pathTracker.startCollecting();
	}

	/**
	 * Stop.
	 */
	public void stop() {
		if (DebugFlags.isDebugEnabled()) {
			Log.d(TAG, "IndoorLocationManager is stopping...");
		}
		beaconScanner.stop();
		wifiScanner.unregister(this);
		wifiScanner.stop();
		pathTracker.stopCollecting();
		motionTracker.stop();
		// Clears started only if no component is still busy.
		stopIfIdle();
	}

	/**
	 * Destroy.
	 */
	public void destroy() {
		stop();
		stopped = true;
	}

	/**
	 * Checks if is new map.
	 *
	 * @param result the result
	 * @return true, if is new map
	 */
	private boolean isNewMap(final LocationResult result) {
		// The reference check covers the case where both ids are null, which is not a new map.
		// Example: stored null and new "a" counts as new.
		return mapProperties.getMapId() != result.getRetailId()
				&& (mapProperties.getMapId() == null
						|| !mapProperties.getMapId().equals(result.getRetailId()));
	}

	/**
	 * Listener.
	 *
	 * @param result the result
	 * @param mapProperties the map properties
	 */
	public void updatePosition(final LocationResult result,
			final MapProperties mapProperties) {
		result.setNeedsCrowdsourcing(mapProperties.isNeedsCrowdsourcing());
		if (isMotionActive()) {
			// IEEEremainder folds heading minus map rotation into [-π, π]. Example: heading 3.5
			// rad with rotation 0 gives about -2.78.
			result.setAngle((float) Math.IEEEremainder(
					wifiScanner.getHeading() - mapProperties.getRotation(),
					2 * Math.PI));
			final LocationFix fix = new LocationFix(LocationProvider.DEAD_RECKONING);
			fix.setPinned(true);
			// Adds a pinned dead-reckoning fix to the fix map from the latest start call.
			listener.addFix(fix);
		}
		if (externalListener != null)
			externalListener.handleLocation(result, listener);
	}

	/**
	 * Listener.
	 *
	 * @param result the result
	 */
	public void sendRawLocation(final LocationResult result, final LocationFixMap listener) {
		result.setNeedsCrowdsourcing(mapProperties.isNeedsCrowdsourcing());
		if (externalListener != null) {
			// Passes the fix map stored by start, not the parameter.
			externalListener.handleLocation(result, this.listener);
		}
	}

	/**
	 * Checks if is motion active.
	 *
	 * @return true, if is motion active
	 */
	public boolean isMotionActive() {
		return motionTracker.isActive();
	}

	/**
	 * Checks if is started.
	 *
	 * @return true, if is started
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * On step detected.
	 *
	 * @param event the step
	 */
	@Override
	public void onActivity(final LocationActivityEvent event) {
		if (DebugFlags.isDebugEnabled())
			Log.d(TAG, "Step detected");
		motionTracker.onSensorEvent(event);
		if (externalListener != null) {
			externalListener.onActivity(event);
		}
		pathTracker.onActivity(event);
	}

	/**
	 * Gets the map properties.
	 *
	 * @return the map properties
	 */
	public MapProperties getMapProperties() {
		return mapProperties;
	}

	/**
	 * On wifi scan.
	 *
	 * @param mode the mode
	 */
	public void onWifiScan(final Accuracy mode) {
		motionTracker.setMode(mode);
	}

	/**
	 * Load map properties.
	 *
	 * @param retailId the map id
	 * @throws UnauthorizedAccessException the unauthorized access exception
	 * @throws InvalidMappingException the invalid mapping exception
	 */
	private void loadMapProperties(final String retailId)
			throws UnauthorizedAccessException, InvalidMappingException {
		// The new instance and its id are set before the network calls. If a call throws, the id
		// still matches, so the next start for that retail does not retry. Objects built earlier
		// keep the old instance; attachMap hands the current one to the tracker.
		mapProperties = new MapProperties();
		mapProperties.setMapId(retailId);
		if (retailId != null) {
			final JSONObject json = LocationApi.getInstance(context)
					.getRetailInfo(retailId);
			mapProperties.loadProperties(json, retailId);
			final JSONObject mapsJson = LocationApi.getInstance(context)
					.getRetailMapData(context, retailId);
			final List<RetailMap> maps = RetailMap.fromJson2(mapsJson);
			mapProperties.setMaps(maps);
		}
	}

	/**
	 * Stop if idle.
	 */
	public void stopIfIdle() {
		// idle ends up true when any component is still scanning, running or active. Only when
		// none is does the manager clear started and call onCancel.
		boolean idle = false;
		idle = idle || wifiScanner.isScanning();
		idle = idle || motionTracker.isRunning();
		idle = idle || pathTracker.isActive();
		if (!idle) {
			started = false;
			externalListener.onCancel();
		}
	}

	/**
	 * Uncaught exception.
	 *
	 * @param thread the thread
	 * @param ex the ex
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		externalListener.uncaughtException(thread, ex);
	}

	/**
	 * Resend location.
	 */
	public void resendLocation() {
		// Resends the last result and fix map given to start; both are null before the first
		// start.
		sendRawLocation(currentMap, listener);
	}
}
