package in.ubee.private_;

/**
 * The Class UnableToLocateException.
 */
public class UnableToLocateException extends UbeeLocationException {

	/**
	 * Instantiates a new unable to locate exception.
	 *
	 * @param message the message
	 */
	public UnableToLocateException(String message) {
		// Only the message is kept, not the code that produced it.
		super(message);
	}
}
