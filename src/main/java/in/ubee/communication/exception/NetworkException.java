package in.ubee.communication.exception;

import in.ubee.private_.Preconditions;
import in.ubee.resources.exception.UbeeException;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Class for network connection exceptions
 */
public class NetworkException extends UbeeException
{
  private String url;
  private HttpResponse response;

  public NetworkException()
  {
    super();
  }

  /**
   * @param message
   *          exception message
   */
  public NetworkException(String message)
  {
    super(message);
  }

  /**
   * @param message
   *          exception message
   * @param e
   *          exception
   */
  public NetworkException(String message, Exception e)
  {
    super(message, e);

    // Keep the inner exception's url and response reachable from the wrapper.
    if (e instanceof NetworkException)
    {
      url = ((NetworkException) e).getUrl();
      response = ((NetworkException) e).getResponse();
    }
  }

  /**
   * @param message
   *          exception message
   * @param e
   *          exception
   * @param response
   *          http response
   * @param url
   *          happened error location
   */
  public NetworkException(String message, Exception e, HttpResponse response, String url)
  {
    super(message, e);
    this.url = url;
    this.response = response;
  }

  /**
   * @param response
   *          http response
   * @param url
   *          location
   */
  public NetworkException(HttpResponse response, String url)
  {
    // The message comes from the status line, so response must not be null.
    super(describeStatus(response.getStatusLine(), url));
    this.response = response;
    this.url = url;
  }

  /**
   * Always throws. Connect timeouts become TimeoutException and other exceptions are wrapped, both
   * with url set. An existing NetworkException is rethrown unchanged with its own url.
   */
  public static final void wrapAndThrow(Exception e, String url)
  {
    NetworkException exception = null;
    if (e instanceof ConnectTimeoutException)
      exception = new TimeoutException(describe(e), e);
    else if (!(e instanceof NetworkException))
      exception = new NetworkException(describe(e), e);
    else
      throw NetworkException.<RuntimeException> sneakyThrow((NetworkException) e);

    exception.setUrl(url);

    throw NetworkException.<RuntimeException> sneakyThrow(exception);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // Never returns. The RuntimeException return type lets callers write "throw sneakyThrow(...)"
    // so the compiler treats the path as ended.
    throw (T) thrown;
  }

  private static String describeStatus(StatusLine statusLine, String url)
  {
    // The url is appended only when it is non-empty and parses as a URI. Otherwise only the status
    // is used, e.g. "404 Not Found".
    if (!Preconditions.isEmpty(url))
      try
      {
        URI theUrl = new URI(url);
        return statusLine.getStatusCode() + " " + statusLine.getReasonPhrase() + " from url "
            + theUrl;
      }
      catch (Exception e)
      {
        // do nothing
      }

    return statusLine.getStatusCode() + " " + statusLine.getReasonPhrase();
  }

  /**
   * @return goes bad http response
   */
  public HttpResponse getResponse()
  {
    return response;
  }

  /**
   * @return location where error happened
   */
  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }
}
