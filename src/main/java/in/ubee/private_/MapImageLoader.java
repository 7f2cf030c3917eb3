/*
 * Loads and shows one retail map on the manager's single worker thread. It opens the map's SVG
 * from the asset cache or downloads it, and parses it off the main thread. It then posts to the
 * main thread to record the map as current, show it and call onRetailMapLoaded. The manager's
 * active state is checked before each stage, and errors go through notifyError.
 */
package in.ubee.private_;

import in.ubee.api.Ubee;
import in.ubee.api.exception.RetailMapImageInvalidException;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.exception.util.ExceptionMapping;
import in.ubee.api.ui.listener.OnMapViewLoadListener;
import in.ubee.models.MapSvgObject;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;
import in.ubee.models.exceptions.GenericException;

import java.io.InputStream;
import java.util.List;

class MapImageLoader implements Runnable {
    final OnMapViewLoadListener listener;
    final IndoorMapViewManager manager;
    /**
     * Position in the manager's floor-sorted maps list, not a floor number; the manager checks it
     * against the list size before submitting.
     */
    private final int index;
    private final Retail retail;

    public MapImageLoader(IndoorMapViewManager manager, int mapIndex, OnMapViewLoadListener listener, Retail retail) {
        this.manager = manager;
        this.listener = listener;
        index = mapIndex;
        this.retail = retail;
    }

    @Override
    public void run() {
        // The pool keeps one thread, so this name stays on that thread for later tasks too.
        Thread.currentThread().setName("Retail Map Image Loader");
        List<RetailMap> maps = manager.maps;
        if (!manager.ensureRetailLoaded("Load map at index " + index)) {
            return;
        }
        final RetailMap map = maps.get(index);
        try {
            // Checked again because setRetail sets maps to null, and it may do so while this task
            // is running.
            if (manager.isActive() && manager.ensureRetailLoaded("Switch to map " + map)) {
                InputStream imageStream = manager.mapCache.openMapSvg(map.getRetailMapId());

                // If there is no stored map, get the map from the server.
                if (imageStream == null) {
                    imageStream = Ubee.getRetailMapStream(manager.mapView.getContext(), retail.getRetailId(), map.getRetailMapId(), map.getVersion(), true);
                }
                if (manager.isActive()) {
                    final MapSvgObject svg = new MapSvgObject(imageStream);
                    if (manager.isActive()) {
                        manager.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (manager.isActive()) {
                                    try {
                                        manager.currentMap = map;
                                        manager.mapView.showRetailMap(map, svg);
                                        if (listener != null) {
                                            listener.onRetailMapLoaded(map);
                                        }
                                    } catch (RetailMapImageInvalidException e) {
                                        // Thrown by showRetailMap inside the posted task, so it
                                        // must be caught here; the outer try does not cover code
                                        // run on the main thread.
                                        manager.notifyError(listener, e);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } catch (UbeeAPIException ex) {
            manager.notifyError(listener, ex);
        } catch (GenericException exception) {
            // Other mapping failures are converted to the public exception type before they are
            // reported.
            UbeeAPIException converted = ExceptionMapping.toApiException(exception);
            manager.notifyError(listener, converted);
        }
    }
}
