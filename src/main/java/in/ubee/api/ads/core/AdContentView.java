/*
 * Shows one advertisement inside a frame layout. An HTML ad loads into a web view child that is
 * created on first use, and a native ad has its texts and images bound into child views found by
 * fixed ids. XML attributes read at construction set the ad type and optional text appearances and
 * button background, and for banner types these are applied to each child as it is added.
 * Subclasses supply onElementClicked, onAdFailed and onAdLoaded. setAd drives the loaded and
 * failed callbacks, and taps on bound children or links in the web page become a click key string
 * passed to onElementClicked.
 */
package in.ubee.api.ads.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.ubee.android.R;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.models.AbstractAd;
import in.ubee.api.models.HtmlAd;
import in.ubee.api.models.NativeAd;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.api.ui.views.WebImageView;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DeviceInfo;
import in.ubee.private_.LogUtil;

import java.net.URISyntaxException;

/**
 * Internal public view that is showing the content of an advertisement.
 */
public abstract class AdContentView extends FrameLayout {

    /**
     * Package-visible so code in this package can read it. It sets the web view size and whether
     * the smart-banner texture is applied, and it is set by setType from the XML attribute or by
     * callers.
     */
    AdType adType;
    /**
     * The ad most recently shown. An HTML ad is stored only when its page finishes loading, so
     * until then getAd still returns the earlier ad. A native ad is stored right after binding.
     */
    AbstractAd ad;
    private boolean attached;
    /**
     * Created by the first HTML ad and then reused. Later HTML ads reload into the same view, so
     * its layout params are worked out only once.
     */
    private AdWebView webView;
    private View.OnClickListener clickListener;
    private boolean childClickEnabled;
    /**
     * For this and the style fields below, -1 means the attribute was not given, because the
     * attribute reads below also default to -1.
     */
    private int adTypeAttr = -1;
    private int titleTextStyle = -1;
    private int descriptionTextStyle = -1;
    private int highlightTextStyle = -1;
    private int buttonTextStyle = -1;
    private int offerTextStyle = -1;
    private int expirationTextStyle = -1;
    private Drawable buttonBackground = null;

    public AdContentView(Context context) {
        super(context);
        // With no AttributeSet no attribute is read and adTypeAttr stays -1, so no hierarchy
        // listener is installed and only the click listener is set up.
        initAttributes(context, null, -1, -1);
    }

    public AdContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, -1, -1);
    }

    public AdContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, -1);
    }

    /**
     * Simulates a click using the ad's first click key. It does nothing before any ad has been
     * stored.
     */
    protected void refreshAd() {
        if (ad != null) {
            onElementClicked(ad, ad.getFirstClickKey());
        }
    }

    /**
     * defStyleAttr and defStyleRes are accepted but are not used when the attributes are read.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ubAdContentView);
            this.adTypeAttr = a.getInt(R.styleable.ubAdContentView_ubAdType, -1);
            this.titleTextStyle = a.getResourceId(R.styleable.ubAdContentView_ubTitleTextStyle, -1);
            this.descriptionTextStyle = a.getResourceId(R.styleable.ubAdContentView_ubDescriptionTextStyle, -1);
            this.highlightTextStyle = a.getResourceId(R.styleable.ubAdContentView_ubHighlightTextStyle, -1);
            this.buttonTextStyle = a.getResourceId(R.styleable.ubAdContentView_ubButtonTextStyle, -1);
            this.buttonBackground = a.getDrawable(R.styleable.ubAdContentView_ubBackgroundButton);
            this.offerTextStyle = a.getResourceId(R.styleable.ubAdContentView_ubOfferTextStyle, -1);
            this.expirationTextStyle = a.getResourceId(R.styleable.ubAdContentView_ubExpirationTextStyle, -1);

            // In the layout editor AdType.fromIndex is skipped, so adType stays null there.
            if (!isInEditMode()) {
                setType(AdType.fromIndex(adTypeAttr));
            }
            // Recycled only after every read, because a TypedArray must not be used after recycle.
            a.recycle();
        }
        // isBannerType reads adTypeAttr, so this check must stay after the attribute block that
        // fills it.
        if (isBannerType()) {
            setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Styles are applied when each child is added. The listener is installed in
                    // the constructor, so children inflated into this view afterwards are styled
                    // too.
                    applyTextStyles(child);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
        }

        // Maps the tapped child's id to the click key that is reported; views with any other id
        // are ignored. For example, a tap on ub_button calls onElementClicked(ad, "button_text"),
        // using whatever ad is stored at the moment of the tap.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ub_title) {
                    onElementClicked(ad, "title");
                } else if (v.getId() == R.id.ub_description) {
                    onElementClicked(ad, "ad_text");
                } else if (v.getId() == R.id.ub_highlight) {
                    onElementClicked(ad, "highlight_text");
                } else if (v.getId() == R.id.ub_button) {
                    onElementClicked(ad, "button_text");
                } else if (v.getId() == R.id.ub_offer) {
                    onElementClicked(ad, "offer_text");
                } else if (v.getId() == R.id.ub_expiration) {
                    onElementClicked(ad, "exp");
                } else if (v.getId() == R.id.ub_image) {
                    onElementClicked(ad, "iurl");
                } else if (v.getId() == R.id.ub_icon) {
                    onElementClicked(ad, "icon_url");
                }
            }
        };
        // On by default. bindNativeAd checks this flag when it binds, so setChildClickEnabled must
        // be called before setAd for it to take effect.
        setChildClickEnabled(true);
    }

    protected abstract void onElementClicked(AbstractAd ad, String value);

    protected abstract void onAdFailed(AdError adError);

    protected abstract void onAdLoaded(AbstractAd ad);

    /**
     * An HtmlAd loads asynchronously, and its loaded or failed callback arrives later from the web
     * view listener. A NativeAd is bound, stored and reported at once. Any other value, including
     * null, is ignored.
     */
    public void setAd(AbstractAd ad) {
        if (ad instanceof HtmlAd) {
            loadWebAd((HtmlAd) ad);
        }
        if (ad instanceof NativeAd) {
            bindNativeAd((NativeAd) ad);
            this.ad = ad;
            onAdLoaded(ad);
        }
    }

    /**
     * The first call builds the web view, its listener and its size; every call loads the given
     * ad's HTML.
     */
    private void loadWebAd(final HtmlAd htmlAd) {
        if (webView == null) {
            this.webView = new AdWebView(getContext());
            webView.setAdWebViewClient(new AdWebView.Listener() {
                // Held per listener, so the texture background is set at most once for the web
                // view even if pages finish loading many times.
                private boolean textureApplied;

                @Override
                public void onPageFinished(AdWebView view) {
                    ad = htmlAd;
                    onAdLoaded(htmlAd);
                    if (adType == AdType.SMART_BANNER && !textureApplied) {
                        textureApplied = true;
                        setBackgroundResource(R.drawable.ub_smart_banner_texture);
                    }
                }

                @Override
                public void onLoadError(AdWebView view, AdError adError, String url, String description) {
                    onAdFailed(adError);
                }

                // Handles a link navigation inside the page: the URL's key query parameter becomes
                // the click key.
                @Override
                public void onUrlLoading(AdWebView view, String url) {
                    String clickKey = null;
                    try {
                        if (!ApiValidator.isBlank(url)) {
                            // Any parse exception leaves clickKey null, so a blank URL, a bad URL
                            // or a URL with no key all take the failure branch below.
                            clickKey = (String) AdVisualizationManager.parseUrlParams(url).get("key");
                        }
                    } catch (Exception ex) {
                        // Ignore any click value mapping errors
                    }

                    if (clickKey != null) {
                        onElementClicked(htmlAd, clickKey);
                    } else {
                        // No click key in the URL: report the URL and fail the ad
                        CrashReporter.report(getContext(), "AdContentView", new URISyntaxException(url, AdVisualizationManager.buildBadUrlMessage(htmlAd, url)));
                        onAdFailed(AdError.INTERNAL_ERROR);
                    }
                }
            });
            FrameLayout.LayoutParams LP;
            // A smart banner is first resolved against the context to a concrete type, and that
            // type's scaled width and height size the web view.
            if (adType == AdType.SMART_BANNER) {
                final AdType resolvedType = adType.resolveSmartBanner(getContext());
                LP = new FrameLayout.LayoutParams(resolvedType.getScaledWidth(getContext()), resolvedType.getScaledHeight(getContext()), Gravity.CENTER);

                // Calculate margin from left and right for the smart banner, in order to center it
                final int margin = (DeviceInfo.getScreenSizePx(getContext()).x - resolvedType.getScaledWidth(getContext())) / 2;
                // For example, a 1080 px screen and a 960 px banner give a margin of (1080 - 960)
                // / 2 = 60 on each side. A banner as wide as the screen or wider gives a margin of
                // 0 or less, and no margin is set.
                if (margin > 0) {
                    LP.setMargins(margin, 0, margin, 0);
                }
            } else {
                LP = new FrameLayout.LayoutParams(adType.getScaledWidth(getContext()), adType.getScaledHeight(getContext()), Gravity.CENTER);
            }

            // Added only once, together with the listener; later HTML ads skip straight to
            // loading.
            addView(this.webView, LP);
        }
        // The ad's getHtml value is handed to loadUrl on every call, so each new HTML ad replaces
        // the page in the shared view.
        this.webView.loadUrl(htmlAd.getHtml());
    }

    /**
     * Each known child is looked up by id in this view's subtree and skipped when absent, so a
     * layout may contain any subset of them.
     */
    private void bindNativeAd(NativeAd ad) {
        TextView tvTitle = (TextView) this.findViewById(R.id.ub_title);
        TextView tvDescription = (TextView) this.findViewById(R.id.ub_description);
        TextView tvHighlight = (TextView) this.findViewById(R.id.ub_highlight);
        TextView tvButton = (TextView) this.findViewById(R.id.ub_button);
        TextView tvOffer = (TextView) this.findViewById(R.id.ub_offer);
        TextView tvExpiration = (TextView) this.findViewById(R.id.ub_expiration);
        WebImageView imageView = (WebImageView) this.findViewById(R.id.ub_image);
        WebImageView iconView = (WebImageView) this.findViewById(R.id.ub_icon);

        if (tvTitle != null) {
            // Title
            String value = ad.getTitle();
            tvTitle.setText(value);
            // A null value hides the view with GONE so it takes no space, while an empty string
            // keeps the view visible.
            tvTitle.setVisibility(value != null ? View.VISIBLE : View.GONE);
            // The listener is attached only if the layout made the view clickable and child clicks
            // are enabled. Nothing here removes a listener attached by an earlier bind.
            if (tvTitle.isClickable() && childClickEnabled) {
                tvTitle.setOnClickListener(clickListener);
            }
        }

        if (tvDescription != null) {
            // Description
            String value = ad.getAdText();
            tvDescription.setText(value);
            tvDescription.setVisibility(value != null ? View.VISIBLE : View.GONE);
            if (tvDescription.isClickable() && childClickEnabled) {
                tvDescription.setOnClickListener(clickListener);
            }
        }

        if (tvHighlight != null) {
            // Highlight
            String value = ad.getHighlightText();
            tvHighlight.setText(value);
            tvHighlight.setVisibility(value != null ? View.VISIBLE : View.GONE);
            if (tvHighlight.isClickable() && childClickEnabled) {
                tvHighlight.setOnClickListener(clickListener);
            }
        }

        if (tvButton != null) {
            // Button
            String value = ad.getButtonText();
            tvButton.setText(value);
            tvButton.setVisibility(value != null ? View.VISIBLE : View.GONE);
            if (tvButton.isClickable() && childClickEnabled) {
                tvButton.setOnClickListener(clickListener);
            }
        }

        if (tvExpiration != null) {
            // Expiration
            String value = ad.getExpirationText();
            tvExpiration.setText(value);
            // Unlike the other texts, visibility changes only when the view is currently visible.
            // Once it is hidden, by the layout or by a null value, it stays hidden on later binds
            // even if text arrives.
            if (tvExpiration.getVisibility() == View.VISIBLE) {
                tvExpiration.setVisibility(value != null ? View.VISIBLE : View.GONE);
            }
            if (tvExpiration.isClickable() && childClickEnabled) {
                tvExpiration.setOnClickListener(clickListener);
            }
        }

        if (tvOffer != null) {
            // Offer
            String value = ad.getOfferText();
            tvOffer.setText(value);
            tvOffer.setVisibility(value != null ? View.VISIBLE : View.GONE);
            if (tvOffer.isClickable() && childClickEnabled) {
                tvOffer.setOnClickListener(clickListener);
            }
        }

        if (imageView != null) {
            // Main image
            if (ad.getImageUrl() != null) {
                imageView.setImageUrl(ad.getImageUrl());
                if (imageView.isClickable() && childClickEnabled) {
                    imageView.setOnClickListener(clickListener);
                }
            } else {
                LogUtil.warning("Missing advertisement content for ad with id ub_image");
            }
        }

        if (iconView != null) {
            // Icon image
            if (ad.getIconUrl() != null) {
                iconView.setImageUrl(ad.getIconUrl());
                if (iconView.isClickable() && childClickEnabled) {
                    iconView.setOnClickListener(clickListener);
                }
            } else {
                LogUtil.warning("Missing advertisement content for ad with id ub_icon");
            }
        }
    }

    /**
     * Searches the added child's whole subtree, so views nested inside it are styled too. Styles
     * still at -1 are skipped.
     */
    @SuppressLint("NewApi")
    private void applyTextStyles(View child) {
        TextView tv;
        if (titleTextStyle != -1) {
            tv = (TextView) child.findViewById(R.id.ub_title);
            if (tv != null) {
                tv.setTextAppearance(getContext(), titleTextStyle);
            }
        }
        if (descriptionTextStyle != -1) {
            tv = (TextView) child.findViewById(R.id.ub_description);
            if (tv != null) {
                tv.setTextAppearance(getContext(), descriptionTextStyle);
            }
        }
        if (highlightTextStyle != -1) {
            tv = (TextView) child.findViewById(R.id.ub_highlight);
            if (tv != null) {
                tv.setTextAppearance(getContext(), highlightTextStyle);
            }
        }

        if (expirationTextStyle != -1) {
            tv = (TextView) child.findViewById(R.id.ub_expiration);
            if (tv != null) {
                tv.setTextAppearance(getContext(), expirationTextStyle);
            }
        }
        if (offerTextStyle != -1) {
            tv = (TextView) child.findViewById(R.id.ub_offer);
            if (tv != null) {
                tv.setTextAppearance(getContext(), offerTextStyle);
            }
        }
        if (offerTextStyle != -1) {
            tv = (TextView) child.findViewById(R.id.ub_offer);
            if (tv != null) {
                tv.setTextAppearance(getContext(), offerTextStyle);
            }
        }
        // The button is looked up whether or not a style is set, because its text style and its
        // background are applied separately.
        tv = (TextView) child.findViewById(R.id.ub_button);
        if (tv != null) {
            if (buttonTextStyle != -1) {
                tv.setTextAppearance(getContext(), buttonTextStyle);
            }
            if (buttonBackground != null) {
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    tv.setBackgroundDrawable(buttonBackground);
                } else {
                    tv.setBackground(buttonBackground);
                }
            }
        }
    }

    protected AbstractAd getAd() {
        return this.ad;
    }

    /**
     * Changing the type after the web view exists does not resize it, because its layout params
     * were fixed when it was created.
     */
    public final void setType(AdType adType) {
        this.adType = adType;
    }

    public final AdType getType() {
        return adType;
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on attach and cleared on detach, so isAttached reports whether the view is currently
        // in a window.
        this.attached = true;
        if (isInEditMode()) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    /**
     * Only the raw attribute values 1, 2 and 3 count as banner types; -1 (unset) and any other
     * value do not.
     */
    private boolean isBannerType() {
        switch (adTypeAttr) {
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Must be set before setAd to affect a bind, since listeners are attached only while binding.
     */
    protected void setChildClickEnabled(boolean childClickEnabled) {
        this.childClickEnabled = childClickEnabled;
    }
}
