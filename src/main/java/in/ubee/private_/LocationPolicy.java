/*
 * Keeps static timing state fed by onLocation and onGpsLocation, and answers scheduling questions
 * from it and from the LocationConfig and ScanConfig preferences. sampleCount counts results in a
 * row that have no retail id. Once that count passes the failure threshold, the interval and the
 * expiry threshold switch to the after-failure interval. isDue gates sampling on elapsed time, and
 * hasChanged compares two scans. All of this state is shared by every caller through static
 * fields.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.api.models.LocationProvider;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.models.ScanReport;

/**
 *
 * Decides whether or not certain location updates should happen.
 *
 */
public final class LocationPolicy {

	private static long lastUpdateTime = 0;
	private static long lastGpsTime = 0;
	private static long lastSampleTime = 0;
	private static int sampleCount = 0;

	/**
	 * A result with a retail id resets the count and records its in-timestamp as the sample time;
	 * three results in a row without one give a count of 3.
	 */
	public static void onLocation(LocationResult locationResult, LocationFixMap locationFixMap) {
		lastUpdateTime = locationResult.getLastTimestamp();
		if (locationResult.hasRetailId()) {
			sampleCount = 0;
			lastSampleTime = locationResult.getInTimestamp();
		} else {
			sampleCount++;
		}
	}

	/**
	 * Records the scan's out-timestamp only when the map's GPS fix is enabled.
	 */
	public static void onGpsLocation(ScanReport report, LocationFixMap locationFixMap) {
		if (locationFixMap.getFix(LocationProvider.GPS).isEnabled()) {
			lastGpsTime = report.getOutTimestamp();
		}
	}

	public static long getInterval(Context context, Accuracy accuracy) {
		LocationConfig locationConfig = LocationConfig.getPreferences(context);
		ScanConfig scanConfig = ScanConfig.getPreferences(context);

		long result = 0;

		// CROWD_SOURCING never switches to the after-failure interval; with threshold 5,
		// sampleCount 6 and FINE, the after-failure interval is used.
		if (accuracy != Accuracy.CROWD_SOURCING && getSampleCount() > locationConfig.getFailureThreshold()) {
			result = locationConfig.getLocationIntervalAfterFailures();
		} else {
			// Null counts as COARSE; every level except COARSE uses the fine scan interval.
			Accuracy ac = (accuracy == null) ? Accuracy.COARSE : accuracy;
			switch (ac) {
			case COARSE:
				result = scanConfig.getCoarseLocationScanInterval();
				break;
			case FINE:
				result = scanConfig.getFineLocationScanInterval();
				break;
			case SMART_TRACKING:
				result = scanConfig.getFineLocationScanInterval();
				break;
			case CROWD_SOURCING:
				result = scanConfig.getFineLocationScanInterval();
				break;
			default:
				break;
			}
		}
		return result;
	}

	public static boolean isDue(Context context) {
		final ScanConfig scanConfig = ScanConfig.getPreferences(context);
		if (scanConfig.isGpsProviderEnabled() || scanConfig.isNetworkProviderEnabled()) {
			long timeSinceSample = System.currentTimeMillis() - getLastSampleTime(); 
			long timeSinceGps = System.currentTimeMillis() - getLastGpsTime();
			// With no GPS time recorded it is due at once; otherwise both the sample and the GPS
			// time must be at least the GPS scan interval old. With an interval of 60000 ms, a
			// sample 70 s ago and GPS 50 s ago, it is not due.
			if (getLastGpsTime() == 0 || (timeSinceSample >= scanConfig.getGpsScanInterval() && timeSinceGps >= scanConfig.getGpsScanInterval())) {
				return true;
			}
		} 
		// With both the GPS and network providers disabled in the scan config, it is never due.
		return false;
	}

	/**
	 * True only once strictly more than the threshold has passed since the given time.
	 */
	public static boolean isExpired(Context context, Accuracy accuracy, long lastUpdateTime) {
		return System.currentTimeMillis() - lastUpdateTime > getThreshold(context, accuracy);
	}

	private static long getThreshold(Context context, Accuracy accuracy) {

		LocationConfig locationConfig = LocationConfig.getPreferences(context);

		long result = 0;
		// Unlike getInterval, the after-failure threshold applies to every accuracy, and
		// CROWD_SOURCING otherwise uses the coarse interval.
		if (getSampleCount() > locationConfig.getFailureThreshold()) {
			result = locationConfig.getLocationIntervalAfterFailures();
		} else {
			switch (accuracy == null ? Accuracy.COARSE : accuracy) {
			case COARSE:
				result = locationConfig.getCoarseLocationInterval();
				break;
			case FINE:
				result = locationConfig.getFineLocationInterval();
				break;
			case SMART_TRACKING:
				result = locationConfig.getFineLocationInterval();
				break;
			case CROWD_SOURCING:
				result = locationConfig.getCoarseLocationInterval();
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Changed means exactly one of the two maps has GPS enabled, or exactly one of the two scans
	 * has measures; a missing second scan or map counts as unchanged.
	 */
	public static boolean hasChanged(ScanReport reading1, LocationFixMap locationFixMap1,
			ScanReport reading2, LocationFixMap locationFixMap2) {
		boolean result = false;
		if (locationFixMap2 != null && reading2 != null) {
			boolean gpsHasChanged = locationFixMap1.getFix(LocationProvider.GPS).isEnabled()
					^ locationFixMap2.getFix(LocationProvider.GPS).isEnabled();

			boolean measuresHasChanged = reading1.hasMeasures() ^ reading2.hasMeasures();

			if (gpsHasChanged || measuresHasChanged) {
				result = true;
			}
		}
		return result;
	}

	public static long getLastGpsTime() {
		return lastGpsTime;
	}

	public static int getSampleCount() {
		return sampleCount;
	}

	public static long getLastSampleTime() {
		return lastSampleTime;
	}
}
