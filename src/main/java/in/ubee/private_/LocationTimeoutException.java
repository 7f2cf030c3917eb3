package in.ubee.private_;

/**
 * The Class LocationTimeoutException.
 */
public class LocationTimeoutException extends UbeeLocationException {

	/**
	 * Instantiates a new location timeout exception.
	 *
	 * @param message the message
	 */
	public LocationTimeoutException(String message) {
		// The error handler raises this only for "location.timeout".
		super(message);
	}
}
