/*
 * A UbeeAPIException subtype built from a message and a causing exception.
 */
package in.ubee.api.exception;

public class RouteUnavailableException extends UbeeAPIException {

	public RouteUnavailableException(String msg, Exception e) {
		super(msg, e);
	}
}
