/*
 * Ad variant carrying native content (title, body, highlight, icon and image URLs, button, offer,
 * expiration and social texts) on top of the shared AbstractAd fields. fromJson and toJson run the
 * base mapping first and then the content keys, which match the keys Ad uses. toAd copies the
 * content into a plain Ad that also points back to this object.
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

public class NativeAd extends AbstractAd {
    private String title;
    private String adText;
    private String highlightText;
    private String iconUrl;
    private String imageUrl;
    private String nrUrl;
    private String buttonText; //Call to action
    private String expirationText;
    private String offerText;
    private String socialUrl;

    // Blank constructor to allow deserialization of the Advertisement subclasses.
    public NativeAd() {
        super();
    }

    /**
     * super(json) calls fromJson, dispatching to the override below, so the content fields are set
     * during the base constructor; adding initializers to them would wipe those values.
     */
    public NativeAd(JSONObject json) {
        super(json);
    }

    @Override
    public void fromJson(JSONObject json) {
        // Base keys are read first; if one of them fails, the content keys are not read at all.
        super.fromJson(json);

        try {
            if (json.has("title")) {
                this.title = (json.getString("title"));
            }

            if (json.has("ad_text")) {
                this.adText = (json.getString("ad_text"));
            }

            if (json.has("highlight_text")) {
                this.highlightText = (json.getString("highlight_text"));
            }

            if (json.has("icon_url")) {
                this.iconUrl = (json.getString("icon_url"));
            }

            if (json.has("iurl")) {
                this.imageUrl = (json.getString("iurl"));
            }

            if (json.has("nrurl")) {
                this.nrUrl = (json.getString("nrurl"));
            }

            if (json.has("button_text")) {
                this.buttonText = (json.getString("button_text"));
            }

            if (json.has("offer_text")) {
                this.offerText = (json.getString("offer_text"));
            }

            if (json.has("expiration_text")) {
                this.expirationText = (json.getString("expiration_text"));
            }

            if (json.has("social_url")) {
                this.socialUrl =  json.getString("social_url");
            }

        } catch (JSONException e) {
            // fromJson declares no checked exception, so the wrapped failure escapes through
            // sneakyThrow with the JSONException as its cause.
            throw sneakyThrow(new InvalidMappingException("Invalid JSONMapping for Advertisement", e));
        }
    }

    @Override
    public JSONObject toJson() {
        // Base keys go into the same object before the content keys.
        JSONObject result = super.toJson();
        try {

            if (this.title != null) {
                result.put("title", this.title);
            }

            if (this.adText != null) {
                result.put("ad_text", this.adText);
            }

            if (this.highlightText != null) {
                result.put("highlight_text", this.highlightText);
            }

            if (this.iconUrl != null) {
                result.put("icon_url", this.iconUrl);
            }

            if (this.imageUrl != null) {
                result.put("iurl", this.imageUrl);
            }

            if (this.nrUrl != null) {
                result.put("nrurl", this.nrUrl);
            }

            if (this.buttonText != null) {
                result.put("button_text", this.buttonText);
            }

            if (this.offerText != null) {
                result.put("offer_text", this.offerText);
            }

            if (this.expirationText != null) {
                result.put("expiration_text", this.expirationText);
            }
            
            if (this.socialUrl != null) {
                result.put("social_url", this.socialUrl);
            }
            
        } catch (JSONException e) {
            // A put failure is logged only with tracing on, and the keys written so far are still
            // returned.
            if (DebugFlags.isTraceEnabled()) {
                InvalidMappingException ime = new InvalidMappingException("Invalid JSONMapping for Advertisement");
                ime.setStackTrace(e.getStackTrace());
                Log.w("Advertisement", "Advertisement JSONMapping has failed", e);
            }
        }

        return result;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAdText() {
        return this.adText;
    }

    public String getHighlightText() {
        return this.highlightText;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getExpirationText() {
        return this.expirationText;
    }

    public String getOfferText() {
        return this.offerText;
    }

    public static List<NativeAd> parseNativeAds(JSONObject object) throws InvalidMappingException {
        // Same fill as HtmlAd.parseHtmlAds, but building NativeAd objects from the "ads" array.
        return (List) JsonMapper.fillCollection(object, NativeAd.class, "ads", new ArrayList<NativeAd>());
    }
    
    public Ad toAd(){
    	Ad ad = new Ad();
        // Type and id come through the getters because AbstractAd keeps those fields private.
        ad.setType(getType());
        ad.setId(getId());
        ad.setTitle(title);
        ad.setAdText(adText);
        ad.setHighlightText(highlightText);
        ad.setNrUrl(nrUrl);
        ad.setIconUrl(iconUrl);
        ad.setImageUrl(imageUrl);
        ad.setButtonText(buttonText);
        ad.setExpirationText(expirationText);
        // The copy's timestamp is set from getExpiryTime(), not from this ad's timestamp field.
        ad.setTimestamp(getExpiryTime());
        ad.setOfferText(offerText);
        ad.setSocialUrl(socialUrl);
        // The Ad keeps a reference to this object, not a copy, so Ad.toJson nests this ad's full
        // JSON under "nativeAd".
        ad.setNativeAd(this);
        return ad;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
