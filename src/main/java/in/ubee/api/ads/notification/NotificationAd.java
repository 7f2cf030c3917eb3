/*
 * Requests a notification ad from the thread pool with a timeout and maps the JSON to a TextAd. It
 * then fetches the ad image on the calling thread. When the ad has no download url, it also loads
 * the click url into a web view on the main thread. The shared loadState countdown collects these
 * results: showAd runs only once every counted piece has reported in, whatever the order.
 */
package in.ubee.api.ads.notification;

import android.content.Context;
import android.graphics.Bitmap;

import in.ubee.api.UbeeService;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.ads.core.AdRequestTask;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.models.TextAd;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.communication.exception.UnauthorizedException;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdMapper;
import in.ubee.private_.CountdownAction;
import in.ubee.private_.ThreadPools;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a notification ad together with its image and, when the ad has no download url,
 * a web view with its click url. {@link #showAd} is called once everything is loaded.
 */
public abstract class NotificationAd extends AdRequestTask {

    TextAd         adModel;
    Bitmap         bitmap;
    AdWebView webView;

    /**
     * When the count reaches zero, showAd is posted to the main thread, and the isFinished check
     * there drops the ad if the task ended in the meantime. loadAd sets the count before any
     * countDown can run.
     */
    CountdownAction loadState = new CountdownAction() {
        @Override
        protected void onComplete() {
            NotificationAd.this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!NotificationAd.this.isFinished()) {
                        showAd(adModel, bitmap, webView);
                    }
                }
            });
        }
    };

    public NotificationAd(Context context, AdRequestParams params) {
        super(context, params);
    }

    @Override
    protected void loadAd() throws InvalidMappingException,
        InterruptedException, ExecutionException, TimeoutException, JSONException {
        // The fetch runs on the thread pool and this thread waits at most getTimeout() seconds for
        // it. A timeout throws TimeoutException out of loadAd.
        JSONObject json = ThreadPools.submitCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws UbeeAPIException, UnauthorizedException, InvalidMappingException {
                return fetch();
            }

            public JSONObject fetch() throws UbeeAPIException, UnauthorizedException, InvalidMappingException {
                return UbeeService.init(getContext()).requestAd(getRequest());
            }
        }).get(getRequest().getTimeout(), TimeUnit.SECONDS);

        // The request type decides which model AdMapper builds, and the cast expects a TextAd.
        adModel = (TextAd) AdMapper.createAdModel(json, getRequest().getType());

        applyJsonConfig(json);

        // The count follows from this url. With no download url the count is 2: the web view's
        // onPageFinished and the bitmap fetch each take one off, so showAd waits for both. With a
        // url the count is 1, and only the bitmap is awaited.
        String url = adModel.getFirstDownloadUrl();
        // without a download url the ad content is also loaded into a web view before showing
        loadState.setCount(url == null ? 2 : 1);

        if(url == null) {
            // The web view is created and loaded on the main thread, while this loading thread
            // goes on to the bitmap fetch.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdWebView webView = new AdWebView(getContext());
                    webView.setValidationRequired(false);
                    webView.setAdWebViewClient(new AdWebView.Listener() {
                        @Override
                        public void onPageFinished(AdWebView view) {
                            super.onPageFinished(view);
                            // The field is set before countDown so that onComplete hands this view
                            // to showAd.
                            NotificationAd.this.webView = view;
                            loadState.countDown();
                        }
                        @Override
                        public void onLoadError(AdWebView view, AdError error, String description, String failingUrl) {
                            super.onLoadError(view, error, description, failingUrl);
                            // A load error reports failure through onRequestFailed and does not
                            // count down, so showAd is not called from this path.
                            NotificationAd.this.onRequestFailed(error, null);
                        }
                    });
                    webView.loadUrl(adModel.getFirstClickUrl());
                }
            });
        }

        // The image is fetched synchronously here, and the null key is cast to pick the String
        // overload.
        bitmap = UbeeService.init(getContext()).getBitmap(adModel.getImageUrl(), (String) null);
        loadState.countDown();
    }

    /**
     * This runs on the main thread; adWebView is null when the ad has a download url.
     */
    public abstract void showAd(TextAd ad, Bitmap adBitmap, AdWebView adWebView);
}
