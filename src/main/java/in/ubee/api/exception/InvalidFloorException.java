/*
 * A UbeeAPIException subtype that carries only a message.
 */
package in.ubee.api.exception;

public class InvalidFloorException extends UbeeAPIException {

	public InvalidFloorException(String msg) {
		super(msg);
	}
}
