/*
 * A message-less UbeeException, so getMessage returns null.
 */
package in.ubee.resources.exception;

public class BatchStorageException extends UbeeException {

	public BatchStorageException() {
		super();
	}

}
