/*
 * Turns an HTTP status into an exception or a normal return. A 401 raises UnauthorizedException,
 * any other status outside 200–299 raises NetworkException, and a 2xx status such as 204 returns
 * quietly. For example, 302 or 500 raises NetworkException.
 */
package in.ubee.private_;

import android.util.Log;

import in.ubee.communication.exception.NetworkException;
import in.ubee.communication.exception.UnauthorizedException;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public final class HttpResponseHandler {

    @SneakyThrows
    public static void checkResponse(String uri, HttpResponse httpResponse) {
        StatusLine statusLine = httpResponse.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        if (DebugFlags.isDebugEnabled())
            Log.d("HTTP Handler", statusCode + " " + statusLine.getReasonPhrase());
        if (statusCode == 401) {
            throw new UnauthorizedException(httpResponse, uri);
        }
        else if (statusCode < 200 || statusCode >= 300) {
            throw new NetworkException(httpResponse, uri);
        }
    }

}
