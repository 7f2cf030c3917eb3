/*
 * Wraps a HandlerThread so that tasks can be posted to one named background thread. start creates
 * the thread and its Handler once. The post methods silently drop work while the wrapper is not
 * started, and quit stops the looper so that a later start can build a fresh thread.
 */
package in.ubee.private_;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class WorkerThread {

    private final String threadName;
    private Handler handler;
    private boolean started;
    private HandlerThread thread;
    private Thread.UncaughtExceptionHandler uncaughtHandler;

    public WorkerThread(String threadName, Thread.UncaughtExceptionHandler uncaughtHandler) {
        this.threadName = threadName;
        this.uncaughtHandler = uncaughtHandler;
    }

    /**
     * Repeated calls do nothing while started. handler is null before the first start, so
     * getLooper fails until then.
     */
    public void start() {
        if (!started) {
            this.thread = new HandlerThread(threadName);
            thread.start();
            // HandlerThread.getLooper waits until the new thread's looper exists, so the Handler
            // is bound to that thread.
            this.handler = new Handler(thread.getLooper());
            if (uncaughtHandler != null) {
                thread.setUncaughtExceptionHandler(uncaughtHandler);
            }

            started = true;
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    public void postAtFront(Runnable runnable) {
        if (started) {
            handler.postAtFrontOfQueue(runnable);
        }
    }

    public void post(Runnable runnable) {
        if (started) {
            handler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long duration, TimeUnit timeUnit) {
        if (started) {
            // The duration is converted to milliseconds, so 5 SECONDS becomes 5000.
            if (timeUnit != TimeUnit.MILLISECONDS) {
                duration = timeUnit.toMillis(duration);
            }
            handler.postDelayed(runnable, duration);
        }
    }

    /**
     * started is cleared first, so later posts are dropped; Looper.quit discards messages not yet
     * processed.
     */
    public void quit() {
        if (started) {
            started = false;
            thread.quit();
        }
    }
}
