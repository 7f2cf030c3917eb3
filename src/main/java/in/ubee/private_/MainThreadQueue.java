/*
 * Singleton that delivers Runnables to the Android main thread through a Handler on the main
 * looper. getInstance must be called before the static post and postDelayed helpers, which go
 * through getExistingInstance and would otherwise hit a null instance.
 */
package in.ubee.private_;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class MainThreadQueue {

    private static MainThreadQueue instance;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainThreadQueue getInstance(Context context) {
        if (instance == null) {
            instance = new MainThreadQueue("MainQueue");
        }

        return instance;
    }

    public static MainThreadQueue getExistingInstance() {
        return instance;
    }

    private MainThreadQueue(String name) {
    }


    public static void post(Runnable runnable) {
        // On the main thread the runnable runs at once, synchronously; from any other thread it is
        // queued.
        getExistingInstance().postOrRun(runnable);
    }

    private void postOrRun(Runnable runnable) {
        if (!isMainThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }


    public static void postDelayed(Runnable r, long delay, TimeUnit unit) {
        getExistingInstance().postDelayedOnHandler(r, delay, unit);
    }

    /**
     * The delay is converted to milliseconds for Handler.postDelayed, so 2 SECONDS becomes 2000.
     * Unlike post, this always queues, even on the main thread.
     */
    public void postDelayedOnHandler(Runnable r, long delay, TimeUnit unit) {
        if (unit != TimeUnit.MILLISECONDS) {
            delay = unit.toMillis(delay);
        }
        mainHandler.postDelayed(r, delay);
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
