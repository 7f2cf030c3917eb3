/*
 * Collects Wi-Fi scans and activity readings while the user is at a known retail location. It
 * turns them into segments written to a primary log store, records the access points seen in a
 * secondary store, and schedules uploads of both. Scans and activities build up in currentBatch
 * and accessPoints until a retail change or expiry, or stopCollecting, writes them out through
 * logWifiInfo and flushSegments and closes both stores. trySend starts a LogUploader thread when
 * the rate, connectivity and size limits allow, and that thread calls finishIfStopped when it ends
 * so that a pending stop can complete.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import in.ubee.api.location.LocationApi;
import in.ubee.models.LocationResult;
import in.ubee.models.ScanReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Handles scheduling of log upload operations.
 * <p/>
 * Public methods on this class should be synchronized, since they will be called across threads.
 */
public class CrowdSourcingManager implements LocationCallback, Thread.UncaughtExceptionHandler {
    private static final String LOG_TAG = CrowdSourcingManager.class.getSimpleName();

    private Context context;
    /**
     * Timing, size and distance limits consulted on every decision; CrowdSourcingSettings supplies
     * the defaults.
     */
    private CrowdSourcingSettings settings;
    private String deviceId;
    private String clientId;

    /**
     * Told to stop once collecting has ended and no upload is running, and receives exceptions
     * from the upload thread.
     */
    private IndoorLocationManager callback;

    /**
     * Segments go to primaryStore, capped at maxLogStorage bytes, and access point records go to
     * secondaryStore, capped at maxWifiInfoStorage; uploads pair files from both stores by session
     * name.
     */
    private LogFileManager primaryStore;
    private LogFileManager secondaryStore;
    /**
     * Location stamped on every segment written. Latitude and longitude are NaN when only a retail
     * id was known, and retailTimeMillis is when the retail id was last set or confirmed.
     */
    private String retailId;
    private float latitude;
    private float longitude;
    private long retailTimeMillis;

    /**
     * Scans and activity readings not yet written; lastSampleTime is the end time of the last
     * accepted activity and is used to detect gaps.
     */
    private Segment currentBatch;
    private double lastSampleTime;

    /**
     * Set whenever sendLogs runs, even with nothing to send, so the transmission interval also
     * throttles empty attempts.
     */
    private long lastUploadTime;
    private LogUploader uploadThread;

    /**
     * Access points seen since the last retail change, keyed by app id; a later scan of the same
     * id replaces the earlier record, and the TreeMap yields them in key order.
     */
    private Map<Long, AppRecord> accessPoints;

    /**
     * Set by stopCollecting and cleared by startCollecting. While set, scan data, location results
     * and samples are all ignored.
     */
    private boolean stopped;
    /**
     * Cleared only once collecting has stopped and no upload thread is alive, so a running upload
     * keeps the manager reported as active.
     */
    private boolean active;

    public CrowdSourcingManager(Context context, IndoorLocationManager callback) {
        initialize(context, callback);
    }

    /**
     * Settings and both stores are built before trySend because it reads them; with lastUploadTime
     * at zero the transmission interval does not hold back this first attempt.
     */
    private void initialize(Context context, IndoorLocationManager callback) {
        this.context = context;
        deviceId = DeviceIds.getOrCreateDeviceId(context);
        settings = CrowdSourcingSettings.getPreferences(context);
        clientId = LocationApi.getInstance(context).getTag();

        this.callback = callback;

        File primaryDir = StorageDirs.getPrimaryDir(context);
        primaryStore = new LogFileManager(primaryDir);
        primaryStore.setMaxSize(settings.getMaxLogStorage());

        File secondaryDir = StorageDirs.getSecondaryDir(context);
        secondaryStore = new LogFileManager(secondaryDir);
        secondaryStore.setMaxSize(settings.getMaxWifiInfoStorage());

        retailId = null;

        currentBatch = new Segment(null);
        lastSampleTime = 0;
        retailTimeMillis = 0;

        lastUploadTime = 0;
        uploadThread = null;

        accessPoints = new TreeMap<>();

        // Try sending immediately, which may upload logs that were left over from before.
        trySend();

        // Set only after the startup upload attempt; stopped keeps its default false, so
        // collection starts at once.
        active = true;
    }

    /**
     * Clears stopped and starts from an empty batch and access point map, while the current retail
     * id and its timestamp are kept.
     */
    public synchronized void startCollecting() {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(LOG_TAG, "Starting CrowdSourcing...");
        }

        active = true;
        stopped = false;

        accessPoints.clear();
        currentBatch = new Segment(null);
    }

    /**
     * Writes out what was gathered under the current retail id and closes both stores. If an
     * upload thread is still alive, deactivation is left to finishIfStopped, which that thread
     * calls when it ends.
     */
    public synchronized void stopCollecting() {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(LOG_TAG, "Stopping CrowdSourcing...");
        }

        stopped = true;

        logWifiInfo();
        flushSegments();

        primaryStore.closeLog();
        secondaryStore.closeLog();

        if (uploadThread == null || !uploadThread.isAlive()) {
            active = false;
            callback.stopIfIdle();
        }
    }

    /**
     * Ignored while stopped or when the report has no measures. Otherwise each access point is
     * recorded for logWifiInfo, and the whole scan is appended to the batch as one WifiScan.
     */
    public synchronized void handleLocationData(ScanReport scanResults) {
        if (stopped || !scanResults.hasMeasures()) {
            return;
        }

        // Drop the retail id when it has not been confirmed for a while.
        if (retailId != null &&
                System.currentTimeMillis() - retailTimeMillis > settings.getMaxTimeWithoutRetail()) {
            // Example: with the 10-minute default, a retail id last confirmed 11 minutes ago is
            // dropped here, which first flushes the batch under the old id. Later scans then
            // gather in a batch that is discarded unless a retail id is set again.
            updateRetail(null);
        }

        if (DebugFlags.isDebugEnabled()) {
            Log.d(LOG_TAG, "CrowdSourcing has received LocationData");
        }

        for (WifiAp wifiAp : scanResults.getMeasures()) {
            AppRecord ap = new AppRecord(wifiAp, scanResults.getInTimestamp());
            accessPoints.put(ap.getAppId(), ap);
        }

        WifiScan wifiScan = WifiScan.fromScanResults(
                scanResults.getMeasures(), scanResults.getInTimestamp());
        currentBatch.addSample(wifiScan);
    }

    /**
     * Decides where data is attributed: a brief null retail id is ignored, the same retail id only
     * refreshes its timestamp, and anything else goes through changeLocation.
     */
    public synchronized void handleLocationResult(LocationResult locationResult) {
        if (stopped) {
            return;
        }

        // Example: with the 10-minute default, a null retail id arriving 4 minutes after the last
        // confirmation is ignored. One arriving 12 minutes after falls through and, since it
        // differs from the current id, clears it.
        if (locationResult.getRetailId() == null && retailId != null &&
                System.currentTimeMillis() - retailTimeMillis < settings.getMaxTimeWithoutRetail()) {
            // Ignore temporary null retail id.
            if (DebugFlags.isDebugEnabled()) {
                Log.d(LOG_TAG, "CrowdSourcing has received retail id null, but had a valid one " +
                        (System.currentTimeMillis() - retailTimeMillis) /
                                TimeUnit.SECONDS.toMillis(1) + " seconds ago");
            }
            return;
        }

        // Also matches when both ids are null, leaving nothing to refresh.
        if (isSameRetail(locationResult.getRetailId())) {
            if (locationResult.getRetailId() != null) {
                retailTimeMillis = System.currentTimeMillis();
            }

            return;
        }

        if (DebugFlags.isDebugEnabled()) {
            Log.d(LOG_TAG, "CrowdSourcing has received LocationResult");
        }

        // Coordinates are narrowed to float; when either one is missing, the location is stored as
        // NaN.
        if (locationResult.getLatitude() != null && locationResult.getLongitude() != null) {
            changeLocation(locationResult.getRetailId(),
                    (float) locationResult.getLatitude().doubleValue(),
                    (float) locationResult.getLongitude().doubleValue());
        } else {
            updateRetail(locationResult.getRetailId());
        }
    }

    /**
     * Appends an activity reading to the batch. A reading that starts more than
     * maxSecsBetweenSteps after the previous one ended first writes out the old batch, so no
     * segment spans that gap; with the default 10, a previous end of 100 and a start of 112
     * triggers a flush.
     */
    @Override
    public synchronized void onActivity(LocationActivityEvent currentAct) {
        if (stopped || !currentAct.isValid()) {
            return;
        }

        // Flush the segment when the gap since the last sample is too long.
        if (currentAct.getStartTime() - lastSampleTime > settings.getMaxSecsBetweenSteps()) {
            flushSegments();
            currentBatch = new Segment(null);
        }

        // Drop the retail id when it has not been confirmed for a while.
        if (retailId != null &&
                System.currentTimeMillis() - retailTimeMillis > settings.getMaxTimeWithoutRetail()) {
            updateRetail(null);
        }

        currentBatch.addReading(currentAct);
        lastSampleTime = currentAct.getEndTime();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Installed on the upload thread in sendLogs; forwards that thread's failures to the
     * IndoorLocationManager.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        callback.uncaughtException(t, e);
    }

    /**
     * Called by LogUploader at the end of its run, so a stop requested during the upload can
     * complete.
     */
    public synchronized void finishIfStopped() {
        if (stopped) {
            active = false;
            callback.stopIfIdle();
        }
    }

    /**
     * NaN coordinates mark that no position is known for the new retail id.
     */
    private void updateRetail(String retailId) {
        changeLocation(retailId, Float.NaN, Float.NaN);
    }

    /**
     * Access points and segments are written under the old retail id and location before the
     * fields change, and both stores are closed before trySend so the upload sees finished files.
     * A null retail id leaves retailTimeMillis unchanged.
     */
    private void changeLocation(String retailId, float latitude, float longitude) {
        logWifiInfo();
        accessPoints.clear();

        flushSegments();
        primaryStore.closeLog();
        secondaryStore.closeLog();

        trySend();

        this.retailId = retailId;
        this.latitude = latitude;
        this.longitude = longitude;
        currentBatch = new Segment(null);

        if (retailId != null) {
            retailTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Writes nothing without a retail id; the records are then lost when changeLocation or
     * startCollecting clears the map.
     */
    private void logWifiInfo() {
        if (retailId != null && !accessPoints.isEmpty()) {
            if (DebugFlags.isDebugEnabled()) {
                Log.d(LOG_TAG, "Logging new wifi info from: " + accessPoints.size() +
                        " access points");
            }

            secondaryStore.writeAccessPoints(retailId, accessPoints.values());
        }
    }

    /**
     * Splits the batch into segments tagged with the current retail id and location; without a
     * retail id the batch is discarded. Points are appended until an empty point, or one whose
     * centroid length reaches maxDistanceBetweenScans, closes the segment, adding only its key
     * scan. A segment is written only with at least minFootprintsInSegment points, 3 by default.
     */
    private void flushSegments() {
        if (retailId == null) {
            currentBatch = new Segment(null);
            return;
        }

        Segment newPoint = new Segment(retailId, latitude, longitude);
        List<LocationSegment> points = currentBatch.getPoints();

        double lastTimestamp = 0;
        for (int i = 0; i < points.size(); ++i) {
            LocationSegment locationSegment = points.get(i);

            // Determine if an empty point is closely followed by a non-empty one.
            boolean hasValidNeighbors = false;
            // An empty point is bridged, and then skipped entirely, when the next non-empty point
            // starts within maxSecsBetweenSteps of the end of the last non-empty point seen.
            // Example with limit 10: previous end 100 and next start 105 bridge; a next start of
            // 115 closes the segment. Before any non-empty point, lastTimestamp is zero.
            if (locationSegment.isEmpty()) {
                LocationSegment before = null;
                for (int j = i + 1; j < points.size(); ++j) {
                    if (!points.get(j).isEmpty()) {
                        before = points.get(j);
                        break;
                    }
                }
                hasValidNeighbors = before != null &&
                        before.getSamples().get(0).getStartTime() - lastTimestamp <=
                                settings.getMaxSecsBetweenSteps();
            } else {
                lastTimestamp = locationSegment.getSamples().get(
                        locationSegment.getSamples().size() - 1).getEndTime();
            }

            // Empty or distant points close the current segment unless they are bridged.
            if (locationSegment.isEmpty() ||
                    locationSegment.getCentroid().length() >= settings.getMaxDistanceBetweenScans()) {
                // A distant non-empty point always closes the segment, because hasValidNeighbors
                // stays false for it.
                if (!hasValidNeighbors) {
                    newPoint.addSample(locationSegment.getKey());

                    if (newPoint.getPoints().size() >= settings.getMinFootprintsInSegment()) {
                        primaryStore.writeSegment(newPoint);
                    }

                    newPoint = new Segment(retailId, latitude, longitude);
                }
            } else {
                newPoint.addPoint(locationSegment);
            }
        }

        // Writes the trailing segment that no closing point ended.
        if (newPoint.getPoints().size() >= settings.getMinFootprintsInSegment()) {
            primaryStore.writeSegment(newPoint);
        }
    }

    /**
     * Uploads only when the transmission interval has passed since the last attempt and no upload
     * thread is alive. The device must also be connected, the oldest primary log at least
     * minCollectTime old, and either Wi-Fi in use or the primary store under
     * maxTransferenceOver3g. Example: on a mobile connection with the 30720-byte default, 40 kB of
     * logs waits for Wi-Fi.
     */
    private void trySend() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastUploadTime < settings.getTimeBetweenTransmissions() ||
                (uploadThread != null && uploadThread.isAlive())) {
            return;
        }

        if (NetworkUtils2.isConnected(context)) {
            primaryStore.deleteEmptyFiles();

            if (currentTime - primaryStore.getOldestTimestamp() < settings.getMinCollectTime() ||
                    !(NetworkUtils2.isWifi(context) ||
                            primaryStore.getTotalSize() < settings.getMaxTransferenceOver3g())) {
                return;
            }

            sendLogs();
        }
    }

    /**
     * Groups files by the primary store's session names, putting the secondary store's files for
     * the same session after the primary ones. Secondary files whose session has no primary entry
     * are left out of this upload.
     */
    private void sendLogs() {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(LOG_TAG, "Crowdsourcing is sending logs");
        }

        List<Pair<String, List<File>>> logs = new ArrayList<>();
        List<String> sessionNames = primaryStore.listSessionNames();
        for (String sessionName : sessionNames) {
            List<File> files = primaryStore.listLogFiles(sessionName);
            files.addAll(secondaryStore.listLogFiles(sessionName));
            logs.add(new Pair<>(sessionName, files));
        }

        // No thread starts when there are no sessions, but lastUploadTime is still updated below.
        if (logs.size() != 0) {
            uploadThread = new LogUploader(this, deviceId, clientId, logs);
            uploadThread.setUncaughtExceptionHandler(this);
            uploadThread.start();
        }

        lastUploadTime = System.currentTimeMillis();
    }

    /**
     * Reference equality covers two nulls; otherwise both must be non-null and equal by compareTo.
     */
    private boolean isSameRetail(String otherRetailId) {
        return retailId == otherRetailId || (retailId != null && otherRetailId != null &&
                retailId.compareTo(otherRetailId) == 0);
    }
}
