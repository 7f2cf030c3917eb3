/*
 * Callbacks for an interstitial ad's load, error, show, click and close; each method does nothing,
 * so subclasses override only the events they need.
 */
package in.ubee.api.ads.interstitial;

import in.ubee.api.ads.AdError;

public abstract class InterstitialAdListener
{
    public void onAdLoaded(InterstitialAd ad)
    {
    }

    public void onAdError(InterstitialAd ad, AdError error)
    {
    }

    public void onAdShown(InterstitialAd ad)
    {
    }

    public void onAdClicked(InterstitialAd ad)
    {
    }

    public void onAdClosed(InterstitialAd ad)
    {
    }
}
