/*
 * Handles a tap on an ad: it opens the ad's deeplink when there is one and an app can handle it,
 * otherwise it opens the click URL, and then records when the click happened. A deeplink click is
 * reported to UbeeService on a new thread and tracked through state. A click-URL open is only
 * marked REGISTERED locally. trackBackToApp later reports the time since that click. saveState and
 * restoreState carry the ad, key, state and timestamp through a Bundle, so onClick and
 * trackBackToApp can run on different instances.
 */
package in.ubee.private_;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import in.ubee.api.UbeeService;
import in.ubee.api.models.AbstractAd;
import in.ubee.resources.exception.UbeeException;

public class AdClickManager {

    AbstractAd ad;
    /**
     * It is volatile because the reporting thread writes it while other threads read it through
     * isRegistered.
     */
    volatile RegistrationState state;
    /**
     * Epoch milliseconds of the last click. It stays 0 until onClick reaches its end or a Bundle
     * restores it.
     */
    long clickTimestamp;

    private String clickedKey;

    public AdClickManager(AbstractAd ad, String clickedKey){
        this.ad = ad;
        this.clickedKey = clickedKey;
        this.state = RegistrationState.UNREGISTERED;
    }

    /**
     * The Bundle must be non-null, since restoreState reads it without a null check. Missing keys
     * leave their fields at defaults, so state can stay null, and isRegistered then returns false.
     */
    public AdClickManager(Bundle savedState){
        restoreState(savedState);
    }

    public void onClick(Context context){
        try {
            // If it is possible to trigger deeplink
            if (!tryOpenDeeplink(context)) {
                openContentUrl(context);
            }
            // This is reached only when opening a URL did not throw, so a failed open keeps the
            // previous timestamp.
            clickTimestamp = System.currentTimeMillis();
        } catch(Throwable ex){
            CrashReporter.report(context, "AdEventManager", ex);
        }
    }

    private boolean tryOpenDeeplink(Context context) {
        boolean isOpenDeeplink = false;
        String deeplink = ad.getDownloadUrl(clickedKey);
        // Both a null URL and the literal text "null" are skipped, which leads to the click URL
        // instead.
        if (deeplink != null && !"null".equals(deeplink)) {
            try {
                openUrl(context, ad.getDownloadUrl(clickedKey));
                registerClickAsync(context);
                isOpenDeeplink = true;
            } catch (ActivityNotFoundException e) {
                if (deeplink != null) {
                    LogUtil.info("No activity found to handle the intent for the deeplink (" + deeplink + "). Regular content url intent will be launched");
                }
            }
        }
        return isOpenDeeplink;
    }

    private void openContentUrl(Context context) {
        openUrl(context, ad.getClickUrl(clickedKey));
        // The state is set to REGISTERED without any reportClick call on this path.
        state = RegistrationState.REGISTERED;
        if (DebugFlags.isTraceEnabled()) {
            Log.d("AdEventManager", ad.getClass().getSimpleName() + " click event was triggered");
        }
    }

    private void registerClickAsync(final Context context) {
        // The state is set before the thread starts, so isRegistered already returns true while
        // the report is in flight.
        state = RegistrationState.REGISTERING;
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    UbeeService.init(context).reportClick(ad);
                    state = RegistrationState.REGISTERED;
                } catch (UbeeException e) {
                    // A failed report resets the state, so isRegistered turns false again.
                    state = RegistrationState.UNREGISTERED;
                    if (DebugFlags.isTraceEnabled()){
                        Log.w("AdEventManager", "Error: "+e+". Cause: "+e.getMessage());
                    }
                } catch(Throwable ex){
                    state = RegistrationState.UNREGISTERED;
                    CrashReporter.report(context, "AdClickEventManager", ex);
                }
                if (state == RegistrationState.REGISTERED && DebugFlags.isTraceEnabled()){
                    Log.d("AdEventManager", ad.getClass().getSimpleName() +" click event was manually registered");
                }
            }
        }).start();
    }

    public void trackBackToApp(final Context context) {
        if (ad.getBaseUrl() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Example: a click at 10000 ms and this line at 13500 ms give an elapsed time
                    // of 3500. If no click was recorded, the timestamp is 0 and elapsed equals the
                    // current epoch time.
                    long elapsed = System.currentTimeMillis() - clickTimestamp;
                    try {
                        UbeeService.init(context).reportBackToApplication(ad, elapsed);
                    } catch (UbeeException e) {
                        if (DebugFlags.isTraceEnabled()) {
                            Log.w("AdEventManager", "Error: " + e + ". Cause: " + e.getMessage());
                        }
                    } catch (Throwable ex) {
                        CrashReporter.report(context, "AdEventManager", ex);
                    }
                    if (DebugFlags.isTraceEnabled()) {
                        Log.d("AdEventManager", ad.getClass().getSimpleName() + " backToApplication event was triggered: " + elapsed + " ms");
                    }
                }
            }).start();
        }
    }

    private void openUrl(Context context, String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as an application context.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A report still in progress counts as registered.
     */
    public boolean isRegistered() {
        return state == RegistrationState.REGISTERED || state == RegistrationState.REGISTERING;
    }

    public void saveState(Bundle stateBundle){
        stateBundle.putString("ClickedKey", clickedKey);
        stateBundle.putSerializable("Advertismeent", ad);
        stateBundle.putSerializable("ClickState", state);
        stateBundle.putLong("LastClickTimestamp", clickTimestamp);
    }

    /**
     * Each key is read only if present, so a partial Bundle updates only those fields.
     * "ClickedKey" and "Advertismeent" are also the extra names that AdVisualizationManager.openAd
     * puts in its Intent.
     */
    public void restoreState(Bundle savedInstanceState){
        if(savedInstanceState.containsKey("ClickedKey")){
            this.clickedKey = savedInstanceState.getString("ClickedKey");
        }
        if(savedInstanceState.containsKey("Advertismeent")){
            this.ad = (AbstractAd) savedInstanceState.getSerializable("Advertismeent");
        }
        if(savedInstanceState.containsKey("ClickState")){
            this.state = (RegistrationState) savedInstanceState.getSerializable("ClickState");
        }
        if(savedInstanceState.containsKey("LastClickTimestamp")){
            this.clickTimestamp = savedInstanceState.getLong("LastClickTimestamp");
        }
    }

}
