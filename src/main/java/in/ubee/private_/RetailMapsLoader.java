/*
 * Loads a retail's map list on the manager's worker thread, from the asset cache or else the
 * config API. It sorts the list by floor and publishes it on the manager, along with lookups by
 * floor and by map id. It then tells the listener on the main thread and starts ExtrasLoader for
 * stores and routes. An empty list or a mapping failure becomes RetailMapsUnavailableException.
 */
package in.ubee.private_;

import android.util.SparseArray;

import in.ubee.api.Ubee;
import in.ubee.api.exception.RetailMapsUnavailableException;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.ui.listener.OnMapViewLoadListener;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;
import in.ubee.models.exceptions.InvalidMappingException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

class RetailMapsLoader implements Runnable {
    final Retail retail;
    final OnMapViewLoadListener listener;
    final IndoorMapViewManager manager;

    public RetailMapsLoader(IndoorMapViewManager manager, Retail retail, OnMapViewLoadListener listener) {
        this.manager = manager;
        this.retail = retail;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            JSONObject retailJson = manager.mapCache.loadRetailMaps();
            if (retailJson == null) {
                retailJson = Ubee.getRetailConfig(manager.mapView.getContext(), retail.getRetailId());
            }
            final List<RetailMap> retailMaps = RetailMap.fromJson2(retailJson);
            // Sorting makes list positions follow floor order, which the manager's next and
            // previous floor steps rely on, and lets append below add keys in rising order.
            Collections.sort(retailMaps, RetailMap.floorComparator());
            manager.maps = retailMaps;
            manager.retail = retail;
            // Once maps is set, ensureRetailLoaded passes, so floor operations can run even when
            // the list turns out to be empty.
            if (manager.maps.size() > 0) {
                manager.mapsByFloor = new SparseArray<>(retailMaps.size());
                manager.mapsByName = new HashMap<>(retailMaps.size());
                for (RetailMap map : retailMaps) {
                    manager.mapsByFloor.append(map.getFloor(), map);
                    manager.mapsByName.put(map.getRetailMapId(), map);
                }
                // ExtrasLoader starts only when there is a listener and the manager is active.
                if (manager.isActive() && listener != null) {
                    manager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRetailLoaded(retail, retailMaps);
                        }
                    });
                    manager.extrasThread = new ExtrasLoader(manager, retail, listener);
                    manager.extrasThread.start();
                }
            } else {
                RetailMapsUnavailableException ex = new RetailMapsUnavailableException(
                        "The selected retail does not have maps");
                manager.notifyError(listener, ex);
            }
        } catch (UbeeAPIException ex) {
            manager.notifyError(listener, ex);
        } catch (InvalidMappingException e) {
            RetailMapsUnavailableException ex = new RetailMapsUnavailableException(
                    "Internal server error (InvalidJSONMappingException), with code message (" + e.getMessage() + ")");
            manager.notifyError(listener, ex);
        }
    }
}
