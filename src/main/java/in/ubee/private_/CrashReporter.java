/*
 * Turns a reported throwable into one text line appended to a log file in the cache directory,
 * then queues an upload of that file. report is the entry point: it does nothing until the service
 * is initialized, echoes to Logcat when logging is on, and swallows any failure from building or
 * queuing the report. A single lazily created instance owns the file, and both the write and the
 * upload go through the inherited execute.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.api.UbeeService;

import java.io.File;

/**
 * Handles reporting of error crash reports.
 * <p/>
 * Uploads occur when a critical error is reported. Other log entries accumulate in the log file and are sent with the next upload.
 */
public final class CrashReporter extends PeriodicRefresher {

    private static CrashReporter instance = null;

    // The file in which error reports are accumulated.
    private final File logFile;

    /**
     * Created on the first call; later calls return the same instance and ignore the context they
     * pass.
     */
    public static CrashReporter getInstance(Context ctx) {
        if (instance == null) {
            instance = new CrashReporter(ctx);
        }

        return instance;
    }

    private CrashReporter(Context ctx) {
        logFile = resolveLogFile(ctx);
    }

    private File resolveLogFile(Context context) {
        return new File(context.getCacheDir(), "logger.log");
    }

    public static void report(Context ctx, String message, Throwable t) {
        if (!UbeeService.isInitialized()) {
            return;
        }

        if (DebugFlags.isLoggingEnabled()) {
            Log.e(message, "InLocoMedia critical error", t);
        }

        try {
            ApiValidator.setWarned(message);
            getInstance(ctx).buildReport(ctx, message, t);
        }
        catch (Throwable tee) {
            if (DebugFlags.isLoggingEnabled()) {
                Log.e(message, "Critical Error Upload has failed");
            }
        }
    }

    private void buildReport(Context ctx, String message, Throwable t) {
        StringBuffer logMessage = new StringBuffer();

        // Name and message come from the cause when there is one, but the stack trace below still
        // comes from t itself.
        Throwable runThrowable = t.getCause();
        if (runThrowable == null) runThrowable = t;

        logMessage.append(runThrowable.getClass().getSimpleName());
        if (runThrowable.getMessage() != null) {
            logMessage.append(" (");
            logMessage.append(runThrowable.getMessage());
            logMessage.append(")");
        }

        // Example: an IOException with no cause and message disk full gives IOException (disk
        // full) at a.B.m(B.java:10) at ...
        StackTraceElement[] elements = t.getStackTrace();
        for (StackTraceElement element : elements) {
            logMessage.append(" at ");
            logMessage.append(element.toString());
        }

        enqueue(ctx, message, LogLevel.ERROR, logMessage.toString());
    }

    private void enqueue(Context context, String tag, LogLevel logLevel, String message) {
        UbeeService ubee = UbeeService.init(context);
        String sessionId = ubee.getTag();
        // The report tag fills the line's app-name field and the built text its trailing field;
        // the service tag serves as the session id.
        Runnable task = new FileLogTask(context, logLevel, tag, message, sessionId, logFile);
        execute(task);

        if (logLevel == LogLevel.ERROR) execute(createTask());
    }

    @Override
    public Runnable createTask() {
        return new LogUploadTask(logFile);
    }

    public static void logStackTrace(Throwable t) {
        if (DebugFlags.isTracking() && t != null) t.printStackTrace();
    }

    public static void logException(String msg, Exception e) {
        if (DebugFlags.isTracking() && e != null) e.printStackTrace();
    }
}
