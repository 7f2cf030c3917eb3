/*
 * Simple ad holding a title, text, image URL and HTML string besides the shared AbstractAd fields,
 * mapped under "title", "ad_text", "iurl" and "html". It overrides setType and getType so that a
 * type given later takes precedence over one set at construction or read from JSON.
 */
package in.ubee.api.models;

import android.util.Log;

import in.ubee.api.ads.AdType;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.DebugFlags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple Ad template.
 */
public class TextAd extends AbstractAd {
    private String title;
    private String imageUrl;
    private String adText;
    private String html;
    /**
     * Shadows the base type field. setType here uses this field and getType prefers it, falling
     * back to the base class's field, which the constructors, fromJson and the base toJson use.
     */
    private AdType type;

    // Blank constructor to allow deserialization of the Advertisement subclasses.
    public TextAd() {
        super();
    }

    public TextAd(JSONObject json) {
        super(json);
    }

    /**
     * The base constructor runs fromJson and then sets the base type field, so getType returns
     * adType until setType is called.
     */
    public TextAd(JSONObject json, AdType adType) {
        super(json, adType);
    }

    @Override
    public void fromJson(JSONObject json) {
        // Shared keys first; the subclass keys are read only if that succeeds.
        super.fromJson(json);

        try {
            if (json.has("title")) {
                this.title = json.getString("title");
            }

            if (json.has("ad_text")) {
                this.adText = json.getString("ad_text");
            }

            if (json.has("iurl")) {
                this.imageUrl = json.getString("iurl");
            }
            if (json.has("html")) {
                this.html = json.getString("html");
            }

        } catch (JSONException e) {
            // The JSONException's stack trace is copied onto the new exception, which escapes
            // undeclared through sneakyThrow.
            InvalidMappingException ime = new InvalidMappingException("Invalid JSONMapping for Advertisement");
            ime.setStackTrace(e.getStackTrace());
            throw sneakyThrow(ime);
        }
    }

    @Override
    public JSONObject toJson() {
        // The base toJson writes the base type field, so a type given only through setType on a
        // TextAd is left out of the JSON.
        JSONObject result = super.toJson();

        try {

            if (this.title != null) {
                result.put("title", this.title);
            }

            if (this.adText != null) {
                result.put("ad_text", this.adText);
            }

            if (this.imageUrl != null) {
                result.put("iurl", this.imageUrl);
            }

            if (this.html != null) {
                result.put("html", this.html);
            }

        } catch (JSONException e) {
            // Logged only with tracing on; the keys written so far are still returned.
            if (DebugFlags.isTraceEnabled()) {
                InvalidMappingException ime = new InvalidMappingException("Invalid JSONMapping for Advertisement");
                ime.setStackTrace(e.getStackTrace());
                Log.w("Advertisement", "Advertisement JSONMapping has failed", e);
            }
        }

        return result;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAdText() {
        return this.adText;
    }

    @Override
    public void setType(AdType type) {
        this.type = type;
    }

    @Override
    public AdType getType() {
        // If setType has never been called, this returns whatever the base field holds, which may
        // itself be null.
        return this.type != null ? this.type : super.getType();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
