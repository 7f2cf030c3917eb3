/*
 * Reports that an ad was shown and starts AdActivity when the ad is tapped. registerVisualization
 * sends a report to UbeeService on a new thread and tracks it through state. A failed report puts
 * the state back, so a later call retries. openAd passes the ad and the clicked key as Intent
 * extras for AdActivity in its click-manager mode. Static helpers read query parameters from a URL
 * and build the message for a URL that lacks its key parameter.
 */
package in.ubee.private_;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import in.ubee.api.UbeeService;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdActivity.ExecutionMode;
import in.ubee.api.models.AbstractAd;
import in.ubee.resources.exception.UbeeException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Registers the visualization of an ad and opens the ad activity on click.
 */
public class AdVisualizationManager {

    AbstractAd ad;
    /**
     * It is volatile because the reporting thread writes it while registerVisualization reads it
     * on the caller's thread.
     */
    volatile RegistrationState state;

    public AdVisualizationManager(AbstractAd ad){
        this.ad = ad;
        this.state = RegistrationState.UNREGISTERED;
    }

    public void openAd(Context context, String key){
        Intent intent = new Intent(context, AdActivity.class);
        // The extras "Advertismeent" and "ClickedKey" use the same key names that
        // AdClickManager.restoreState reads.
        intent.putExtra("ExecutionMode", ExecutionMode.AD_CLICK_MANAGER);
        intent.putExtra("Advertismeent", ad);
        intent.putExtra("ClickedKey", key);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void registerVisualization(final Context context) {
        // Only UNREGISTERED starts a report. Calls in REGISTERING or REGISTERED do nothing.
        if(state == RegistrationState.UNREGISTERED) {
            if (DebugFlags.isTraceEnabled()) {
                Log.d("AdEventManager", "Registering advertisement visualization");
            }
            // The state is set before the thread starts, so a repeat call during the report is
            // ignored.
            state = RegistrationState.REGISTERING;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UbeeService.init(context).reportValidation(ad);
                        state = RegistrationState.REGISTERED;
                    } catch (UbeeException e) {
                        if (DebugFlags.isTraceEnabled()) {
                            Log.w("AdEventManager", e.getDescription());
                        }
                        // The reset lets the next registerVisualization call try again.
                        state = RegistrationState.UNREGISTERED;
                    } catch (Throwable ex) {
                        state = RegistrationState.UNREGISTERED;
                        CrashReporter.report(context, "AdEventManager", ex);
                    }
                    if (state == RegistrationState.REGISTERED) {
                        if (DebugFlags.isTraceEnabled()) {
                            Log.d("AdEventManager", ad.getType() + " visualization event was finished");
                        }
                    }
                }
            }).start();
        }
    }

    public void saveState(Bundle stateBundle){
        // These keys ("Advertisement", "EventState") differ from AdClickManager's, so both
        // managers can save into one Bundle without overwriting each other.
        stateBundle.putSerializable("Advertisement", ad);
        stateBundle.putSerializable("EventState", state);
    }

    public void restoreState(Bundle savedInstanceState){
        // A null Bundle leaves ad and state unchanged.
        if(savedInstanceState != null) {
            if (savedInstanceState.containsKey("Advertisement")) {
                this.ad = (AbstractAd) savedInstanceState.getSerializable("Advertisement");
            }
            if (savedInstanceState.containsKey("EventState")) {
                this.state = (RegistrationState) savedInstanceState.getSerializable("EventState");
            }
        }
    }

    /**
     * Parses a providen URL and creates a map of key-values from url parameters.
     * A malformed URL makes the URISyntaxException propagate unchecked.
     * @param url Url to parse
     * @return A map including all the url parameters names as keys whith their corresponding values
     */
    public static Map<String, String> parseUrlParams(final String url){
        return new HashMap<String, String>(){
            {
                try {
                    for (NameValuePair param : URLEncodedUtils.parse(new URI(url), "UTF-8")) {
                        put(param.getName(), param.getValue());
                    }
                } catch (URISyntaxException e) {
                    // sneakyThrow never returns. The throw keyword only tells the compiler that
                    // this branch ends here.
                    throw AdVisualizationManager.<RuntimeException>sneakyThrow(e);
                }
            }

        };
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Aux method to create a message when a bad url is detected in the response
     * @param ad the ad holding the url, may be null
     * @param badUrl the malformed url
     * @return the message
     */
    public static String buildBadUrlMessage(AbstractAd ad, String badUrl){
        // Example: a null ad and the url "u" give: The ad(unidentified) with url u is bad
        // formatted. This url must have the parameter "key".
        String message = "";
        message = "The ad(";
        message += ad != null ?
            "id: "+ad.getId()+" type: "+ad.getType():
            "unidentified";
        message += ") with url " + badUrl + " is bad formatted. This url must have the parameter \"key\".";
        return message;
    }

}
