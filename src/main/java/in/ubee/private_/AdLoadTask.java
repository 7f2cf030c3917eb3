/*
 * Fetches an ad as JSON on the shared thread pool, waits for it up to the request's timeout, maps
 * it to a model, and hands that model to onAdReady on the main thread. loadAd overrides the
 * AdRequestTask method, and any timeout, execution or mapping errors propagate out of it.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.api.UbeeService;
import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.ads.core.AdRequestTask;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.models.AbstractAd;
import in.ubee.communication.exception.UnauthorizedException;
import in.ubee.models.exceptions.InvalidMappingException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Loads the ad using the UbeeService and passes the model to {@link #onAdReady(AbstractAd)}
 */
public abstract class AdLoadTask extends AdRequestTask {

    public AdLoadTask(Context context, AdRequestParams request) {
        super(context, request);
    }

    @Override
    protected void loadAd() throws InvalidMappingException, InterruptedException, ExecutionException, TimeoutException {
        Future<JSONObject> adCall = ThreadPools.submitCallable(new Callable<JSONObject>() {

            @Override
            public JSONObject call() throws UbeeAPIException, UnauthorizedException, InvalidMappingException {
                return fetchAd();
            }

            public JSONObject fetchAd() throws UbeeAPIException, UnauthorizedException, InvalidMappingException {
                return UbeeService.init(getContext()).requestAd(getRequest());
            }

        });
        // Blocks for at most getRequest().getTimeout() seconds. On expiry, a TimeoutException
        // propagates and the background call is not cancelled. Exceptions from the callable arrive
        // wrapped in ExecutionException.
        JSONObject jsonObject = adCall.get(getRequest().getTimeout(), TimeUnit.SECONDS);
        // Mapping runs on the thread that called loadAd. A payload that does not fit the requested
        // type throws InvalidMappingException, and no ad is dispatched.
        AbstractAd adModel = AdMapper.createAdModel(jsonObject, getRequest().getType());
        dispatchAd(adModel);
    }

    private void dispatchAd(final AbstractAd ad) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The task may finish between posting and running this Runnable, and in that case
                // the ad is dropped.
                if (!isFinished()) {
                    onAdReady(ad);
                }
            }
        });
    }

    /**
     * It runs on the main thread, once for each successful loadAd that finds the task still
     * unfinished.
     */
    public abstract void onAdReady(AbstractAd ad);
}
