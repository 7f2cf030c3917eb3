/*
 * Base for retail map errors, with a shared static handler that maps "retail_map" codes to
 * specific subclasses.
 */
package in.ubee.models.exceptions;

import in.ubee.resources.exception.ErrorHandler;

public class RetailMapException extends BaseModelException {

    public static final ErrorHandler retailMapHandler = new RetailMapHandler();

    public RetailMapException(String message) {
        super(message);

    }
}
