/*
 * Keeps target locations paired by index with listeners, and calls a listener once a precise
 * location lies within 100 of its goal in the same retail. Adding a goal registers the tracker as
 * an active listener with the shared broadcast receiver. Removing the last handler unregisters it.
 * Each precise result is checked against every goal, and a reached goal is notified and then
 * removed together with every other goal of the same handler.
 */
package in.ubee.api.location;

import android.content.Context;
import android.os.Bundle;

import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.private_.Accuracy;
import in.ubee.private_.LocationBroadcastReceiver;
import in.ubee.private_.ListenerState;

import java.util.ArrayList;
import java.util.List;

public class GoalTracker implements LocationProvider {
	private final Context context;
	/**
	 * Kept parallel to goalHandlers: index i of both lists describes one goal and its handler, so
	 * every add and remove touches both lists at the same index.
	 */
	private final List<Location> locations = new ArrayList<Location>();
	private final List<LocationGoalListener> goalHandlers = new ArrayList<LocationGoalListener>();

	public GoalTracker(Context context) {
		this.context = context;
	}

	public void addGoal(Context context, Location goal, LocationGoalListener handler) {
		this.locations.add(goal);
		this.goalHandlers.add(handler);
		LocationBroadcastReceiver.getInstance(this.context).register(this, ListenerState.ACTIVE);
	}

	public void removeGoal(LocationGoalListener handler) {
		int i = 0;
		while (i < this.goalHandlers.size()) {
			if (this.goalHandlers.get(i).equals(handler)) {
				this.locations.remove(i);
				// The i-- undoes the i++ below, so the element that shifts into slot i is checked
				// too; a handler registered for several goals loses all of them.
				this.goalHandlers.remove(i--);
			}
			i++;
		}
		if (this.goalHandlers.size() == 0)
			LocationBroadcastReceiver.getInstance(this.context).unregister(this);
	}

	@Override
	public void onLocationResult(LocationResult location, LocationFixMap errorMap) {
		// Results without precision are ignored; a goal counts as reached only when the retail ids
		// match and the distance is under 100.
		if (location.hasPrecision()) {
            Location userLocation = new Location(location);
			for (int i = 0; i < this.locations.size(); i++) {
				Location goal = this.locations.get(i);
				if ( userLocation.getRetailId().equals( goal.getRetailId() ) &&
						userLocation.distanceTo(goal) < 100 ) {
					LocationGoalListener listener = this.goalHandlers.get(i);
					listener.onGoalReached(goal);
					this.removeGoal(listener);
					// The removal shifts the lists, so the scan starts over.
					i = -1;
				}
			}
		}
	}

	@Override
	public Bundle getExtras() {
		// The service receives the current goals as a JSON string inside this bundle.
		return LocationIntents.buildGoalsBundle(locations);
	}

	@Override
	public Accuracy getAccuracy() {
		return Accuracy.SMART_TRACKING;
	}
}
