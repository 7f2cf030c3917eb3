/*
 * Sends one HTTP request through a newly built Apache HttpClient and returns the response after
 * checking its status. Every request shares the static cookie store and the request counter. The
 * counter's ids label debug logs so a sent message and its response or error can be matched.
 * Execution happens in a loop: each IOException goes to a RetryHandler that allows up to five
 * attempts, and a successful response is passed to HttpResponseHandler.checkResponse before it is
 * returned. The int method code is turned into an HTTP verb by an anonymous request subclass.
 */
package in.ubee.private_;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.HeaderGroup;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public final class HttpRequestSender {

    /**
     * Shared across all threads and only changed through the synchronized nextRequestId.
     */
    private static int requestCounter = 0;
    /**
     * Created once and attached to every client, so cookies set by one response are sent on later
     * requests within the process.
     */
    private static CookieStore cookieStore;

    private final static String TAG = HttpRequestSender.class.getSimpleName();

    private HttpRequestSender() {

    }

    public static HttpResponse executeRequest(final int method, String uri, HttpEntity entity, HeaderGroup headerGroup) throws IOException {
        int msgId = nextRequestId();
        if (DebugFlags.isDebugEnabled()) {
            Log.d("Sending Msg :" + msgId, " to URL: " + uri);
            if (entity instanceof StringEntity) {
                logEntity((StringEntity) entity, msgId);
            } else {
                Log.d("Sending Msg :" + msgId, "Not String Message");
            }
        }
        HttpResponse httpResponse = null;
        DefaultHttpClient httpClient = createClient();
        HttpContext httpContext = new BasicHttpContext();
        HttpUriRequest httpUriRequest = null;
        // With a limit of 5, a request is attempted at most five times, and only
        // NoHttpResponseException failures are retried.
        RetryHandler retryHandler = new RetryHandler(5);
        // The connection timeout is 12000 ms, which is 12 seconds. Only connecting is limited
        // here; no socket read timeout is set.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 12000);
        // An entity-enclosing base class is used for every verb, so any method can carry a body.
        // Codes 1, 2 and 3 give POST, PUT and DELETE, and any other value, such as 0, gives GET.
        httpUriRequest = new HttpEntityEnclosingRequestBase() {
            @Override
            public String getMethod() {
                String m;
                switch (method) {
                    case 1:
                        m = "POST";
                        break;
                    case 2:
                        m = "PUT";
                        break;
                    case 3:
                        m = "DELETE";
                        break;
                    default:
                        m = "GET";
                        break;
                }
                return m;
            }
        };
        // A malformed URI is rethrown as an IOException, so callers only need to handle one
        // exception type.
        try {
            ((HttpEntityEnclosingRequestBase) httpUriRequest).setURI(new URI(uri));
        } catch (URISyntaxException e) {
            if (DebugFlags.isDebugEnabled())
                e.printStackTrace();
            throw new IOException(e);
        }
        // A null entity leaves the request without a body, which is the normal case for GET.
        if (entity != null) {
            ((HttpEntityEnclosingRequestBase) httpUriRequest).setEntity(entity);
        }
        // setHeaders replaces any headers already on the request with the whole group.
        if (headerGroup != null) {
            ((HttpEntityEnclosingRequestBase) httpUriRequest).setHeaders(headerGroup.getAllHeaders());
        }
        boolean retry = true;
        attachCookieStore(httpClient);
        do {
            try {
                httpResponse = httpClient.execute(httpUriRequest, httpContext);
                if (DebugFlags.isDebugEnabled())
                    Log.d("Receive Msg :" + msgId, "Response: " + httpResponse);
                // Cleared before the status check, so once execute returns, the loop ends unless
                // an exception is caught below.
                retry = false;
                HttpResponseHandler.checkResponse(uri, httpResponse);
            } catch (IOException exception) {
                logError(exception, msgId);
                // The same handler and context are reused across iterations, so the handler's
                // attempt count builds up over the whole loop.
                retry = retryHandler.shouldRetry(exception, httpContext);
                if (!retry) {
                    throw exception;
                }
            }
        } while (retry);
        return httpResponse;
    }

    /**
     * Configures HTTP/1.1, UTF-8 content, plain sockets on port 80, SSL on port 443 and a
     * thread-safe connection manager. If any of that setup throws, a default client is returned
     * instead.
     */
    private static DefaultHttpClient createClient() {
        DefaultHttpClient httpClient;
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, registry);
            httpClient = new DefaultHttpClient(manager, httpParams);
        } catch (Exception e) {
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    /**
     * Synchronized so that concurrent first requests create only one cookie store.
     */
    private static synchronized void attachCookieStore(DefaultHttpClient httpClient) {
        if (cookieStore == null) {
            cookieStore = new BasicCookieStore();
        }
        httpClient.setCookieStore(cookieStore);
    }

    /**
     * Pre-increments the counter, so the first request gets id 1.
     */
    private static synchronized int nextRequestId() {
        return ++requestCounter;
    }

    private static void logError(Exception e, int requestId) {
        if (DebugFlags.isDebugEnabled())
            Log.w(TAG, e.getClass().getSimpleName() + " " + requestId + " : " + e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }

    /**
     * StringEntity content can be read again, so reading it for logging does not use up the body
     * that is sent afterwards.
     */
    @SneakyThrows
    private static void logEntity(StringEntity entity, int requestId) {
        if (DebugFlags.isDebugEnabled() && entity != null)
            logStream(entity.getContent(), requestId);
    }

    /**
     * Logs the stream one line at a time using the platform default charset, and only when debug
     * is enabled.
     */
    @SneakyThrows
    private static void logStream(InputStream inputStream, int requestId) {
        if (DebugFlags.isDebugEnabled()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("Content :" + requestId, line);
            }
        }
    }

}
