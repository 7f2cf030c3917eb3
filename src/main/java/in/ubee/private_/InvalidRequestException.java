package in.ubee.private_;

/**
 * The Class InvalidRequestException.
 */
public class InvalidRequestException extends UbeeLocationException {

	/**
	 * Instantiates a new invalid request exception.
	 *
	 * @param message the message
	 */
	public InvalidRequestException(String message) {
		// The handler raises this for bad requests, server errors and unlisted codes.
		super(message);
	}
}
