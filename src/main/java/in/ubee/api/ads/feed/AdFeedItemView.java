package in.ubee.api.ads.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdContentView;
import in.ubee.api.models.AbstractAd;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.LogUtil;

/**
 * View that shows a single ad of an ad feed and handles clicks on it.
 */
public class AdFeedItemView extends AdContentView implements View.OnClickListener
{
    /**
     * The helper that handles the visualization and opening of the loaded ad
     */
    private AdVisualizationManager adPresenter;

    /**
     * If defined this will be notified when the ad state changes.
     */
    private AdFeedItemListener adListener;
    
    /**
     * If defined this will be invoked to handle the click actions on the ad
     */       
    private View.OnClickListener clickListener3;

    public AdFeedItemView(Context context)
    {
        super(context);
        initAttributes(context, null, -1, -1);
    }

    public AdFeedItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs, -1, -1);
    }

    public AdFeedItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, -1);
    }

    /**
     * This method is used to perform the initialization of the view.
     * It is called by the constructors
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        // In the layout editor preview the view is only drawn, so SDK initialization and click
        // wiring are skipped.
        if (isInEditMode())
        {
            return;
        }
        Ubee.init(context, UbeeOptions.getInstance(context));
        // This uses super because the overridden setOnClickListener only stores the caller's
        // listener. The view's own click handler must stay this instance.
        super.setOnClickListener(this);
        setChildClickEnabled(false);
    }


    /* (non-Javadoc)
     * @see in.ubee.api.ads.core.AdContentView#onElementClicked(in.ubee.api.models.AbstractAd, java.lang.String)
     */
    @Override
    protected void onElementClicked(AbstractAd ad, String clickTarget)
    {
        LogUtil.info("AdFeedView was clicked");
        boolean process = true;
        // The caller's click listener always runs, even when the ad listener takes over the click
        // below.
        if(this.clickListener3 != null)
        {
            this.clickListener3.onClick(this);
        }
        if (this.adListener != null)
        {
            // adListener allows to call shouldOverrideClick() to change the default behavior
            process = !this.adListener.shouldOverrideClick(this);
        }
        // If there is no ad listener, or it returns false from shouldOverrideClick, the ad is
        // opened.
        if (process)
        {
            adPresenter.openAd(getContext(), clickTarget);
        }
    }

    /* (non-Javadoc)
     * @see in.ubee.api.ads.core.AdContentView#onAdLoaded(in.ubee.api.models.AbstractAd)
     */
    @Override
    protected final void onAdLoaded(AbstractAd ad)
    {
        // A new presenter is made for each loaded ad, so later clicks open the ad most recently
        // set.
        adPresenter = new AdVisualizationManager(ad);
        if (this.adListener != null)
        {
            adListener.onAdLoaded(this);
        }
    }

    /* (non-Javadoc)
     * @see in.ubee.api.ads.core.AdContentView#onAdFailed(in.ubee.api.ads.AdError)
     */
    @Override
    protected final void onAdFailed(AdError reason)
    {
        LogUtil.warning("AdFeedView error: (" + reason + ")");
        if (this.adListener != null)
        {
            this.adListener.onAdFailed(this, reason);
        }
    }

    @Override
    public void setAd(AbstractAd adModel)
    {
        super.setAd(adModel);
    }

    /* 
     * Override click listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        // The listener is only stored, not registered on the view. It is invoked from
        // onElementClicked.
        clickListener3 = l;
    }
    
    /**
     * Set the listener to be invoked when ad state changes
     * 
     * @param listener an implementation of {@link AdFeedItemListener} that will be
     * notified upon various ad state changes
     */
    public final void setAdListener(AdFeedItemListener listener)
    {
        this.adListener = listener;
    }

    /* (non-Javadoc)
     * @see in.ubee.api.ads.core.AdContentView#refreshAd()
     */
    @Override
    public void onClick(View view)
    {
        // Clicks on the view itself arrive here through the registration in initAttributes and
        // reload the ad.
        refreshAd();
    }
}
