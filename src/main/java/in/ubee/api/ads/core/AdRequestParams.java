/*
 * Holds the settings for one ad request and turns them into the JSON request body. The constructor
 * fills in defaults, such as an empty AdRequest and the development flag read from UbeeOptions at
 * that moment. The location result is attached later through setConfig and must be set before
 * toJson to be sent. When cpId is non-null, only the base fields and the merged profile data are
 * sent along with it.
 */
package in.ubee.api.ads.core;

import android.content.Context;

import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.profile.ProfileData;
import in.ubee.models.Category;
import in.ubee.models.LocationResult;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.LocaleConverter;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal container token that adds the specific AdRequest fields that have to be set automatically by the Ubee API.
 */
public class AdRequestParams {
    /**
     * Never null after construction, so toJson can call its getters without checks.
     */
    private AdRequest request;
    private final AdType type;
    private int timeout;
    /**
     * Location data from the cache. It is optional, and when null no location fields are written.
     */
    private LocationResult config;
    private String feedToken;
    /**
     * Boxed so that null means the limit key is left out of the JSON.
     */
    private Integer limit;
    /**
     * A snapshot taken at construction, so later changes to UbeeOptions do not affect this
     * request.
     */
    private boolean devMode;
    private String cpId;

    public AdRequestParams(Context context, AdType type, AdRequest request) {
        // By default the wait is 20 seconds.
        this(context, type, request, 20);
    }

    public AdRequestParams(Context context, AdType type, AdRequest request, int timeout) {
        this(context, type, request, timeout, null, null);
    }

    public AdRequestParams(Context context, AdType type, AdRequest request, int timeout, String token, Integer limit) {
        this.type = type;
        this.timeout = timeout;
        this.feedToken = token;
        this.limit = limit;
        this.request = request;
        // Replaced with an empty request so that toJson can read the locale, profile, categories
        // and keywords.
        if (this.request == null) this.request = new AdRequest();
        devMode = UbeeOptions.getInstance(context).isDevelopment();
    }

    public AdType getType() {
        return this.type;
    }

    /**
     * Returns the int value given to the constructor widened to long, in the same units.
     */
    public long getTimeout() {
        return this.timeout;
    }

    public void setConfig(LocationResult config) {
        this.config = config;
    }

    /**
     * The keys hour, sdk_version, sdk_code, type and locale are always written, then ProfileData
     * is merged in, then either cp_id or the optional profile, location, token, limit, dev,
     * category and keyword fields. Any JSONException is rethrown as InvalidMappingException.
     */
    public JSONObject toJson(Context context) throws InvalidMappingException {
        try {
            JSONObject json = new JSONObject();
            json.put("hour", getCurrentHour());
            json.put("sdk_version", "1.6");
            json.put("sdk_code", "3");
            // A smart banner is resolved against the context, so the server receives a concrete
            // type name.
            json.put("type", this.type.resolveSmartBanner(context).getTypeName());
            json.put("locale", LocaleConverter.toTag(this.request.getLocale()));

            // Merged before the optional fields, so a later put with the same key replaces the
            // merged value.
            ProfileData.mergeInto(context, json);

            if (cpId != null) {
                json.put("cp_id", cpId);
            } else {
                // If cpId is defined we do not fill user's profile or location data
                if (request.getUserProfile() != null) {
                    request.getUserProfile().fillJson(json);
                }
                if (this.config != null) {
                    this.config.fillJson(json);
                }
                if (this.feedToken != null)
                    json.put("feed_token", feedToken);
                if (this.limit != null)
                    json.put("limit", this.limit);
                // The dev key is written only when true and is otherwise left out.
                if (devMode)
                    json.put("dev", this.devMode);

                // Categories are sent as an array of their ids, and only when ApiValidator does
                // not consider the list empty.
                if (!ApiValidator.isEmpty(request.getCategories())) {
                    JSONArray array = new JSONArray();
                    for (Category category : request.getCategories()) {
                        array.put(category.getCategoryId());
                    }
                    json.put("categories", array);
                }
                if (!ApiValidator.isEmpty(request.getKeywords())) {
                    JSONArray array = new JSONArray();
                    for (String keyword : request.getKeywords()) {
                        array.put(keyword);
                    }
                    json.put("keywords", array);
                }
            }
            return json;
        } catch (JSONException ex) {
            throw new InvalidMappingException("AdRequestParam", ex);
        }
    }

    /**
     * Hour of the day from 0 to 23 in the device's default time zone; for example, 14:30 gives 14.
     */
    public int getCurrentHour() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
