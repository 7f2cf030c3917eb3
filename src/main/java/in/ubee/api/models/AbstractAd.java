/*
 * Holds the fields every ad variant shares and maps them to and from a JSONObject under short
 * keys. The JSON constructors call fromJson, and that call dispatches to the subclass override, so
 * subclass fields are filled before the subclass's own field initializers run; those fields must
 * stay without initializers. Subclasses extend fromJson and toJson by running the super version
 * first and then adding their own keys. Click and download URLs are kept as string maps and read
 * back through lookup, firstKey and firstValue.
 */
package in.ubee.api.models;

import android.util.Log;

import in.ubee.api.ads.AdType;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.Jsonable;
import in.ubee.models.util.JsonMapper;
import in.ubee.private_.DebugFlags;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAd implements Jsonable {
    private HashMap<String, String> clickUrls;
    private HashMap<String, String> downloadUrls;

    private String baseUrl;
    private String clickCallbackUrl;
    private String viewUrl;
    private String id;
    private AdType type;
    private long timestamp;
    private long expiryTime;


    // Blank constructor to allow deserialization of the Advertisement subclasses.
    public AbstractAd() {
    }

    /**
     * fromJson runs first, so the adType argument overwrites any type read from a "type" key.
     */
    protected AbstractAd(JSONObject json, AdType adType) {
        this.fromJson(json);
        this.type = adType;
    }

    protected AbstractAd(JSONObject json) {
        this.fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) {
        try {
            // Each key is optional: a missing key leaves the field at its current value rather
            // than clearing it, so calling fromJson on a filled object merges the new keys in.
            if (json.has("id")) {
                this.id = json.getString("id");
            }

            if (json.has("curls")) {
                this.clickUrls = JsonMapper.toStringMap(json.getJSONObject("curls"));
            }

            if (json.has("dlurls")) {
                this.downloadUrls = JsonMapper.toStringMap(json.getJSONObject("dlurls"));
            }

            if (json.has("baurl")) {
                this.baseUrl = json.getString("baurl");
            }

            if (json.has("ccurl")) {
                this.clickCallbackUrl = json.getString("ccurl");
            }

            if (json.has("viurl")) {
                this.viewUrl = json.getString("viurl");
            }

            if (json.has("timestamp")) {
                this.timestamp = json.getLong("timestamp");
            }

            if (json.has("type")) {
                // The whole object, not just the "type" value, goes to AdType.fromJson.
                this.type = AdType.fromJson(json);
            }

        } catch (JSONException e) {
            // fromJson declares no checked exception, so the InvalidMappingException escapes
            // through sneakyThrow with the JSONException as its cause.
            throw sneakyThrow(new InvalidMappingException("Invalid JSONMapping for Advertisement", e));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            // AdType.toJson may throw InvalidMappingException without declaring it; this lets it be caught below.
            if (false) {
                throw (InvalidMappingException) null;
            }

            if (this.id != null) {
                result.put("id", this.id);
            }

            if (this.clickUrls != null) {
                result.put("curls", JsonMapper.fromStringMap(this.clickUrls));
            }

            if (this.downloadUrls != null) {
                result.put("dlurls", JsonMapper.fromStringMap(this.downloadUrls));
            }

            if (this.baseUrl != null) {
                result.put("baurl", this.baseUrl);
            }

            if (this.clickCallbackUrl != null) {
                result.put("ccurl", this.clickCallbackUrl);
            }

            if (this.viewUrl != null) {
                result.put("viurl", this.viewUrl);
            }

            // A timestamp of 0 counts as unset and is left out of the result.
            if (this.timestamp != 0L) {
                result.put("timestamp", this.timestamp);
            }

            if (this.type != null) {
                this.type.toJson(result);
            }

        } catch (JSONException e) {
            if (DebugFlags.isTraceEnabled()) {
                Log.w("Advertisement", "Advertisement JSONMapping has failed", e);
            }
        } catch (InvalidMappingException e) {
            Log.w("Advertisement", "Advertisement JSONMapping has failed", e);
        }

        return result;
    }

    public void setType(AdType type) {
        this.type = type;
    }

    public AdType getType() {
        return this.type;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getClickCallbackUrl() {
        return clickCallbackUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getId() {
        return this.id;
    }

    /**
     * With exactly one entry, its value is returned whatever id is passed; see lookup.
     */
    public String getClickUrl(String id) {
        return this.lookup(this.clickUrls, id);
    }

    public String getFirstClickKey() {
        return this.firstKey(this.clickUrls);
    }

    public String getFirstClickUrl() {
        return this.firstValue(this.clickUrls);
    }

    public String getDownloadUrl(String id) {
        return this.lookup(this.downloadUrls, id);
    }

    public String getFirstDownloadKey() {
        return this.firstKey(this.downloadUrls);
    }

    public String getFirstDownloadUrl() {
        return this.firstValue(this.downloadUrls);
    }

    private String firstKey(HashMap<String, String> map) {
        // HashMap order is not insertion order, so the first key is whichever one the map's
        // iteration yields first; an empty map makes next() throw NoSuchElementException.
        return (map == null ? null : map.keySet().iterator().next());
    }

    private String firstValue(HashMap<String, String> map) {
        return (map == null ? null : map.get(map.keySet().iterator().next()));
    }

    private String lookup(HashMap<String, String> map, String id) {
        if (map == null) {
            return null;
        }

        // A single-entry map answers any id, e.g. {"a": url} gives url for id "b"; with two or
        // more entries only an exact key match returns a value, otherwise null.
        if (map.size() == 1) {
            return map.get(map.keySet().iterator().next());
        }

        return map.get(id);
    }

    public long getExpiryTime() {
        return this.expiryTime;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the throw;
        // the return type only lets callers write throw sneakyThrow(...), and the method never
        // returns.
        throw (T) thrown;
    }

}
