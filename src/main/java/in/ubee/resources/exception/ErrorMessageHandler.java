/*
 * Declares an empty abstract base with no members or behaviour.
 */
package in.ubee.resources.exception;

public abstract class ErrorMessageHandler {

}
