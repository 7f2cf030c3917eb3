/*
 * Adds one "html" string to the shared AbstractAd fields, reading and writing it after the base
 * keys.
 */
package in.ubee.api.models;

import android.util.Log;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonMapper;
import in.ubee.private_.DebugFlags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display ad whose content is the address of an HTML page, under "html".
 */
public class HtmlAd extends AbstractAd {
    private String html;

    // Blank constructor to allow deserialization of the Advertisement subclasses.
    public HtmlAd() {
        super();
    }

    /**
     * The base constructor calls fromJson, which dispatches to the override here, so html is set
     * during super(json); an initializer on html would then overwrite it.
     */
    public HtmlAd(JSONObject json) {
        super(json);
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);

        try {
            if (json.has("html")) {
                this.html = json.getString("html");
            }

        } catch (JSONException e) {
            // The new exception takes the JSONException's stack trace instead of holding it as a
            // cause, and escapes undeclared through sneakyThrow.
            InvalidMappingException ime = new InvalidMappingException("Invalid JSONMapping for Advertisement");
            ime.setStackTrace(e.getStackTrace());
            throw sneakyThrow(ime);
        }
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base object, so the shared keys are written first and html joins the
        // same instance.
        JSONObject result = super.toJson();      
        try {
            if (this.html != null) {
                result.put("html", this.html);
            }

        } catch (JSONException e) {
            // A failed put is logged only with tracing on; the base keys are still returned.
            if (DebugFlags.isTraceEnabled()) {
                InvalidMappingException ime = new InvalidMappingException("Invalid JSONMapping for Advertisement");
                ime.setStackTrace(e.getStackTrace());
                Log.w("Advertisement", "Advertisement JSONMapping has failed", e);
            }
        }
        return result;
    }

    public String getHtml() {
        return this.html;
    }

    public static List<HtmlAd> parseHtmlAds(JSONObject object) throws InvalidMappingException {
        // Hands JsonMapper the HtmlAd class, the "ads" key and a fresh list to fill, and passes
        // its result out through a raw List cast.
        return (List) JsonMapper.fillCollection(object, HtmlAd.class, "ads", new ArrayList<HtmlAd>());
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same undeclared-throw helper as AbstractAd's, which is private there and so not visible
        // here.
        throw (T) thrown;
    }
}
