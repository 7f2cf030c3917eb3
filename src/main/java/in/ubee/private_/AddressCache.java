/*
 * Remembers one location with its address and returns that address for queries within 10 metres of
 * it.
 */
package in.ubee.private_;

import android.location.Address;
import android.location.Location;

import in.ubee.models.LocationResult;

public class AddressCache {

	private LocationResult location;
	private Address address;

	public Address getAddressNear(LocationResult locationResult) {
		if (location != null && address != null) {
			float[] distance = new float[3];
			Location.distanceBetween(locationResult.getLatitude(), locationResult.getLongitude(),
					location.getLatitude(), location.getLongitude(), distance);

			// distance[0] is the distance in metres: 9.5 m returns the cached address, while 10 m
			// or more returns null.
			if (distance[0] < 10) {
				return address;
			}
		}
		return null;
	}

	public void remember(LocationResult locationResult, Address newAddress) {
		this.location = locationResult;
		this.address = newAddress;
	}
}
