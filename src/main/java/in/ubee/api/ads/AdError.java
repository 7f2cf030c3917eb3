package in.ubee.api.ads;

/**
 * Reason an advertisement could not be loaded or shown.
 */
public enum AdError {
	REQUEST_INVALID,
	INVALID_SDK_VERSION,
	INTERNAL_ERROR,
	TIMEOUT,
	NETWORK_NOT_AVAILABLE,
	NO_FILL,
	GOOGLE_PLAY_SERVICES_NOT_FOUND,
	UNAUTHORIZED
}
