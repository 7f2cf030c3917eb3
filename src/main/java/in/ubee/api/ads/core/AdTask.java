/*
 * Base for ad work. start runs doInBackground on a shared thread pool, and runOnMainThread posts
 * through a Handler bound to the main looper, so callbacks reach the UI thread whatever thread
 * built the task.
 */
package in.ubee.api.ads.core;

import android.os.Handler;
import android.os.Looper;

import in.ubee.private_.ThreadPools;

public abstract class AdTask {
    private Handler mainHandler;
    private boolean started;
    private boolean finished;

    public AdTask() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void doInBackground();

    public final void start() {
        this.started = true;
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground();
            }
        });
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
