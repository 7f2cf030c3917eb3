/*
 * Logs the wall-clock milliseconds since construction. Every log call measures from the same start
 * time.
 */
package in.ubee.private_;

import android.util.Log;

import java.util.Locale;

public class OperationTimer {

    private final long startTime;

    public OperationTimer() {
        this.startTime = System.currentTimeMillis();
    }

    public void log(String message, boolean isLoggingEnabled) {
        if (isLoggingEnabled) {
            // Locale.US keeps the number in ASCII digits, whatever the device locale.
            Log.i("OperationTimer",
                    String.format(Locale.US, "Operation [%s] length [%d milliseconds] ",
                            message,
                            System.currentTimeMillis() - startTime));
        }
    }
}
