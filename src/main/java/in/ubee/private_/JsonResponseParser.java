package in.ubee.private_;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Parser for http response
 *
 */
public final class JsonResponseParser {
    /**
     * A null entity gives null and an empty body gives an empty object. Read or parse errors reach
     * the caller.
     */
    public static JSONObject toJson(HttpResponse response) throws IOException, JSONException {
        final HttpEntity entity = response.getEntity();
        final JSONObject json = entity != null ?
                parseJson( EntityUtils.toString(entity)) :
                null;
        return json;
    }

    private static JSONObject parseJson(final String json) throws JSONException {
        return json != null ?
                json.equals("") ?
                        new JSONObject() :
                        new JSONObject(json) :
                null;
    }
}
