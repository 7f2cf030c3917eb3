/*
 * Base type for the model layer's exceptions, forwarding a message and an optional cause unchanged
 * to UbeeException.
 */
package in.ubee.models.exceptions;

import in.ubee.resources.exception.UbeeException;

public class BaseModelException extends UbeeException {

    public BaseModelException(String message) {
        super(message);

    }

    public BaseModelException(String message, Exception cause) {
        super(message, cause);

    }

}
