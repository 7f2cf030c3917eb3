/*
 * Turns raw location results into location or error callbacks for registered listeners, picking
 * one error from the fix map in a fixed priority order. It remembers the last location and error
 * so repeats are suppressed: listeners hear a location only when it differs from the previous one,
 * and an error only when it changes. The provider asks for FINE accuracy and supplies no extras.
 */
package in.ubee.api.maps;

import android.content.Context;
import android.os.Bundle;

import in.ubee.api.location.LocationError;
import in.ubee.api.location.LocationListenerRegistry;
import in.ubee.api.location.OnLocationListener;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationProvider;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.private_.Accuracy;

import java.util.List;

public final class MapLocationProvider extends
		LocationListenerRegistry<OnLocationListener> {
	private LocationError lastError;
	private LocationResult lastLocation;
	private boolean pendingError;

	public MapLocationProvider(Context context) {
		super(context);
	}

	@Override
	public void onLocationResult(LocationResult location,
			LocationFixMap errorMap) {
		LocationError error = checkError(location, errorMap);
		// A null result with no stored error always ends in an error callback, because checkError
		// never returns null for a null location.
		boolean nullLocation = location == null && lastError == null;
		boolean validNew = error == null && location != null
				&& !location.equals(lastLocation);
		boolean newError = error != null && lastError != error;
		if (nullLocation || validNew || newError || pendingError) {
			pendingError = false;
			if (error != null) {
				lastLocation = null;
				lastError = error;
				notifyError(error);
			} else {
				lastError = null;
				lastLocation = location;
				notifyLocation(location);
			}
		} else {
			// Suppressed results still update lastLocation, so the next comparison is made against
			// the newest result.
			lastLocation = location;
		}
	}

	@Override
	public Accuracy getAccuracy() {
		return Accuracy.FINE;
	}

	@Override
	public Bundle getExtras() {
		return null;
	}

	private LocationError checkError(LocationResult location,
			LocationFixMap errorMap) {
		LocationFix ubee = errorMap.getFix(LocationProvider.UBEE_LOCATION);
		LocationFix wifi = errorMap.getFix(LocationProvider.WIFI);
		LocationFix network = errorMap.getFix(LocationProvider.NETWORK);
		LocationFix query = errorMap.getFix(LocationProvider.UBEE_SERVICE);

		// A precise location wins over any fix state; otherwise the first failing check decides,
		// from the service query through wifi and network to the ubee fix being enabled and then
		// pinned.
		if (location != null && location.hasPrecision()){
			return null;
		} else
		if (!query.isPinned()) {
			return LocationError.UNAVAILABLE;
		} else

		if (!wifi.isPinned()) {
			return LocationError.WIFI_UNAVAILABLE;
		} else

		if (!network.isPinned()) {
			return LocationError.NETWORK_UNAVAILABLE;
		} else

		if (!ubee.isEnabled()) {
			return LocationError.UNAUTHORIZED;
		} else
		if (!ubee.isPinned()){
			return LocationError.UNAVAILABLE;
		} else
		if (location == null || !location.hasPrecision()) {
			return LocationError.UNAVAILABLE;
		} else
			return null;
	}

	private void notifyError(LocationError error) {
		List<OnLocationListener> list = this.getListeners();
		// A null list sends nothing.
		if (list != null) {
			for (OnLocationListener listener : list) {
				listener.onLocationError(error);
			}
		}
	}

	private void notifyLocation(LocationResult location) {
		List<OnLocationListener> list = this.getListeners();
        // One Location is built per result and the same instance is passed to every listener.
        Location resultLocation = new Location(location.getPositionX(),location.getPositionY(),location.getFloor(),location.getAngle(),location.getPrecision(),location.getRetailId(),location.getLatitude(),location.getLongitude());

		if (list != null) {
			for (OnLocationListener listener : list) {
				listener.onLocationChanged(resultLocation);
			}
		}
	}
}
