package in.ubee.api.ads.feed;

import android.content.Context;

import in.ubee.api.UbeeService;
import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.ads.core.AdRequestTask;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.models.AdFeed;
import in.ubee.communication.exception.UnauthorizedException;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.ThreadPools;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad feed loader.
 */
public abstract class AdFeedLoader extends AdRequestTask 
{
	
    @Override
    protected void loadAd() throws InvalidMappingException, InterruptedException, ExecutionException, TimeoutException, JSONException
    {
        JSONObject result = null;
        // The fetch runs on the thread pool so that the wait below can be bounded.
        Future<?> futureTask = ThreadPools.submitCallable(new Callable<Object>()
        {
            @Override
            public Object call() throws UbeeAPIException, UnauthorizedException, InvalidMappingException
            {
                return fetchFeed();
            }

            /**
             * The first step of the ad load sequence. Attempts to fetch the content of the
             * ad feed from a server.
             * 
             * @return
             *      JSON object that represents the ad list.
             * @throws UbeeAPIException
             * @throws UnauthorizedException
             * @throws InvalidMappingException 
             */
            public JSONObject fetchFeed() throws UbeeAPIException, UnauthorizedException, InvalidMappingException
            {
                return UbeeService.init(getContext()).requestAdFeed(getRequest());
            }
        });
        // The wait in seconds is the request's getTimeout(). For example, a timeout of 5 waits up to 5
        // seconds and then throws TimeoutException out of loadAd.
        result = (JSONObject) futureTask.get(getRequest().getTimeout(), TimeUnit.SECONDS);
        applyJsonConfig(result);
        final AdFeed feed = new AdFeed(result, this.getRequest().getType());
        // Listeners are called on the main thread.
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A task that finished while the response was parsed does not deliver the feed.
                if (!isFinished()) 
                {
                    onAdsLoaded(feed);
                }
            }
        });
    }    
 
    /**
     * Called with the loaded ad feed unless the task has finished.
     */
    public abstract void onAdsLoaded(AdFeed adList);
        
    /**
     * Constructor.
     */
    protected AdFeedLoader(Context context, AdRequestParams request)
    {
        super(context, request);
    }    
}
