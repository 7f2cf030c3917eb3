/*
 * Keys for the location cache's preferences file and its stored result.
 */
package in.ubee.private_;

public final class Constants {

	/** @see {@link LocationCache} */
	public static final String LOCATION_CACHE_MANAGER_PREFS_KEY = "in.ubee.LocationCacheManager";
	public static final String LOCATION_RESULT_KEY = "in.ubee.LOCATION_RESULT_KEY";

}
