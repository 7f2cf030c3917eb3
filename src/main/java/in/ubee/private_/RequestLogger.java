/*
 * Notes the creation time and, when debug is on, logs the url with the milliseconds elapsed since
 * then as a request returns, with a separate message for cached results.
 */
package in.ubee.private_;

import android.util.Log;

import java.util.Locale;

/**
 * Helper class for logging
 */
public class RequestLogger {
    /**
     * Set when the logger is constructed, so it must be created just before the request starts for
     * the elapsed time to cover the whole request.
     */
    private final long startTime = System.currentTimeMillis();
    private final String url;
    private final String key;

    public RequestLogger(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public void logReturn(boolean fromCache) {
        if (DebugFlags.isDebugEnabled()) {
            if (fromCache) {
                Log.i("CommunicationLogger", String.format(
                        Locale.US,
                        "Returning Cached Request at url [%s] - lenth [%d] ",
                        url,
                        (System.currentTimeMillis() - startTime)
                ));
            } else {
                Log.i("CommunicationLogger", String.format(
                        Locale.US,
                        "Returning Request at url [%s] lenth [%d] ",
                        url,
                        (System.currentTimeMillis() - startTime)
                ));
            }
        }

    }
}
