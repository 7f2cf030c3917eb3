/*
 * Raised by JsonMapper when JSON cannot be mapped onto a model, optionally wrapping the underlying
 * parsing error.
 */
package in.ubee.models.exceptions;

public class InvalidMappingException extends BaseModelException {

    public InvalidMappingException(String message, Exception exception) {
        super(message, exception);

    }

    public InvalidMappingException(String string) {
        super(string);
    }

}
