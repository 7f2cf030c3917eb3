/*
 * An UbeeAPIException subtype that carries a message and, optionally, its cause.
 */
package in.ubee.api.exception;

public class StoresUnavailableException extends UbeeAPIException {

	public StoresUnavailableException(String msg) {
		super(msg);
	}
	
	public StoresUnavailableException(String msg, Exception e) {
		super(msg, e);
	}
}
