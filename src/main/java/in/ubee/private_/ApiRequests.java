/*
 * Static entry points for network calls that return parsed JSON or raw HTTP responses. Each method
 * follows the same pattern. It checks connectivity through NetworkUtils2, delegates the call to
 * ApiClient or HttpRequestSender, and holds any IOException. The held exception is then passed to
 * NetworkException.wrapAndThrow together with the URL. The two Endpoint-based fetch methods
 * forward the endpoint's type and value to requestJson, and postEntityJson goes through
 * sendResponse.
 */
package in.ubee.private_;

import in.ubee.communication.exception.NetworkException;
import in.ubee.communication.exception.NetworkUnavailableException;

import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.HeaderGroup;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequests {

    /**
     * Same as fetchJson, except that postParams is sent as the request parameters.
     */
    public static JSONObject fetchJsonAt(Endpoint endpoint, String postParams) {
        return requestJson(
                endpoint.getType(),
                endpoint.getValue(),
                postParams,
                false);
    }

    public static JSONObject fetchJson(final Endpoint endpoint) {
        return requestJson(
                endpoint.getType(),
                endpoint.getValue(),
                null,
                false);
    }

    @SneakyThrows
    public static JSONObject requestJson(int requestType, final String urlToLoad, String getOrPostParams, boolean isAuthToken) {
        JSONObject output = null;
        IOException error = null;
        try {
            // Connectivity is checked before anything is sent, and the resulting exception carries
            // the URL that could not be reached.
            if (!NetworkUtils2.isConnected(null)) {
                NetworkException unavailable = new NetworkUnavailableException("The network is currently unavailable");
                unavailable.setUrl(urlToLoad);
                throw unavailable;
            }
            // The logger is created before the call, and logReturn runs only after
            // ApiClient.request returns, so a failed request is never marked as returned.
            RequestLogger logger = new RequestLogger(urlToLoad, getOrPostParams);
            output = ApiClient.request(requestType, urlToLoad, getOrPostParams);
            logger.logReturn(false);
        } catch (IOException io) {
            error = io;
        }
        // The exception is stored and wrapped outside the try, so the wrapped exception is not
        // caught by the catch clause above.
        if (error != null)
            NetworkException.wrapAndThrow(error, urlToLoad);
        return output;
    }

    public static HttpResponse getResponse(String uri, HeaderGroup headerGroup) throws NetworkUnavailableException {
        // Type 0 falls through to GET in HttpRequestSender's method mapping.
        return sendResponse(0, uri, headerGroup, null);
    }

    public static HttpResponse sendResponse(int type, String uri, HeaderGroup headerGroup, HttpEntity entity) throws NetworkUnavailableException {
        HttpResponse response = null;
        IOException error = null;
        try {
            // checkConnected is called before executeRequest, so an offline device never reaches
            // the HTTP client.
            NetworkUtils2.checkConnected(null);
            response = HttpRequestSender.executeRequest(type, uri, entity, headerGroup);
        } catch (IOException io) {
            error = io;
        }
        if (error != null)
            NetworkException.wrapAndThrow(error, uri);
        return response;
    }

    public static JSONObject fetchJsonWithKey(
            String url, String fetchKey, String dataKey)
            throws NetworkUnavailableException {
        JSONObject json = null;
        IOException error = null;
        try {
            NetworkUtils2.checkConnected(null);
            json = ApiClient.requestToken(url, fetchKey, dataKey);
        } catch (IOException io) {
            error = io;
        }
        if (error != null)
            NetworkException.wrapAndThrow(error, url);
        return json;

    }

    public static HttpResponse fetchResponse(String url, String token)
            throws NetworkUnavailableException {
        HttpResponse response = null;
        IOException error = null;
        try {
            NetworkUtils2.checkConnected(null);
            response = ApiClient.sendFingerprint(url, token);
        } catch (IOException io) {
            error = io;
        }
        if (error != null)
            NetworkException.wrapAndThrow(error, url);
        return response;
    }

    public static JSONObject postEntityJson(Endpoint endpoint, HttpEntity entity) throws NetworkUnavailableException {
        JSONObject json = null;
        try {
            // Type 1 maps to POST, and no extra headers are sent.
            HttpResponse response = ApiRequests.sendResponse(1, endpoint.getValue(), null, entity);
            json = ApiClient.toJson(response);
        } catch (IOException | JSONException io) {
            NetworkException.wrapAndThrow(io, endpoint.getValue());
        }
        return json;
    }

}
