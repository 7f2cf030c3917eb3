package in.ubee.communication.exception;

/**
 * Exception shown when there is no network connection
 */
public class NetworkUnavailableException extends NetworkException
{
  /**
   * Exception with custom message
   *
   * @param msg
   *          message
   */
  public NetworkUnavailableException(String msg)
  {
    // Only a message is kept. Url and response stay null.
    super(msg);
  }

  public NetworkUnavailableException()
  {
    super();
  }
}
