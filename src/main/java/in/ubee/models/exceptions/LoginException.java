/*
 * Base for login errors; its shared static handler turns "login" error codes into specific
 * subclasses.
 */
package in.ubee.models.exceptions;

import in.ubee.resources.exception.ErrorHandler;

public class LoginException extends BaseModelException {

    public static final ErrorHandler loginHandler = new LoginHandler();

    public LoginException(String message) {
        super(message);
    }
}
