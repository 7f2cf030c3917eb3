/*
 * Runs location requests one at a time on a single worker thread and decides for each whether a
 * lookup is needed. locate posts a job that compares the new request and response with the last
 * recorded ones and with the age of the last result. It then either runs a LocateTask inline,
 * emits an empty result, or skips. Results come back through onLocateResult, which records them as
 * the baseline for the next decision and forwards them to the listener. setListener starts the
 * worker and must come before results are delivered. stop, or a crash on the worker, quits it and
 * calls the listener's onCancel.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.models.ScanReport;

public class LocateManager implements LocateCallback, Thread.UncaughtExceptionHandler {

    static final String TAG = LocateManager.class.getSimpleName();
    /**
     * Handles thread crashes through this object's uncaughtException.
     */
    private final WorkerThread worker;
    LocateCallback listener;
    ScanReport lastRequest;
    private LocationResult lastLocation;
    final Context context;
    LocationFixMap lastResponse;
    /**
     * Volatile so that isLocating, called from outside the worker, sees updates made by jobs on
     * the worker.
     */
    volatile boolean locating;

    public LocateManager(Context context) {
        this.context = context;
        worker = new WorkerThread("LocateThread", this);
    }

    /**
     * postAtFront puts the listener assignment ahead of any locate jobs already queued, so they
     * deliver to it.
     */
    public void setListener(final LocateCallback listener) {
        worker.start();
        worker.postAtFront(new Runnable() {
            @Override
            public void run() {
                locating = true;
                LocateManager.this.listener = listener;
            }
        });
    }

    /**
     * Queued at the front, so pending locate jobs are not run before the worker quits.
     */
    public void stop() {
        worker.postAtFront(new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
    }

    /**
     * The worker quits before the listener is told. Clearing the listener afterwards makes
     * onLocateResult drop any later results.
     */
    final void release() {
        worker.quit();
        locating = false;
        if (DebugFlags.isDebugEnabled()) Log.d(TAG, "LocateManager has stopped");
        if (listener != null) listener.onCancel();
        listener = null;
    }

    /**
     * The listener is told about the crash first; release then shuts the worker down and sends
     * onCancel.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        if (listener != null) listener.uncaughtException(thread, exception);
        release();
    }

    public void locate(final ScanReport request, final LocationFixMap response, final Accuracy accuracy, final boolean locateIfSameMeasures) {
        // Java evaluates the condition below as (expired and not the same request) or forced or
        // changed. For example, a repeated request still inside the time window runs only if
        // locateIfSameMeasures is set or LocationPolicy.hasChanged reports a difference.
        this.worker.post(new Runnable() {
            @Override
            public void run() {
                // Locates when it is time to locate for a new request, when forced, or when the measures changed
                if (LocationPolicy.isExpired(context, accuracy, getLastLocationTime()) && !isSameRequest(request) || locateIfSameMeasures || LocationPolicy.hasChanged(request, response, lastRequest, lastResponse)) {
                    // Without measurement data no lookup is made; an empty result stamped with the
                    // current out-time still goes through onLocateResult, so it becomes the new
                    // baseline.
                    if (request.hasData()) {
                        new LocateTask(context, request, response, LocateManager.this).run();
                    } else {
                        LocationResult result = new LocationResult();
                        result.setOutTimestamp(System.currentTimeMillis());
                        onLocateResult(result, request, response);
                    }
                } else if (DebugFlags.isDebugEnabled()) {
                    if (isSameRequest(request))
                        Log.d(TAG, "LocationManager won't locate. LocationData already procceed.");
                    else if (!LocationPolicy.isExpired(context, accuracy, getLastLocationTime()))
                        Log.d(TAG, "LocationManager won't locate. This isn't time to locate.");
                }
            }
        });
    }

    @Override
    public void onLocateResult(LocationResult result, ScanReport request, LocationFixMap response) {
        // Results are only recorded while a listener is set, so after release the baseline stays
        // unchanged.
        if (listener != null) {
            lastLocation = result;
            lastResponse = response;
            lastRequest = request;
            listener.onLocateResult(result, request, response);
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * Compared with equals, so an equal request built as a new object still counts as the same
     * request.
     */
    private boolean isSameRequest(ScanReport request) {
        return request != null && request.equals(lastRequest);
    }

    /**
     * Returns 0 before any result exists, which LocationPolicy.isExpired receives as the last
     * location time.
     */
    final long getLastLocationTime() {
        return lastLocation != null ? lastLocation.getLastTimestamp() : 0L;
    }

    public boolean isLocating() {
        return locating;
    }
}
