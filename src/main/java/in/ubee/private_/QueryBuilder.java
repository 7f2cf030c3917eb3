/*
 * Builds URLs with query parameters, either through an instance wrapping an Android Uri.Builder or
 * through the static appendJson, which writes each key of a JSON object as an encoded key=value
 * pair. Array values become one parameter with comma-joined encoded items, and empty arrays are
 * skipped.
 */
package in.ubee.private_;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query builder class for making encoded request url
 *
 */
public class QueryBuilder {
    private final Uri.Builder builder;

    public QueryBuilder() {
        builder = new Uri.Builder();
    }

    public QueryBuilder(String url) {
        this.builder = Uri.parse(url).buildUpon();
    }

    public QueryBuilder addParam(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public QueryBuilder addParam(String key, Object value) {
        // Any value is sent as its toString text.
        return addParam(key, value.toString());
    }

    @Override
    public String toString() {
        return builder.build().toString();
    }

    public static String appendJson(String url, JSONObject params)
            throws UnsupportedEncodingException, JSONException {
        StringBuilder sb = new StringBuilder(url);

        Iterator<String> i = params.keys();
        while (i.hasNext()) {
            String key = i.next();
            Object obj = params.get(key);

            if (obj.getClass() == JSONArray.class) {
                JSONArray array = (JSONArray) obj;

                if (array.length() > 0) {
                    appendArray(sb, array, key);
                }
            } else if (obj != null) {
                // The first pair gets '?' and later ones '&', chosen by whether the text built so
                // far contains '?'; e.g. "/s" with {"b":"x y"} gives "/s?b=x+y".
                sb.append(!sb.toString().contains("?") ? "?" : "&");
                sb.append(String.format("%s=%s", encode(key), encode(obj.toString())));
            }
        }

        return sb.toString();
    }

    private static void appendArray(StringBuilder sb, JSONArray array, String key)
            throws UnsupportedEncodingException, JSONException {
        sb.append(!sb.toString().contains("?") ? "?" : "&");
        // Key ids with [1,2,3] gives ids=1,2,3: each item is encoded but the commas between them
        // are not.
        sb.append(encode(key) + "=");
        int last = array.length();
        for (int k = 0; k < last; k++ ) {
            Object obj = array.get(k);
            if (obj == null) {
                continue;
            }
            sb.append(encode(obj.toString()));
            if (k + 1 != last) {
                sb.append(',');
            }
        }
    }

    /**
     * Form encoding: spaces become '+' and other reserved characters are percent-encoded from
     * their UTF-8 bytes.
     */
    public static String encode(String source) throws UnsupportedEncodingException {
        return URLEncoder.encode(source, "UTF-8");
    }
}
