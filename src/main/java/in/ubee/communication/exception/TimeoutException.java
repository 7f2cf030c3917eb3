/*
 * A NetworkException for connection timeouts; NetworkException.wrapAndThrow turns a
 * ConnectTimeoutException into one.
 */
package in.ubee.communication.exception;

/**
 * Network timeout exception
 */
public class TimeoutException extends NetworkException
{
  public TimeoutException()
  {
    super();
  }

  public TimeoutException(String message, Exception e)
  {
    super(message, e);
  }
}
