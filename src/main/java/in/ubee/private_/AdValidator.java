/*
 * Checks that ad models built from API json, and AdView layouts about to show ads, carry
 * everything their ad type needs. AdMapper calls validateDisplayAd, validateNativeAd or
 * validateNotificationAd right after setting the model's type and timestamp, and each of them
 * first runs the shared validateBaseAd checks and then the type-specific ones. Failures inside the
 * public methods arrive as IllegalArgumentException or NullPointerException and are rewrapped as
 * the checked AdvertisementException, or AdvertisementRequestException for views, with the
 * original kept as the cause.
 */
package in.ubee.private_;

import android.view.View;

import in.ubee.android.R;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdView;
import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.exception.AdvertisementRequestException;
import in.ubee.api.models.AbstractAd;
import in.ubee.api.models.HtmlAd;
import in.ubee.api.models.NativeAd;
import in.ubee.api.models.TextAd;
import in.ubee.api.ui.views.WebImageView;

/**
 * A simple extension of {@link Preconditions} for ads and ad views
 */
public final class AdValidator extends Preconditions {

    /**
     * Validate a {@link NativeAd} java object (retrieved from the API response)
     * @param nativeAd the object to be validated
     * @throws AdvertisementException if native ad object validation fails
     */
    public static void validateNativeAd(NativeAd nativeAd) throws AdvertisementException {
        try {
            // Base checks run first, so a null ad or a missing type fails here; that also keeps
            // the switch below from ever receiving a null type.
            validateBaseAd(nativeAd);
            AdType type = nativeAd.getType();
            checkNotEmpty(nativeAd.getTitle(), "Ad title");
            // Only the three native types pass; any other type, such as a display type set on a
            // NativeAd, reaches the default branch.
            switch (type) {
                case NATIVE_SMALL:
                    // these ads don't contain rich content, just an image
                case NATIVE_OFFER:
                    checkNotNull(nativeAd.getImageUrl(), "Native ad icon url");
                    break;
                // Large native ads need image, icon, description and highlight all present, in
                // addition to the title checked above.
                case NATIVE_LARGE:
                    checkNotNull(nativeAd.getImageUrl(), "Native ad image url");
                    checkNotNull(nativeAd.getIconUrl(), "Native ad icon url");
                    checkNotEmpty(nativeAd.getAdText(), "Native ad description");
                    checkNotEmpty(nativeAd.getHighlightText(), "Native ad highlight text");
                    break;
                default:
                    // Thrown inside the try, so it is caught below and leaves the method as an
                    // AdvertisementException like every other failure.
                    throw new IllegalArgumentException("Native ad type invalid/missing on validation case) " + type.getTypeName());
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            // e.toString() puts the class name of the caught exception before its message in the
            // text.
            throw new AdvertisementException("Invalid native ad validation: " + e.toString(), e);
        }
    }

    /**
     * Validate a {@link TextAd} java object (retrieved from the API response)
     * @param textAd the object to be validated
     * @throws AdvertisementException if notification ad object validation fails
     */
    public static void validateNotificationAd(TextAd textAd) throws AdvertisementException {
        try {
            validateBaseAd(textAd);
            AdType type = textAd.getType();
            // The type has to be a notification type; a TextAd tagged with any other type is
            // rejected even if its fields are complete.
            if (type.isNotification()) {
                checkNotEmpty(textAd.getTitle(), "Ad title");
                checkNotNull(textAd.getImageUrl(), "Notification ad image url");
                checkNotEmpty(textAd.getAdText(), "Notification ad description");
            } else {
                throw new IllegalArgumentException("Notification ad type invalid/missing on validation case) " + type.getTypeName());
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new AdvertisementException("Invalid native ad validation: " + e.toString(), e);
        }
    }

    /**
     * Validate a {@link HtmlAd} java object (retrieved from the API response)
     * @param htmlAd the object to be validated
     * @throws AdvertisementException if html ad object validation fails
     */
    public static void validateDisplayAd(HtmlAd htmlAd) throws AdvertisementException {
        try {
            validateBaseAd(htmlAd);
            AdType type = htmlAd.getType();
            // Display ads need nothing but the html beyond the base fields.
            if (type.isDisplay()) {
                checkNotNull(htmlAd.getHtml(), "Display html url");
            } else {
                throw new IllegalArgumentException("Display ad type invalid/missing on validation case) " + type.getTypeName());
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new AdvertisementException("Invalid native ad validation: " + e.toString(), e);
        }
    }

    /**
     * Checks shared by all three model validators; the ad itself is checked before any getter is
     * called on it.
     */
    private static void validateBaseAd(AbstractAd ad) {
        checkNotNull(ad, "Ad");
        checkNotEmpty(ad.getId(), "Ad id");
        checkNotNull(ad.getClickCallbackUrl(), "Ad click url");
        checkNotNull(ad.getViewUrl(), "Ad visualization url");
        checkNotNull(ad.getType(), "Ad type invalid");
    }

    /**
     * Validates an {@link AdView} object, to be used for advertisement display
     * @param adView to be validated
     * @throws AdvertisementRequestException if validation fails
     */
    public static void validateAdView(AdView adView) throws AdvertisementRequestException {
        try {
            checkNotNull(adView, "Advertisement View");
            checkNotNull(adView.getType(), "AdType");
            // The type was checked non-null just above, because switching on a null enum would
            // throw before any named check ran.
            switch (adView.getType()) {
                // Each native layout must contain its child views under these R.id values; large
                // ads need six views, small ads three and offer ads four.
                case NATIVE_LARGE:
                    checkNotNull(adView.findViewById(R.id.ub_image), "NativeAd View Content ImageView");
                    checkNotNull(adView.findViewById(R.id.ub_icon), "NativeAd View Icon ImageView");
                    checkNotNull(adView.findViewById(R.id.ub_title), "NativeAd View Title TextView");
                    checkNotNull(adView.findViewById(R.id.ub_description), "NativeAd View Description TextView");
                    checkNotNull(adView.findViewById(R.id.ub_highlight), "NativeAd View Highlight TextView");
                    checkNotNull(adView.findViewById(R.id.ub_button), "NativeAd View Button View");
                    // Image slots are type-checked only after the not-null checks, so a missing
                    // view reports its own label rather than the generic image view type message.
                    validateWebImageView((View) adView.findViewById(R.id.ub_icon));
                    validateWebImageView((View) adView.findViewById(R.id.ub_image));
                    break;
                case NATIVE_SMALL:
                    checkNotNull(adView.findViewById(R.id.ub_title), "NativeAd View Title TextView");
                    checkNotNull(adView.findViewById(R.id.ub_image), "NativeAd View Content ImageView");
                    checkNotNull(adView.findViewById(R.id.ub_button), "NativeAd View Button View");
                    validateWebImageView((View) adView.findViewById(R.id.ub_image));
                    break;
                case NATIVE_OFFER:
                    checkNotNull(adView.findViewById(R.id.ub_image), "NativeAd View Content ImageView");
                    checkNotNull(adView.findViewById(R.id.ub_offer), "NativeAd View Offer TextView");
                    checkNotNull(adView.findViewById(R.id.ub_expiration), "NativeAd View Expiration TextView");
                    checkNotNull(adView.findViewById(R.id.ub_title), "NativeAd View Title TextView");
                    validateWebImageView((View) adView.findViewById(R.id.ub_image));
                    break;
                // Display types need no particular child views, so they pass once the view and its
                // type are non-null.
                case DISPLAY_BANNER_LARGE:
                case DISPLAY_BANNER_TABLET:
                case DISPLAY_BANNER_FULL_IAB:
                case DISPLAY_BANNER_SMALL:
                case DISPLAY_BANNER_SMALL_LANDSCAPE:
                case DISPLAY_FULLSCREEN:
                case DISPLAY_FULLSCREEN_LANDSCAPE:
                case DISPLAY_FULLSCREEN_TABLET:
                case DISPLAY_FULLSCREEN_TABLET_LANDSCAPE:
                case DISPLAY_TILE:
                case SMART_BANNER:
                    break;
                // Any AdType constant not listed above is refused for views.
                default:
                    throw new IllegalArgumentException("Invalid advertisement type received");
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            throw new AdvertisementRequestException("Advertisement request has failed: " + e.toString(), e);
        }
    }

    /**
     * instanceof is false for null too, so a null view would also fail here.
     */
    private static void validateWebImageView(View view) {
        if (!(view instanceof WebImageView)) {
            throw new IllegalArgumentException("Invalid image view type. Must be a subclass of " + WebImageView.class.getCanonicalName());
        }
    }
}
