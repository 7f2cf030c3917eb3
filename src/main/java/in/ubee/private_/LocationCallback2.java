/*
 * Callback receiving a platform Location together with a searchTime value.
 */
package in.ubee.private_;

import android.location.Location;

public interface LocationCallback2 {
	
	public void onLocation(Location location, long searchTime);	
}
