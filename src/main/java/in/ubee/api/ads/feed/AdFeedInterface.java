package in.ubee.api.ads.feed;

/**
 * Anything that holds the ads of a feed.
 */
public interface AdFeedInterface
{
	int getAdCount();
}
