/*
 * Base for retail errors; its shared static handler converts "retail" error codes into these
 * exceptions.
 */
package in.ubee.models.exceptions;

import in.ubee.resources.exception.ErrorHandler;

public class RetailException extends BaseModelException {

    public static final ErrorHandler retailHandler = new RetailHandler();

    public RetailException(String message) {
        super(message);
    }
}
