package in.ubee.api.ads.core;

import android.content.Context;

import in.ubee.api.ads.interstitial.InterstitialAd;

/**
 * Starts ad requests and keeps the interstitial that AdActivity is about to show.
 */
public final class AdLoader {

    private static AdLoader instance;

    private InterstitialAd interstitialAd;

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    /**
     * Runs the task's request on the background pool.
     */
    public static void load(AdRequestTask task) {
        task.start();
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
