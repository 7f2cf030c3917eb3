package in.ubee.api.ads.interstitial;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * createView builds the layout, and saveState stores the visualization state. After destroy the
 * object is not used again.
 */
public interface InterstitialAdView
{
    /**
     * Prepares the layout that contains the interstitial banner.
     */
    public abstract ViewGroup createView();

    /**
     * Saves the state of the banner into the bundle.
     * 
     * @param bundle
     */
    public abstract void saveState(Bundle bundle);

    /**
     * Closes the banner.
     */
    public abstract void close();
    
    /**
     * Frees the used resources and possibly kept references
     */
    void destroy();
}
