/*
 * Login error thrown by LoginHandler for the code "login.unauthenticated".
 */
package in.ubee.models.exceptions;

public class UnauthenticatedLoginException extends LoginException {

    public UnauthenticatedLoginException(String message) {
        super(message);
    }

}
