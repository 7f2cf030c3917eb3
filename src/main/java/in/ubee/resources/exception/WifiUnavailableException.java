package in.ubee.resources.exception;

/**
 * Exception thrown when WiFi is not available.
 */
public class WifiUnavailableException extends UbeeException {

}
