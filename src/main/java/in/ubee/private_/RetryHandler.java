/*
 * Decides whether a failed request may be tried again. It counts calls to shouldRetry and allows a
 * retry only for NoHttpResponseException while the count stays below maxRetries.
 */
package in.ubee.private_;

import android.util.Log;

import org.apache.http.NoHttpResponseException;
import org.apache.http.protocol.HttpContext;

public class RetryHandler {

    private int retryCount;
    private int maxRetries;

    protected RetryHandler() {
        // A limit of 1 never allows a retry, because the first failure already raises the count to
        // 1.
        this(1);
    }

    protected RetryHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    protected boolean shouldRetry(Exception exception, HttpContext context) {
        boolean retry = false;
        retryCount++;
        if (DebugFlags.isDebugEnabled())
            Log.d("BasicHttpRetryHandler", "Retry Count" + retryCount);
        // With maxRetries 5, failures 1 through 4 can be retried and the fifth cannot, which gives
        // five attempts in total.
        if (retryCount < maxRetries) {
            if (exception instanceof NoHttpResponseException) {
                retry = true;
            }
        }
        return retry;
    }

}
