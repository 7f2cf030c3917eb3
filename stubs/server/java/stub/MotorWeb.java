/*
 * The host's web engine for WebView (Robolectric's ShadowWebView renders nothing and never
 * finishes a page): every page handed to a WebView loads successfully, so the page's WebViewClient
 * gets onPageStarted/onPageFinished posted to the main looper and getProgress() reaches 100, as a
 * real engine does once the page has loaded. Registered for all runs in robolectric.properties.
 */
package stub;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class MotorWeb extends ShadowWebView {

    private boolean carregada;

    @Override
    @Implementation
    protected void loadUrl(String url) {
        carregar();
        super.loadUrl(url);
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        carregar();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    protected int getProgress() {
        return carregada ? 100 : 0;
    }

    private void carregar() {
        performSuccessfulPageLoadClientCallbacks();
        carregada = true;
    }
}
