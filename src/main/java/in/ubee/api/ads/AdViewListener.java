package in.ubee.api.ads;

/**
 * Every callback defaults to a no-op, so subclasses override only what they need.
 */
public abstract class AdViewListener {

	/**
	 * Called when the AdView has loaded an ad.
	 * 
	 * @param that
	 *            the AdView that loaded the ad.
	 */
	public void onAdLoaded(AdView that){}
	
	/**
	 * User clicked on ad
	 */
	public void onAdClicked(AdView adView){}

	/**
	 * Called when loading an ad fails.
	 */
	public void onAdFailed(AdView adView, AdError ec){}

}
