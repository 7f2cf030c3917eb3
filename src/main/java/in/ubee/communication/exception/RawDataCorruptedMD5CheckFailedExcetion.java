package in.ubee.communication.exception;

/**
 * Unpacked data is corrupted exception
 */
public class RawDataCorruptedMD5CheckFailedExcetion extends NetworkException
{
  /**
   * Exception with custom message
   *
   * @param message
   *          exception message
   */
  public RawDataCorruptedMD5CheckFailedExcetion(String message)
  {
    // Only a message is kept. Url and response stay null.
    super(message);
  }
}
