/*
 * Accuracy levels for location work, with a merge that keeps the stronger request.
 */
package in.ubee.private_;

public enum Accuracy {
	COARSE, CROWD_SOURCING, FINE, SMART_TRACKING;

	/**
	 * Ranks FINE over SMART_TRACKING over CROWD_SOURCING over COARSE; null counts as absent, so
	 * merge(null, b) returns b, which may itself be null.
	 */
	public static Accuracy merge(Accuracy a, Accuracy b) {
		Accuracy result = b;
		if (a != null) {
			if (b == null) {
				result = a;
			} else if (a == FINE || b == FINE) {
				result = FINE;
			} else if (a == SMART_TRACKING || b == SMART_TRACKING) {
				result = SMART_TRACKING;
			} else if (a == CROWD_SOURCING || b == CROWD_SOURCING) {
				result = CROWD_SOURCING;
			} else {
				result = COARSE;
			}
		}
		return result;
	}

}
