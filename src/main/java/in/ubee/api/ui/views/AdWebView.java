package in.ubee.api.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.ubee.api.UbeeService;
import in.ubee.api.ads.AdError;
import in.ubee.communication.exception.NetworkUnavailableException;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.MainThreadQueue;
import in.ubee.private_.ThreadPools;
import in.ubee.resources.exception.UbeeException;

import java.util.concurrent.TimeUnit;

/**
 * WebView which loads its content through {@link UbeeService} and can validate it before display.
 * It has an inbuilt timeout of 15 seconds.
 */
public class AdWebView extends WebView {

  Listener listener;
  boolean validationRequired;

  /**
   * Listener of the {@link AdWebView} events.
   */
  public static abstract class Listener {
    /**
     * Called when the page has finished loading.
     * 
     * @param webView instance of {@link AdWebView} which called this method
     */
    public void onPageFinished(AdWebView webView) {}

    /**
     * Called before a url requested by the page is loaded.
     * 
     * @param webView instance of {@link AdWebView}
     * @param failingUrl url to be loaded
     */
    public void onUrlLoading(AdWebView webView, String failingUrl) {}

    /**
     * Notify the host application that loading a url has been requested by the page. You can consume the url and it won't be
     * loaded by the {@link WebView} if you return true.
     * 
     * @param webview The {@link WebView} that is initiating the callback
     * @param url The url that is being loaded
     * @return true if the host application handles the url, false if the {@link WebView} should load it
     */
    public boolean shouldOverrideUrl(WebView webview, String url) {
      // By default the listener consumes page-requested urls, so the WebView does not load them.
      // Without any listener the WebView loads them itself.
      return true;
    }

    /**
     * Notify the host application that an error occurred while loading a resource.
     * 
     * @param view instance of {@link AdWebView}
     * @param error {@link AdError} error occurred while loading. Can be {@link AdError#INTERNAL_ERROR}, {@link AdError#TIMEOUT},
     *          {@link AdError#UNAUTHORIZED} or {@link AdError#NETWORK_NOT_AVAILABLE}
     * @param description Description of the error
     * @param failingUrl The url which failed to load
     */
    public void onLoadError(AdWebView view, AdError error, String description, String failingUrl) {}
  }

  private WebViewClient webViewClient = new WebViewClient() {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
      if (listener != null) {
        // Always notified before the listener decides whether to consume the url.
        listener.onUrlLoading(AdWebView.this, url);
        return listener.shouldOverrideUrl(webview, url);
      }
      return false;
    }

    @Override
    public void onPageStarted(WebView view, final String url, android.graphics.Bitmap favicon) {
      // Report a timeout if the page has not finished loading within 15 seconds.
      MainThreadQueue.postDelayed(new Runnable() {

        @Override
        public void run() {
          if (getProgress() < 100) {
            stopLoading();
            onReceivedError(AdWebView.this, WebViewClient.ERROR_TIMEOUT, "The connection to the server was unsuccessful.", url);
          }
        }
      }, 15000L, TimeUnit.MILLISECONDS);
    };

    @Override
    public void onPageFinished(WebView view, String url) {
      if (listener != null) {
        listener.onPageFinished(AdWebView.this);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      if (listener != null) {
        AdError adError = toAdError(errorCode);
        listener.onLoadError(AdWebView.this, adError, description, failingUrl);
      }
    }

    // A failed SSL handshake counts as network not available. Every code not listed becomes
    // INTERNAL_ERROR.
    private AdError toAdError(int errorCode) {
      AdError adError;
      switch (errorCode) {
        case WebViewClient.ERROR_AUTHENTICATION:
          adError = AdError.UNAUTHORIZED;
          break;
        case WebViewClient.ERROR_TIMEOUT:
          adError = AdError.TIMEOUT;
          break;
        case WebViewClient.ERROR_CONNECT:
        case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
          adError = AdError.NETWORK_NOT_AVAILABLE;
          break;
        default:
          adError = AdError.INTERNAL_ERROR;
          break;
      }
      return adError;
    }
  };

  /**
   * Construct new {@link AdWebView}
   * 
   * @param context Context this view is running in
   */
  @SuppressLint("NewApi")
  public AdWebView(Context context) {
    super(context);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    setBackgroundColor(Color.TRANSPARENT);
    // A cached copy is used even when expired, and the network only when there is none.
    getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    // The application cache (setAppCachePath, setAppCacheEnabled) is gone from API 33; the cache
    // mode above is what governs caching now.
    getSettings().setAllowFileAccess(false);
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    setWebViewClient(webViewClient);
    // Fetched content is validated unless setValidationRequired(false) is called.
    validationRequired = true;
  }

  @Override
  public void loadUrl(final String url) {
    // The page is fetched on a pool thread through UbeeService rather than by the WebView. Every
    // result, success or error, is handed back through MainThreadQueue, because WebView and
    // listener calls belong on the main thread.
    ThreadPools.execute(new Runnable() {

      @Override
      public void run() {
        try {
          final String html = UbeeService.init(getContext()).fetchString(url);
          if (validationRequired) {
            // If validation throws, the content is never displayed and the matching error path
            // below runs.
            ApiValidator.validateAdHtml(html);
          }
          MainThreadQueue.post(new Runnable() {

            @Override
            public void run() {
              // The url serves as the base, so relative links in the fetched html resolve against
              // it.
              loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
            }
          });
        } catch (UbeeException e) {
          if (DebugFlags.isTraceEnabled()) {
            Log.w("AdWebView", e.toString());
          }
          // Only NetworkUnavailableException maps to NETWORK_NOT_AVAILABLE; every other
          // UbeeException is INTERNAL_ERROR.
          final AdError adError = (e instanceof NetworkUnavailableException) ? AdError.NETWORK_NOT_AVAILABLE : AdError.INTERNAL_ERROR;
          final String message = e.getMessage();
          MainThreadQueue.post(new Runnable() {

            @Override
            public void run() {
              if (listener != null) {
                listener.onLoadError(AdWebView.this, adError, message, url);
              }
            }
          });

        } catch (Throwable e) {
          // Unexpected failures are reported and still reach the listener, so a caller always gets
          // either a page or an error.
          CrashReporter.report(getContext(), "AdWebView", e);

          MainThreadQueue.post(new Runnable() {

            @Override
            public void run() {
              if (listener != null) {
                listener.onLoadError(AdWebView.this, AdError.INTERNAL_ERROR, "Critical error occurred", url);
              }
            }
          });
        }
      }
    });
  }

  /**
   * @param listener {@link Listener} to be set
   */
  public void setAdWebViewClient(Listener listener) {
    this.listener = listener;
  }

  /**
   * @param validationRequired flag that indicates whether the fetched content is validated before it is displayed
   */
  public void setValidationRequired(boolean validationRequired) {
    this.validationRequired = validationRequired;
  }

}
