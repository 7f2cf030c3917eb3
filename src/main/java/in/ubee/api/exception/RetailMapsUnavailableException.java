/*
 * A UbeeAPIException subtype that carries only a message.
 */
package in.ubee.api.exception;

public class RetailMapsUnavailableException extends UbeeAPIException {

	public RetailMapsUnavailableException(String msg) {
		super(msg);
	}
}
