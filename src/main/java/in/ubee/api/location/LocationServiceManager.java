/*
 * Drives one run of the location service. A scan manager produces scan reports, which are passed
 * to a locate manager; its results go to an indoor location manager, and finished locations come
 * back through handleLocation to be throttled and broadcast through a dispatcher. start() must run
 * before scans arrive, because it creates these collaborators, keeps ones still running, and
 * registers a connectivity receiver that asks for a new scan when the network returns. Activity
 * events, accuracy type and goals tune how often requests are granted, and a shutdown timer or a
 * fatal error stops every provider and then the service once none is running.
 */
package in.ubee.api.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.models.ScanReport;
import in.ubee.private_.Accuracy;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.IndoorLocationManager;
import in.ubee.private_.LocateCallback;
import in.ubee.private_.LocateManager;
import in.ubee.private_.LocationActivityEvent;
import in.ubee.private_.LocationCallback;
import in.ubee.private_.LocationPolicy;
import in.ubee.private_.NetworkUtils2;
import in.ubee.private_.ScanCallback;
import in.ubee.private_.ScanManager;
import in.ubee.private_.ServiceConfig;
import in.ubee.private_.TimedTask;
import in.ubee.private_.WorkerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationServiceManager implements LocationCallback,LocateCallback,ScanCallback {
    /**
     * Time isActive last granted a request; it starts at zero, so the first check sees a very
     * large gap.
     */
    private long lastRequestTime;
    private LocationResult lastLocation;
    private TimedTask shutdownTimer;
    private LocationService service;
    private final WorkerThread executor;
    private IndoorLocationManager locationRequester;
    private LocateManager connectivity;
    private ScanManager networkProvider;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Updated by the connectivity receiver; a change from false to true starts a new request.
     */
    boolean hasInternet;
    /**
     * Counts activity events since the last scan report that had measures; isActive treats fewer
     * than 5 as idle.
     */
    private int activityCount;
    private List<Location> locationGoals = new ArrayList<Location>();
    private Accuracy locationType;
    private LocationDispatcher locationCallback;
    /**
     * Set by startRequest, passed to the next locate call only, then cleared in deliver.
     */
    private boolean locationServiceManagerStart;
    /**
     * Time of the last broadcast, used to space broadcasts by minIntervalMs.
     */
    private long lastLocationTime;

    public LocationServiceManager(LocationService service, WorkerThread executor){
        this.service = service;
        this.executor = executor;
    }

    /**
     * Can be called on a running manager: the dispatcher and the indoor manager are kept once set,
     * while the locate and scan managers are rebuilt only when missing or no longer running.
     */
    public void start(LocationService service,LocationDispatcher locationCallback){
        hasInternet = NetworkUtils2.isConnected(service);
        this.service = service;
        if(this.locationCallback == null){
            this.locationCallback = locationCallback;
        }
        if(locationRequester == null){
            locationRequester = new IndoorLocationManager(service,this);
        }
        if(connectivity == null || !connectivity.isLocating()){
            connectivity = new LocateManager(service);
            connectivity.setListener(this);
        }
        if(networkProvider == null || !networkProvider.isRunning()){
            networkProvider = new ScanManager(service);
            networkProvider.start(this);
        }
        if(connectivityReceiver == null){
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        boolean newStatus = NetworkUtils2.isConnected(context);
                        if(DebugFlags.isDebugEnabled())
                            if(hasInternet != newStatus )
                                Log.d("LocationServiceManager", "Internet connection changed: " + newStatus);

                        if(! hasInternet && newStatus){
                            startRequest();
                        }
                        hasInternet = newStatus;
                    } catch (Throwable t) {
                        Thread thread = Thread.currentThread();
                        uncaughtException(thread, t);
                    }

                }
            };
            // Passing the executor's handler makes onReceive run on the worker thread instead of
            // the main thread.
            service.registerReceiver(connectivityReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION),null ,executor.getHandler());
        }
    }

    @Override
    public void deliver(ScanReport scanReport, LocationFixMap fixMap) {
        LocationPolicy.onGpsLocation(scanReport, fixMap);
        if(scanReport.hasMeasures()){
            // Measures reset the count, so a non-FINE isActive check needs five new activity
            // events, or a full minute, before it grants again.
            activityCount = 0;
        }
        // Once the shutdown delay has run out, the report is dropped and everything stops instead
        // of locating.
        if(isShutdownDue()){
            stop();
            return;
        }
        connectivity.locate(scanReport,fixMap, locationType, locationServiceManagerStart);
        // The start flag marks only the first locate after startRequest.
        locationServiceManagerStart = false;
        locationRequester.onPathUpdate(scanReport);
    }

    @Override
    public void onLocateResult(LocationResult locationResult, ScanReport scanReport, LocationFixMap locationFixMap) {
        if (locationResult != null)
            Log.d("LocationSdk", "Location Received. [Indoor:" + locationResult.hasPrecision()+ "] [Outdoor:" + locationResult.hasLocation()+ "] [Known retail:" +locationResult.hasRetailId() + "]");
        // A null result is not logged but still goes to the policy and the indoor manager.
        LocationPolicy.onLocation(locationResult, locationFixMap);
        locationRequester.start(locationResult, locationFixMap);
    }

    public void handleLocation(final LocationResult locationResult, final LocationFixMap locationFixMap) {
        dispatchLocation(locationResult, locationFixMap);
    }

    private void dispatchLocation(LocationResult locationResult,LocationFixMap locationFixMap) {
        // The stored last location is replaced for every result, whether or not it ends up
        // broadcast.
        updateLastLocation(locationResult);
        notifyCallback(locationResult, locationFixMap);
    }



    @Override
    public void onActivity(LocationActivityEvent event) {
        activityCount++;
    }

    private void notifyCallback(LocationResult locationResult,LocationFixMap locationFixMap) {
        if (locationCallback != null) {
            long currentTime = System.currentTimeMillis();
            // With FINE the gap is 100 ms: after a broadcast at 1000 ms, a result at 1050 is
            // dropped and one at 1101 is sent; dropped results are not queued for later.
            if (currentTime - lastLocationTime > minIntervalMs()) {
                locationCallback.sendLocationBroadcast(service, locationResult, locationFixMap);
                lastLocationTime = currentTime;
            }
        }
    }

    private long minIntervalMs() {
        // Every type except FINE, including a null type, gets 500 ms; FINE allows 100 ms.
        long interval = 500;
        if (locationType != null) {
            switch (locationType) {
                case FINE: interval = 100; break;
            }
        }
        return interval;
    }



    private void updateLastLocation(LocationResult location) {
        if (locationType == Accuracy.SMART_TRACKING){
            long actualDelay = location.hasPrecision() && lastLocation != null && location.getRetailId().equals(lastLocation.getRetailId())
                    ? (long)(distanceToGoals(new Location(location)) / locationRequester.getMapProperties().getMapScale() * 1000)
                    : 0;
            long delay = Math.max(LocationPolicy.getInterval(service, locationType), actualDelay);
        }
        lastLocation = location;
    }

    /**
     * An empty list, as before any goal is set, yields Double.MAX_VALUE.
     */
    private double distanceToGoals(Location location) {
        double distance = Double.MAX_VALUE;
        for (Location goal : locationGoals) {
            double dist = location.distanceTo(goal);
            if (dist < distance)
                distance = dist;
        }
        return distance;
    }

    // FINE only waits for the interval; other types also need enough activity or a full minute
    @Override
    public boolean isActive() {
        boolean isActive;
        // With a 10 s interval and 12 s since the last grant: a non-FINE type with 3 activity
        // events is refused until 60 s pass, with 5 events it is granted, and FINE is granted at
        // 12 s whatever the count.
        long diff = System.currentTimeMillis() - lastRequestTime;
        long interval = LocationPolicy.getInterval(service, locationType);
        if(locationType == Accuracy.FINE && diff > interval){
            isActive = true;
            // Granting resets the clock, so the next request again waits a full interval.
            lastRequestTime = System.currentTimeMillis();
        }
        else if(diff < interval || (activityCount < 5 && diff < 60000)){
            isActive = false;
        }
        else {
            isActive = true;
            lastRequestTime = System.currentTimeMillis();
        }
        return isActive;
    }

    public void startRequest() {
        locationServiceManagerStart = true;
        // Requires networkProvider, so start() has to run first.
        networkProvider.requestScan(LocationPolicy.isDue(service));
    }

    public void setLocationType(Accuracy locationType){
        this.locationType = locationType;
        // The indoor manager learns of the new type only if start() has already created it.
        if(locationRequester != null) locationRequester.onWifiScan(this.locationType);
        if(DebugFlags.isDebugEnabled())
            Log.d("LocationServiceManager", "The current location type is " + this.locationType);
    }

    public void setLocationGoals(List<Location> locationGoals){
        // The list is kept by reference, so later changes the caller makes to it are seen by
        // distanceToGoals.
        this.locationGoals = locationGoals;
        if(DebugFlags.isDebugEnabled())
            Log.d("LocationServiceManager", "There is " + locationGoals.size() + " new location goals");
    }

    public void stop() {
        if(DebugFlags.isDebugEnabled()) Log.d("LocationServiceManager","Stop Command Called");
        // The timer is cancelled first so it does not fire stop again later; the running providers
        // are stopped next, and onCancel ends the service once none still reports running.
        if(shutdownTimer != null)stopShutdownTimer();
        if(networkProvider != null && networkProvider.isRunning())networkProvider.stop();
        if(connectivity != null && connectivity.isLocating())connectivity.stop();
        if(locationRequester != null)locationRequester.destroy();
        onCancel();
    }
    @Override
 public void uncaughtException(Thread thread, Throwable ex) {
        if (DebugFlags.isDebugEnabled())
            Log.e("LocationServiceManager", "Critical Error Detected on " + thread.getName()
                    + ". Stopping LocationService");

        // The error is reported before stop() tears down the providers.
        CrashReporter.report(service, "LocationServiceManager", ex);
        stop();
    }

    // Stops the service once no provider is running anymore
    @Override
    public void onCancel() {
        boolean anyProvider = false;
        if (networkProvider != null)
            anyProvider |= networkProvider.isRunning();
        if (connectivity != null)
            anyProvider |= connectivity.isLocating();
        if (locationRequester != null)
            anyProvider |= locationRequester.isStarted();

        if (!anyProvider) {
            // Any exception from unregistering is swallowed so stopSelf still runs; the field is
            // cleared only when unregistering succeeds.
            if (connectivityReceiver != null)
                try {
                    service.unregisterReceiver(connectivityReceiver);
                    connectivityReceiver = null;
                } catch (Exception e) {
                }

            service.stopSelf();
        }
    }


    /**
     * Synchronized with startShutdownTimer so a cancel and a restart cannot interleave on the
     * shared field.
     */
    public synchronized void stopShutdownTimer() {
        if (shutdownTimer != null) {
            shutdownTimer.cancel();
            if(DebugFlags.isDebugEnabled())
                Log.d("LocationServiceManager", "The shutdown timer has stopped");
            shutdownTimer = null;
        }
    }
    /**
     * Starting again replaces any pending timer. The getServiceDurationWithoutListeners value is the delay in milliseconds;
     * the log shows it divided by 1000 as seconds.
     */
    public synchronized void startShutdownTimer() {
        if (shutdownTimer != null)
            shutdownTimer.cancel();
        if(DebugFlags.isDebugEnabled())
            Log.d("LocationServiceManager","The shutdown timer has started for "+ServiceConfig.getPreferences(service).getServiceDurationWithoutListeners()/1000+" seconds");
        shutdownTimer = new TimedTask() {
            @Override
            public void perform() {
                if(DebugFlags.isDebugEnabled())
                    Log.d("LocationServiceManager","The shutdown timer was fired ");
                stop();
            }
        };

        // When it fires, perform calls stop(), which cancels and clears shutdownTimer through
        // stopShutdownTimer.
        executor.postDelayed(shutdownTimer, ServiceConfig.getPreferences(service).getServiceDurationWithoutListeners(), TimeUnit.MILLISECONDS);
    }
    /**
     * Lets deliver stop early when the delay has passed but the posted timer has not run yet: with
     * a 30000 ms duration and a timer created 31000 ms ago it returns true. Without a timer it
     * returns false.
     */
    public boolean isShutdownDue() {
        return shutdownTimer != null
                && (System.currentTimeMillis() - shutdownTimer.getCreatedTime()) >= ServiceConfig
                          .getPreferences(service)
                        .getServiceDurationWithoutListeners();
    }
}
