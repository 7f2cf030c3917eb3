package in.ubee.api.ads.feed;

import in.ubee.api.models.Ad;

/**
 * Listening interface for adapter generic events. 
 */
public abstract class AdFeedListener
{
    /**
     * Called when an ad of the feed is clicked; returning true skips the default click handling
     */
	public boolean shouldOverrideClick(Ad ad)
	{
		// By default the feed keeps its own click handling.
		return false;
	}
}
