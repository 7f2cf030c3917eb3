/*
 * Translates login error codes into exceptions. accepts claims only the exact category "login",
 * and handle throws the subclass that matches a full code such as "login.invalid". Codes other
 * than the three listed make handle return without throwing.
 */
package in.ubee.models.exceptions;

import in.ubee.resources.exception.ErrorHandler;

final class LoginHandler extends ErrorHandler {

    @Override
    public boolean accepts(String error) {
        return error.equals("login");
    }

    @Override
    public void handle(String message) throws InvalidLoginException, NotLoggedInException, UnauthenticatedLoginException {
        if (message.equals("login.invalid")) {
            throw new InvalidLoginException("");
        } else if (message.equals("login.not_logged_in")) {
            throw new NotLoggedInException("");
        }else if (message.equals("login.unauthenticated")) {
            throw new UnauthenticatedLoginException("");
        }
    }
}
