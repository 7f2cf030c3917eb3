package in.ubee.api.exception;

/**
 * Thrown when the device's Android version is below the one the api supports.
 */
public class InvalidAndroidSDKVersion extends RuntimeException {

	public InvalidAndroidSDKVersion(String msg) {
		super(msg);
	}
}
