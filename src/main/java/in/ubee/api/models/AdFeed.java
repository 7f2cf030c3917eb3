/*
 * Turns an ad-feed JSON response into a list of ads of one type: display types parse as HtmlAd,
 * native types as NativeAd, and others fail. Each parsed ad is stamped with the type and the load
 * time, then validated, and any JSON or validation error surfaces as InvalidMappingException.
 */
package in.ubee.api.models;

import in.ubee.api.ads.AdType;
import in.ubee.api.exception.AdvertisementException;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdValidator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFeed {

    private String feedToken;
    private List<AbstractAd> ads;
    private AdType adType;


    public AdFeed(JSONObject json, AdType adType) throws InvalidMappingException {
        this.load(json, adType);
    }

    public int getAdCount() {
        return this.ads.size();
    }

    /**
     * Indexes straight into the parsed list, so i must lie in 0 to getAdCount() - 1.
     */
    public AbstractAd getAd(int i) {
        return this.ads.get(i);
    }

    public void load(JSONObject json, AdType adType) throws InvalidMappingException {
        try {
            // Assigned before parsing, so it holds the new type even when load then throws.
            this.adType = adType;
            if (json.has("feed_token")) {
                this.feedToken = json.getString("feed_token");
            }

            if (adType.isDisplay()) {
                // The raw List cast lets the subtype list stand as a list of AbstractAd.
                this.ads = (List<AbstractAd>) (List) HtmlAd.parseHtmlAds(json);
            } else if (adType.isNative()) {
                this.ads = (List<AbstractAd>) (List) NativeAd.parseNativeAds(json);
            } else {
                throw new InvalidMappingException("AdType (" + adType.toString() + ") not supported for AdFeed");
            }

            // Type and timestamp are set before validation, so the validator sees them; one
            // invalid ad fails the whole load.
            for (AbstractAd ad : this.ads) {
                ad.setType(adType);
                ad.setTimestamp(System.currentTimeMillis());
                if (adType.isDisplay()) {
                    AdValidator.validateDisplayAd((HtmlAd) ad);
                } else if (adType.isNative()) {
                    AdValidator.validateNativeAd((NativeAd) ad);
                }
            }

        } catch (AdvertisementException e) {
            throw new InvalidMappingException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new InvalidMappingException(e.getMessage(), e);
        }
    }
}
