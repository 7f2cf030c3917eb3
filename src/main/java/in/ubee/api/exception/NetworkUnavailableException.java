/*
 * A UbeeAPIException subtype built from a message and a causing exception.
 */
package in.ubee.api.exception;

public class NetworkUnavailableException extends UbeeAPIException {

	public NetworkUnavailableException(String msg, Exception e) {
		super(msg, e);
	}
}
