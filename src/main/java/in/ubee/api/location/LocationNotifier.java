/*
 * Receives location results as a LocationProvider and passes them on to every registered
 * OnLocationListener, turning each result into either a Location or an UNAVAILABLE error. It
 * reports COARSE accuracy and no extras.
 */
package in.ubee.api.location;

import android.content.Context;
import android.os.Bundle;

import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.private_.Accuracy;

import java.util.HashMap;
import java.util.List;

/**
 * A helper class that triggers the notification for all the {@link OnLocationListener}s
 * registered to a given {@link Location} provider.
 *
 */
public final class LocationNotifier extends LocationListenerRegistry<OnLocationListener>{
	
	/**
	 * A listener mapped to TRUE is unregistered right after its next callback, whether that
	 * callback is an error or a location.
	 */
	private final HashMap<OnLocationListener, Boolean> pendingRemoval = new HashMap<OnLocationListener, Boolean>();
	
	public LocationNotifier(Context context){
		super(context);
	}
	
	@Override
	public void onLocationResult(LocationResult result, LocationFixMap map) {
		
		// A result with neither precision nor location counts as unavailable. Either one alone is
		// enough to build and send a Location.
		if(!result.hasPrecision() && !result.hasLocation()){
			notifyError(LocationError.UNAVAILABLE);
			
		}else{
			
			// Copies the position, floor, angle, floor precision, retail id and coordinates from
			// the result into the public Location model.
			Location location = new Location(result.getPositionX(), result.getPositionY(),
					result.getFloor(), result.getAngle(), result.getFloorPrecision(),
					result.getRetailId(), result.getLatitude(), result.getLongitude());
			notifyLocation(location);
		}
	}

	private void notifyError(LocationError error){
		
		List<OnLocationListener> list = getListeners();
		
		if(list != null){
			for(OnLocationListener listener : list){
				listener.onLocationError(error);
				
				if(Boolean.TRUE.equals(pendingRemoval.get(listener))){
					unregister(listener);
					pendingRemoval.remove(listener);
				}
			}
		}
	}

	private void notifyLocation(Location location){
		
		List<OnLocationListener> list = getListeners();
		
		if(list != null){
			for(OnLocationListener listener : list){
				listener.onLocationChanged(location);
				
				if(Boolean.TRUE.equals(pendingRemoval.get(listener))){
					unregister(listener);
					pendingRemoval.remove(listener);
				}
			}
		}
	}
	
	@Override
	public Accuracy getAccuracy() {
		// Fixed value that does not depend on the results received.
		return Accuracy.COARSE;
	}
	
	@Override
	public Bundle getExtras() {
		return null;
	}
}
