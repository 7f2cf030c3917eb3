package in.ubee.private_;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import in.ubee.api.exception.InvalidFloorException;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.models.Location;
import in.ubee.api.ui.listener.OnMapViewLoadListener;
import in.ubee.api.ui.views.InternalIndoorMapView;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads a retail's maps on one background worker and reports results to the listener on the main
 * thread.
 */
public final class IndoorMapViewManager {

    private final ThreadPoolExecutor executor;
    private final LinkedBlockingQueue<Runnable> taskQueue;
    final Handler mainHandler;
    final InternalIndoorMapView mapView;

    List<RetailMap> maps;

    SparseArray<RetailMap> mapsByFloor;
    HashMap<String, RetailMap> mapsByName;
    RetailMap currentMap;
    Retail retail;

    private Integer currentFloor;
    private OnMapViewLoadListener loadListener;

    private boolean destroyed;
    AssetMapStorage mapCache;

    Thread extrasThread;

    public IndoorMapViewManager(InternalIndoorMapView mapView) {
        this.mapView = mapView;
        taskQueue = new LinkedBlockingQueue<>();
        // One worker with an unbounded queue runs loads one at a time in submit order. clearTasks
        // drops queued loads but not the one already running.
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, taskQueue);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Set the map that should be displayed by the map view.
     */
    public void setRetailMap(RetailMap retailMap) {
        if (!ensureRetailLoaded("SetRetailMap")) {
            return;
        }
        // Resolves the map to its index in the sorted list by retail map id. An unknown map gives
        // null, which validateFloor rejects.
        Integer selectedFloor = indexOfMap(this.maps, retailMap);
        if (!validateFloor(selectedFloor, " a map with floor " + retailMap.getFloor())) {
            return;
        }
        currentFloor = selectedFloor;
        // Drops any loads still queued so that only the latest selection gets loaded.
        clearTasks();
        executor.submit(new MapImageLoader(this, currentFloor, loadListener, retail));
    }

    /**
     * Go to the next floor.
     * A 'next floor' only exists if there's a retailMap with a floor higher than
     * the current one.
     */
    public void nextFloor() {
        if (!ensureRetailLoaded("NextFloor")) {
            return;
        }
        // With no floor selected, starting at -1 makes the first call load index 0.
        if (currentFloor == null) {
            currentFloor = -1;
        }
        // currentFloor is an index into maps, not a floor number. With 3 maps the valid values are
        // 0 to 2.
        if (validateFloor(currentFloor + 1, "a next floor")) {
            currentFloor++;
            clearTasks();
            executor.submit(new MapImageLoader(this, currentFloor, loadListener, retail));
        }
    }

    /**
     * Go to the previous floor.
     * A 'previous floor' only exists if there's a retailMap with a floor lower than
     * the current one.
     */
    public void previousFloor() {
        if (!ensureRetailLoaded("PreviousFloor")) {
            return;
        }
        // With no floor selected, starting at 1 makes the first call load index 0.
        if (currentFloor == null) {
            currentFloor = 1;
        }
        if (validateFloor(currentFloor - 1, "a previous floor")) {
            currentFloor--;
            clearTasks();
            executor.submit(new MapImageLoader(this, currentFloor, loadListener, retail));
        }
    }


    public Retail getRetail() {
        return retail;
    }

    /**
     * Retrieves a map via floor
     *
     * @param floor the targeted floor
     * @return the {@link RetailMap}, or null if the floor isn't found.
     */
    public RetailMap getMapByFloor(int floor) {
        // Keys are floor numbers, unlike currentFloor, which is a list index. mapsByFloor stays
        // null until a retail with at least one map has loaded.
        return mapsByFloor.get(floor);
    }

    /**
     * Retrieves a map via its retailMapId
     *
     * @param mapId the targeted map id
     * @return the {@link RetailMap}, or null if the map isn't found.
     */
    public RetailMap getMapByName(String mapId) {
        return mapsByName.get(mapId);
    }

    /**
     * Errors go to the listener instead of being thrown. The check fails when no retail is set or
     * the map list has not arrived yet.
     */
    boolean ensureRetailLoaded(String operation) {
        if (retail == null) {
            UbeeAPIException ex = new UbeeAPIException("You need to load a retail before using this operation (" + operation + ")");
            notifyError(loadListener, ex);
            return false;
        } else if (maps == null) {
            UbeeAPIException ex = new UbeeAPIException("Retail not loaded. Wait the setRetail to finish before using this operation (" + operation + ")");
            notifyError(loadListener, ex);
            return false;
        }
        return true;
    }

    private boolean validateFloor(Integer floor, String message) {
        if (!isValidFloorIndex(floor)) {
            InvalidFloorException ex = new InvalidFloorException("The retail does not have " + message);
            notifyError(loadListener, ex);
            return false;
        }
        return true;
    }


    /**
     * Set/download the retail to show and a listener for when the download has finished or if an
     * error occurred.
     *
     * @param retail   the initial retail to show
     * @param listener The listener to trigger when the download has finished or if an error occurred.
     */
    public void setRetail(Retail retail, OnMapViewLoadListener listener) {
        this.loadListener = listener;
        // retail must be non-null. The map storage is per retail id, and resetting currentFloor
        // makes next and previous start from the first map.
        this.retail = retail;
        maps = null;
        clearTasks();
        Context ctx = mapView.getContext();
        mapCache = new AssetMapStorage(ctx, retail.getRetailId());
        currentFloor = null;
        executor.submit(new RetailMapsLoader(this, retail, loadListener));
    }

    public void setLoadListener(OnMapViewLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Linear scan that returns the first map on that floor, or null. It throws if maps has not
     * loaded yet.
     */
    public RetailMap findMapByFloor(int floor) {
        for (RetailMap map : this.maps) {
            if (map.getFloor() == floor) {
                return map;
            }
        }
        return null;
    }

    /**
     * Errors are logged only in verbose mode and delivered on the main thread. They are dropped
     * when there is no listener or the manager is inactive.
     */
    void notifyError(final OnMapViewLoadListener listener, final UbeeAPIException exception) {
        if (DebugFlags.isVerboseEnabled()) {
            Log.w("IndoorMapViewManager", "Warning: " + exception.getClass().getName() + ". Cause " + exception.getMessage());
        }
        if (listener != null && isActive()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadError(exception);
                }
            });
        }
    }

    /**
     * Matches maps by retail map id rather than by identity, and returns null when the map is
     * absent.
     */
    private Integer indexOfMap(List<RetailMap> mapList, RetailMap map) {
        int index = 0;
        for (RetailMap m : mapList) {
            if (m.getRetailMapId().equals(map.getRetailMapId())) {
                return index;
            }
            index++;
        }
        return null;
    }

    private boolean isValidFloorIndex(Integer index) {
        return (index != null && index >= 0 && index < maps.size());
    }

    /**
     * Checks if a {@link Location} belongs to the current retail displayed in this view.
     *
     * @param location The location that may belong to the current retail or not.
     * @return If the location belongs to the same retail as this view.
     */
    public boolean isLocationInRetail(Location location) {
        // A null location counts as inside the retail. The result is false whenever no retail is
        // set.
        return retail != null && (location == null || retail.getRetailId().equals(location.getRetailId()));
    }

    private void clearTasks() {
        taskQueue.clear();
    }

    public boolean isActive() {
        return !destroyed && mapView != null;
    }

}
