package in.ubee.api.location;

import android.os.Bundle;

import in.ubee.models.LocationResult;
import in.ubee.api.models.LocationFixMap;
import in.ubee.private_.Accuracy;

/**
 * A simple interface for modeling around location objects.
 */
public interface LocationProvider {
	
	/**
	 * May return null, as LocationNotifier does.
	 */
	Bundle getExtras();

	/**
	 * Returns the location precision for the results returned
	 * by this provider.
	 * @return desired accuracy.
	 */
	Accuracy getAccuracy();
	
	/**
	 * Called whenever a location result is returned.
	 * @param result Location result.
	 * @param map Map of all received sensor fixes.
	 */
	void onLocationResult(LocationResult result, LocationFixMap map);
}
