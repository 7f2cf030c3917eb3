package in.ubee.api.location;

import in.ubee.api.models.Location;

/**
 * Receives the locations, or the errors, of the provider it is registered to.
 */
public interface OnLocationListener {

	void onLocationChanged(Location location);

	void onLocationError(LocationError error);
}
