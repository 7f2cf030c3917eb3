/*
 * A UbeeAPIException subtype built from a message, with or without a causing exception.
 */
package in.ubee.api.exception;

public class RetailMapImageInvalidException extends UbeeAPIException {

	public RetailMapImageInvalidException(String msg) {
		super(msg);
	}

	public RetailMapImageInvalidException(String msg, Exception e) {
		super(msg, e);
	}
}
