/*
 * Keeps the latest location result as JSON in private shared preferences, acting as a location
 * provider that receives passive updates. Each incoming result is merged into the stored one, with
 * its position and address copied when present, and the merged result is written back.
 * loadCachedLocation reads and parses the stored JSON again. One instance per process keeps the
 * first context it was given.
 */
package in.ubee.private_;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import in.ubee.api.location.LocationProvider;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;

public final class LocationCache implements LocationProvider {

	private static LocationCache instance;
	private final Context context;

	private LocationCache(Context context) {
		this.context = context;
	}

	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static LocationCache getInstance(Context context) {
		if (instance == null) {
			instance = new LocationCache(context);
		}
		return instance;
	}

	public void startPassiveUpdates() {
		LocationBroadcastReceiver.getInstance(context).register(this, ListenerState.PASSIVE);
	}

	/**
	 * A null context or result leaves the store untouched; writes use the passed context, but
	 * loadCachedLocation reads through the stored one.
	 */
	public void cacheLocation(Context context, LocationResult locationResult) {
		if (context == null || locationResult == null) return;

		LocationResult cached = loadCachedLocation();
		if (cached != null) {
			if (locationResult.hasLocation()) {
				locationResult.copyPositionTo(cached);
			}
			if (locationResult.hasPrecision()) {
				locationResult.copyAddressTo(cached);
			}
			// The merged stored result replaces the incoming one, so fields the new result lacks
			// keep their earlier values.
			locationResult = cached;
		}

		// Results with no data are not stored; apply writes the preferences asynchronously.
		if (locationResult != null && locationResult.hasAnyData()) {
			getPrefs(context)
					.edit()
					.putString(Constants.LOCATION_RESULT_KEY, locationResult.toJson().toString())
					.apply();
		}
	}

	/**
	 * Returns null when nothing has been stored yet.
	 */
	public LocationResult loadCachedLocation() {
		LocationResult locationResult = null;
		// loadFromJsonString logs a bad mapping itself and leaves the result as far as it was read.
		String json = getPrefs(context).getString(Constants.LOCATION_RESULT_KEY, null);
		if (json != null) {
			locationResult = new LocationResult();
			locationResult.loadFromJsonString(json);
		}
		return locationResult;
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(Constants.LOCATION_CACHE_MANAGER_PREFS_KEY, Context.MODE_PRIVATE);
	}

	@Override
	public void onLocationResult(LocationResult locationResult, LocationFixMap locationFixMap) {
		cacheLocation(context, locationResult);
	}

	@Override
	public Accuracy getAccuracy() {
		return Accuracy.COARSE;
	}

	@Override
	public Bundle getExtras() {
		return null;
	}
}
