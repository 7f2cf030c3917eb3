package in.ubee.api.ads.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter that shows the ads of a feed in a ListView
 */
public class AdFeedListViewAdapter extends BaseAdapter implements AdFeedInterface
{
	/**
	 * Holds the ad collection, the layout resource
	 * and the other related data for the interface
	 */
	AdFeedDataSource feedData;
	
	/**
	 * Selection listener
	 */
	AdFeedListener listener;
	
	/**
	 * The LayoutInflater object that will inflate the view layout based on the resource id
	 */
	private LayoutInflater inflater;

	public AdFeedListViewAdapter(Context context, AdFeedDataSource feedData, AdFeedListener listener)
	{
		this.feedData = feedData;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getAdCount() 
	{
		return feedData.getAdCount();
	}

	@Override
	public int getCount() 
	{
		return getAdCount();
	}

	@Override
	public Object getItem(int position) 
	{
		return feedData.getAd(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every position reports id 0, so item ids cannot tell ads apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		AdFeedViewHolder viewHolder = null;
		// Recycled rows keep their holder in the tag, so inflation and the findViewById lookup
		// happen once per row view.
		if (convertView == null)
	    {
	        // attachToRoot is false because the ListView attaches the returned row itself.
	        convertView =inflater.inflate(feedData.getLayoutResId(), parent, false);
	        viewHolder = new AdFeedViewHolder(this, convertView);
	        convertView.setTag(viewHolder);
	    }
	    else
	    {
	        viewHolder = (AdFeedViewHolder)convertView.getTag();
	    }
		// Binding runs on every call, because a recycled row may have shown a different position
		// before.
		viewHolder.bind(feedData.getAdItem(position), position);
	    return convertView;
	}
}
