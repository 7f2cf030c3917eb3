/*
 * Sends HTTP requests through HttpRequestSender and turns JSON responses into JSONObject values.
 * request handles general calls: type 0 moves the JSON into the query string, and other types send
 * it as a UTF-8 JSON body. sendFingerprint posts data with type 1 and returns the raw response.
 * requestToken posts a client-credentials grant with a Basic Authorization header. In these three,
 * ParseException, UnsupportedEncodingException and JSONException are caught, printed only when
 * debug is on, and end in a null result, while IOException reaches the caller.
 */
package in.ubee.private_;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http helper class for sending requests and fingerprints, and requesting tokens.
 */
public final class ApiClient {

    /**
     * Returns null when the response has no Content-Type containing application/json, or when
     * parsing fails; an empty JSON body gives an empty object. With type 0 and a null json, no
     * body is sent and the url is left unchanged.
     */
    public static JSONObject request(int type, String url, String json) throws IOException {
        JSONObject jsonObject = null;

        try {
            StringEntity bodyEntity = null;

            // type 0 sends the JSON as query parameters instead of a body
            if (type == 0 && json != null) {
                JSONObject params = new JSONObject(json);
                // For example url "/a" with {"q":"x"} becomes "/a?q=x"; a url that already holds
                // '?' gets '&' instead.
                url =  QueryBuilder.appendJson(url, params);
            } else {
                bodyEntity = buildJsonEntity(json);
            }
            final HeaderGroup headers = new HeaderGroup();
            final BasicHeader header = new BasicHeader("Accept", "application/json");
            headers.addHeader(header);

            // Endpoint.get produces type 0 and Endpoint.post type 1; the value is passed through
            // unchanged.
            final HttpResponse response = HttpRequestSender.executeRequest(type, url, bodyEntity, headers);

            final Header contentType = response.getFirstHeader("Content-Type");

            // Any other content type leaves the body unread, so the result stays null.
            if (contentType != null && contentType.getValue().contains("application/json")) {
                String body = readBody(response);
                jsonObject = parseJson(body);
            }
        } catch (ParseException e) {
            if (DebugFlags.isDebugEnabled()) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            if (DebugFlags.isDebugEnabled()) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            if (DebugFlags.isDebugEnabled()) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Returns the raw response so the caller reads its status and body. A null data sends no body,
     * and null comes back only when building the entity fails.
     */
    public static HttpResponse sendFingerprint(final String url, final String data) throws IOException {
        HttpResponse result = null;

        try {
            final StringEntity fp = ApiClient.buildJsonEntity(data);

            final HeaderGroup headers = new HeaderGroup();
            headers.addHeader(new BasicHeader("Accept", "application/fp"));

            result = HttpRequestSender.executeRequest(1, url, fp, headers);
        } catch (ParseException e) {
            if (DebugFlags.isDebugEnabled()) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            if (DebugFlags.isDebugEnabled()) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The credentials are joined as clientId:clientSecret and Base64-encoded without line breaks,
     * e.g. id "a" and secret "b" encode "a:b". The body is parsed whatever its content type, and a
     * missing entity gives null.
     */
    public static JSONObject requestToken(final String url, final String clientId, String clientSecret) throws IOException {
        String credentials = clientId + ":" + clientSecret;
        String base64 = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

        if (DebugFlags.isDebugEnabled()) {
            // The encoded credentials are kept out of the log.
            Log.d("OAuthMsg :", "Token: [hidden]");
        }

        String params = "grant_type=client_credentials";
        final HeaderGroup headers = new HeaderGroup();
        headers.addHeader(new BasicHeader("Authorization", "Basic " + base64));
        headers.addHeader(new BasicHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8"));

        HttpResponse response;
        JSONObject items = null;

        try {
            response = HttpRequestSender.executeRequest(1, url, new StringEntity(params), headers);

            items = parseJson(readBody(response));
        } catch (ParseException e) {
            if (DebugFlags.isDebugEnabled()) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            if (DebugFlags.isDebugEnabled()) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            if (DebugFlags.isDebugEnabled()) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Null gives null, an empty string gives an empty object, and any other text must be a JSON
     * object or a JSONException is thrown.
     */
    private static JSONObject parseJson(final String json) throws JSONException {
        return json != null ?
                json.equals("") ?
                        new JSONObject() :
                        new JSONObject(json) :
                null;
    }

    /**
     * IOException and JSONException reach the caller, which wraps them.
     */
    public static JSONObject toJson(HttpResponse response) throws IOException, JSONException {
        final HttpEntity entity = response.getEntity();
        final JSONObject json = entity != null ?
                parseJson( EntityUtils.toString(entity)) :
                null;
        return json;
    }

    @SneakyThrows
    private static String readBody(final HttpResponse response) {
        final HttpEntity entity = response.getEntity();
        return entity != null ? EntityUtils.toString(entity) : null;
    }

    /**
     * A null json gives null, so the request then carries no body.
     */
    private static StringEntity buildJsonEntity(final String json) throws UnsupportedEncodingException {
        StringEntity result = null;

        if (json != null) {
            result = new StringEntity(json, "UTF-8");
            result.setContentType(new BasicHeader("Content-Type", "application/json"));
        }

        return result;
    }
}
