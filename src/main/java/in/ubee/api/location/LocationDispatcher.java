package in.ubee.api.location;

import android.content.Context;

import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;

/**
 * Delivers the location service's results to the application.
 */
public interface LocationDispatcher {

	void sendLocationBroadcast(Context context, LocationResult result, LocationFixMap fixMap);
}
