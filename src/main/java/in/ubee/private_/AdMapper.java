package in.ubee.private_;

import in.ubee.api.ads.AdType;
import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.models.AbstractAd;
import in.ubee.api.models.Ad;
import in.ubee.api.models.HtmlAd;
import in.ubee.api.models.NativeAd;
import in.ubee.api.models.TextAd;
import in.ubee.models.exceptions.InvalidMappingException;

import org.json.JSONObject;

/**
 * A mapper for creating advertisement models based on API response data
 */
public final class AdMapper {

    /**
     * Generate a valid advertisement model instance, using the API response data
     * @param adJson the API response json
     * @param adType the API response ad type
     * @return an advertisement model subclass instance
     * @throws InvalidMappingException if validation failed or the ad type is not supported
     */
    public static AbstractAd createAdModel(JSONObject adJson, AdType adType) throws InvalidMappingException {
        // Each branch builds the model, sets its type and creation time, then validates it.
        // Validation comes last because the validators read the type back from the model. An
        // AdvertisementException from validation is rethrown as InvalidMappingException, keeping
        // the original as its cause.
        try {
            AbstractAd ad;
            // Branches are tested in order: display, then native, then notification. A type
            // reporting more than one family takes the first matching branch.
            if (adType.isDisplay()) {
                ad = new HtmlAd(adJson);
                ((HtmlAd) ad).setType(adType);
                ((HtmlAd) ad).setTimestamp(System.currentTimeMillis());
                AdValidator.validateDisplayAd((HtmlAd) ad);
            } else if (adType.isNative()) {
                ad = new NativeAd(adJson);
                ((NativeAd) ad).setType(adType);
                ((NativeAd) ad).setTimestamp(System.currentTimeMillis());
                AdValidator.validateNativeAd((NativeAd) ad);
            } else if (adType.isNotification()) {
                ad = new TextAd(adJson);
                ((TextAd) ad).setType(adType);
                ((TextAd) ad).setTimestamp(System.currentTimeMillis());
                AdValidator.validateNotificationAd((TextAd) ad);
            } else {
                throw new InvalidMappingException("Unsupported AdType received: " + adType);
            }
            return ad;
        } catch (AdvertisementException e) {
            throw new InvalidMappingException(e.getMessage(), e);
        }
    }

    /**
     * Extracts the {@link Ad} model from a given {@link AbstractAd}, if possible
     * @param abstractAd the AbstractAd instance, to extract the Ad from
     * @param notificationState the notification delivery state
     * @return an Ad instance, when criteria met, null otherwise
     */
    public static Ad extractAd(AbstractAd abstractAd, NotificationState notificationState) {
        // Returns null when the ad is null or not native, or when the state is null or untrusted.
        // It also returns null when conversion fails; that failure is only logged.
        Ad nativeAd = null;
        if (abstractAd != null) {
            if (notificationState == null || !notificationState.isTrusted()) {
                LogUtil.warning("You don't have access for the advertisement content");
            } else if (abstractAd.getType().isNative()) {
                // The cast relies on native-typed ads being built as NativeAd, as
                // createAdModel does.
                nativeAd = ((NativeAd) abstractAd).toAd();
            }
        }
        return nativeAd;
    }
}
