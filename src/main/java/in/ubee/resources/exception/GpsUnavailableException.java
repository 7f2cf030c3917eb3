package in.ubee.resources.exception;

/**
 * Exception thrown when GPS is not available.
 */
public class GpsUnavailableException extends UbeeException {

}
