/*
 * A NetworkException for authorization failures. The response constructor builds its message from
 * the HTTP status line and the URL, and keeps both.
 */
package in.ubee.communication.exception;

import org.apache.http.HttpResponse;

/**
 * Authorization exception.
 */
public class UnauthorizedException extends NetworkException
{
  public UnauthorizedException(String message)
  {
    super(message);
  }

  public UnauthorizedException(HttpResponse response, String url)
  {
    super(response, url);
  }
}
