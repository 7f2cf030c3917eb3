package in.ubee.api.ads.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.ubee.api.models.AbstractAd;

/**
 * View holder for an ad item of the feed list.
 */
public class AdFeedViewHolder extends RecyclerView.ViewHolder {
	final AdFeedListViewAdapter adapter;
	/**
	 * If defined this will be notified when the item state changes.
	 */
	AdFeedItemListener itemListener;
	
	/**
	 * The ad view for the interface. Size of the ad view is defined in the layout.
	 */
	private AdFeedItemView adView;
	
	/**
	 * Position of the view in the underlying data of the interface.
	 */
	int position;
	
    public AdFeedViewHolder(AdFeedListViewAdapter adapter, View itemView)  
    {
        super(itemView);
        this.adapter = adapter;
        
        // Keep the ad view to show the ad
    	this.adView = (AdFeedItemView)itemView.findViewById(adapter.feedData.getItemViewId());
    	
    	itemListener = new AdFeedItemListener()
    	{
    		@Override
    		public boolean shouldOverrideClick(AdFeedItemView feedView)
    		{
    			// itemListener is assigned before the view can call back, so this check passes
    			// once the constructor has finished.
    			if (itemListener != null)
    			{
    				// The adapter's listener decides whether the default click handling is skipped
    				return adapter.listener.shouldOverrideClick(adapter.feedData.getAd(position));
    			}
    			return false;
    		}
    	};
    	
    	// Register the callback to receive events from the adView.
    	adView.setAdListener(itemListener);
    }
    
	/**
	 * Associates the ad with a position in the container
	 * @param ad
	 * @param position
	 */
	public void bind(AbstractAd ad, int position)
	{
		adView.setAd(ad);
		// This is updated on every bind; click callbacks read the field later.
		this.position = position;
	}
}
