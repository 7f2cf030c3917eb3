package in.ubee.api.ads.feed;

import in.ubee.api.models.AbstractAd;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdFeed;
import in.ubee.private_.AdMapper;
import in.ubee.private_.NotificationState;

/**
 * Data of the ad feed used by the ListView adapter
 */
public class AdFeedDataSource implements AdFeedInterface
{

	/**
	 * Layout resource id.
	 */
	private int layoutResId;
	
	/**
	 * Layout resource id for the ad view in the interface.
	 */
	private int itemViewId;
	
	/**
	 * The object that contains all the ads and the support fields
	 */
	private AdFeed adList;
	
	/**
	 * Ad display options
	 */
	private NotificationState displayOptions;

	public AdFeedDataSource(int layoutResId, int itemViewId, AdFeed adList, NotificationState displayOptions)
	{
		this.layoutResId = layoutResId;
		this.itemViewId = itemViewId;
		this.adList = adList;
		this.displayOptions = displayOptions;
	}
	
	public Ad getAd(int position) 
	{
		// This returns null when no feed is set. The entry is mapped with displayOptions, unlike
		// getAdItem.
		return (adList != null) ? 
				AdMapper.extractAd(adList.getAd(position), displayOptions) : 
				null;
	}
	
	int getLayoutResId()
	{
		return layoutResId;
	}
	
	int getItemViewId()
	{
		return itemViewId;
	}
	AbstractAd getAdItem(int position)
	{
		// This returns the raw feed entry used to bind the item view.
		return adList.getAd(position);
	}
	
	public int getAdCount()
	{
		return (adList != null) ? adList.getAdCount() : 0;
	}
}
