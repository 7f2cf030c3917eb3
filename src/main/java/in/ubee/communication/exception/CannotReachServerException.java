package in.ubee.communication.exception;

/**
 * Cannot reach server exception.
 */
public class CannotReachServerException extends NetworkException
{
}
