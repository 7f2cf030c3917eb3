/*
 * An UbeeAPIException subtype for a missing Google Play services, with a default message.
 */
package in.ubee.api.exception;

public class GooglePlayServicesException extends UbeeAPIException {

	public GooglePlayServicesException(String msg) {
		super(msg);
	}
	
	public GooglePlayServicesException() {
		super("GooglePlayServices not found.");
	}

}
