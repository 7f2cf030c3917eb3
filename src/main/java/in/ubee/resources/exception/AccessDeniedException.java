/*
 * Carries a message that UbeeException stores and returns from getMessage.
 */
package in.ubee.resources.exception;

public class AccessDeniedException extends UbeeException {

    public AccessDeniedException(String message) {
        super(message);
    }

}
