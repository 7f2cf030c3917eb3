package in.ubee.api.location;

/**
 * Why no location could be given.
 */
public enum LocationError {
	UNAVAILABLE,
	WIFI_UNAVAILABLE,
	NETWORK_UNAVAILABLE,
	UNAUTHORIZED
}
