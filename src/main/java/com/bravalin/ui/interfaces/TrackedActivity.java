/*
 * Contract for an activity that supplies its tracking utility and a map of tracking data.
 */
package com.bravalin.ui.interfaces;

import com.bravalin.util.TrackingUtils;

import java.util.Map;

public interface TrackedActivity {
	TrackingUtils getTrackingUtils();
	Map<String, Object> getTrackingData();
}
