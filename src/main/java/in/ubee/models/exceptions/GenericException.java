/*
 * General-purpose model exception carrying a message and optional cause, adding nothing beyond its
 * base.
 */
package in.ubee.models.exceptions;

public class GenericException extends BaseModelException {

    public GenericException(String message) {
        super(message);
    }

    public GenericException(String message, Exception cause) {
        super(message, cause);
    }

}
