package in.ubee.api.ads.feed;

import in.ubee.api.ads.AdError;

/**
 * Every callback defaults to a no-op, so subclasses override only what they need.
 */
public abstract class AdFeedItemListener
{
    public void onAdLoaded(AdFeedItemView view)
    {
    }

    public void onAdFailed(AdFeedItemView view, AdError error)
    {
    }

    /**
     * @return true to handle the click instead of opening the ad.
     */
    public boolean shouldOverrideClick(AdFeedItemView view)
    {
        return false;
    }
}
