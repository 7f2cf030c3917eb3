/*
 * Login error that LoginHandler throws for the code "login.invalid".
 */
package in.ubee.models.exceptions;

public class InvalidLoginException extends LoginException {

    public InvalidLoginException(String message) {
        super(message);
    }

}
