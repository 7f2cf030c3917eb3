package in.ubee.api.location;

import in.ubee.api.models.Location;

/**
 * Notified when a location reaches a goal given to {@link GoalTracker}.
 */
public interface LocationGoalListener {

	void onGoalReached(Location goal);
}
