package in.ubee.models.exceptions;

/**
 * Thrown by LoginHandler for "login.not_logged_in", with an empty message.
 */
public class NotLoggedInException extends LoginException {

    public NotLoggedInException(String message) {
        super(message);
    }

}
