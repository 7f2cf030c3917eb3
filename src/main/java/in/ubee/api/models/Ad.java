/*
 * A flat, settable ad record of display text, image and link fields, with an optional nested
 * NativeAd. fromJson and toJson handle the content keys plus "nativeAd" and "social_url", but not
 * id, type or timestamp, which only the setters set and a JSON round trip drops. Identity for
 * equals and hashCode rests on id alone. NativeAd.toAd builds one of these and links the source
 * back in through setNativeAd.
 */
package in.ubee.api.models;

import android.util.Log;

import in.ubee.api.ads.AdType;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.Jsonable;
import in.ubee.private_.DebugFlags;

import org.json.JSONException;
import org.json.JSONObject;

public class Ad implements Jsonable {
    private String title;
    private String adText;
    private String highlightText;
    private String iconUrl;
    private String imageUrl;
    private String nrUrl;
    private String buttonText;
    private String expirationText;
    private String offerText;
    private String id;
    private AdType type;
    private long timestamp;
    private NativeAd nativeAd;
    private String socialUrl;

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNrUrl(String nrUrl) {
        this.nrUrl = nrUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public void setExpirationText(String expirationText) {
        this.expirationText = expirationText;
    }

    public void setType(AdType type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setSocialUrl(String socialUrl){
        this.socialUrl = socialUrl;
    }

    @Override
    public void fromJson(JSONObject json) throws InvalidMappingException {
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

            if (json.has("nativeAd")) {
                // getJSONObject throws JSONException when the value is not an object, which the
                // catch below wraps; the NativeAd constructor runs its own fromJson, shared
                // AbstractAd keys included.
                JSONObject nativeAd = json.getJSONObject("nativeAd");
                this.nativeAd = new NativeAd(nativeAd);
            }

            if (json.has("social_url")) {
                this.socialUrl =  json.getString("social_url");
            }

        } catch (JSONException e) {
            throw new InvalidMappingException("Invalid JSONMapping for Advertisement", e);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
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

            if (this.nativeAd != null) {
                // The nested native ad is written as its full toJson object, so fromJson can
                // rebuild it from the same key.
                result.put("nativeAd", this.nativeAd.toJson());
            }
            
            if (this.socialUrl != null){
            	result.put("social_url", this.socialUrl);
            }
            
        } catch (JSONException e) {
            // A put failure is swallowed; with tracing off nothing is logged, and the fields added
            // before the failure are still returned.
            if (DebugFlags.isTraceEnabled()) {
                Log.w("Advertisement", "Advertisement JSONMapping has failed", new InvalidMappingException("Invalid JSONMapping for Advertisement", e));
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only id feeds the hash, matching equals; an ad with a null id hashes to 31 * 1 + 0 = 31.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of any subclass never equals an Ad, even with the same
        // id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Ad other = (Ad) obj;
        // Two ads that both have a null id count as equal.
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }
}
