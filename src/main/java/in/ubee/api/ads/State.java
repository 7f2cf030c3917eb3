/*
 * Lifecycle states of an AdView, driving its loading, display and refresh decisions.
 */
package in.ubee.api.ads;

enum State {
	UNLOADED,
	LOADING,
	LOADED,
	ON_AD_ERROR,
	/**
	 * Set by onDestroy; later requests then fail as invalid.
	 */
	DESTROYED
}
