package in.ubee.api.ads.interstitial;

import android.content.Context;

import in.ubee.api.UbeeService;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdRequestParams;
import in.ubee.api.ads.core.AdRequestTask;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.models.HtmlAd;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.communication.exception.UnauthorizedException;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdMapper;
import in.ubee.private_.ThreadPools;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Loads an interstitial ad and renders its content in an {@link AdWebView}.
 *
 */
public abstract class InterstitialAdLoader extends AdRequestTask
{

    /**
     * Constructor with the context and the request parameters
     * 
     * @param context
     * @param requestParams
     */
    public InterstitialAdLoader(Context context, AdRequestParams requestParams)
    {
        super(context, requestParams);
    }

    /* (non-Javadoc)
     * @see in.ubee.api.ads.core.AdRequestTask#loadAd()
     */
    @Override
    protected void loadAd() throws InvalidMappingException, InterruptedException, ExecutionException, TimeoutException
    {
        // The fetch runs on the thread pool so that the wait below can be bounded.
        Callable<JSONObject> callable = new Callable<JSONObject>()
        {
            @Override
            public JSONObject call() throws UbeeAPIException, UnauthorizedException, InvalidMappingException
            {
                return fetchAd();
            }

            /**
             * The first step of the ad load sequence. Attempts to fetch via JSON the content of the banner from a server.
             * 
             * @return JSON object that represents the banner
             * @throws UbeeAPIException
             * @throws UnauthorizedException
             * @throws InvalidMappingException 
             */
            public JSONObject fetchAd() throws UbeeAPIException, UnauthorizedException, InvalidMappingException
            {
                return UbeeService.init(getContext()).requestAd(getRequest());
            }
        };
        // The wait in seconds is the request's getTimeout(); when it runs out, TimeoutException
        // leaves loadAd.
        JSONObject result = ThreadPools.submitCallable(callable).get(getRequest().getTimeout(), TimeUnit.SECONDS);
        // The mapped model is assumed to be an HtmlAd; any other model fails the cast.
        final HtmlAd htmlAdModel = (HtmlAd) AdMapper.createAdModel(result, getRequest().getType());
        // If the task finished during the fetch, no web view is created.
        if (!isFinished())
        {
            runOnMainThread(new Runnable()
            {

                @Override
                public void run()
                {
                    // The application context keeps the web view from referencing the requesting
                    // context, since the view is later shown inside AdActivity.
                    final AdWebView view = new AdWebView(getContext().getApplicationContext());
                    view.setAdWebViewClient(new AdWebView.Listener()
                    {
                        @Override
                        public void onPageFinished(final AdWebView view)
                        {
                            super.onPageFinished(view);
                            // The page loads asynchronously, so the finished check is repeated on
                            // the main thread before delivery.
                            runOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (!isFinished())
                                    {
                                        onContentLoaded(htmlAdModel, view);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadError(AdWebView adView,
                                AdError errorCode, String failingUrl,
                                String description)
                        {
                            super.onLoadError(adView, errorCode, failingUrl,
                                    description);
                            // Page load errors fail the whole request, with no exception attached.
                            onRequestFailed(errorCode, null);
                        }

                    });
                    view.loadUrl(htmlAdModel.getHtml());
                }
            });
        }
    }
    
    /**
     * The callback notification of loading the html ad successfully.
     * 
     * @param adm
     *            the model with all the extracted values
     * @param webView
     *            the view that is loaded with the html content
     */
    public abstract void onContentLoaded(HtmlAd adm, AdWebView webView);
}
