/*
 * Loads store areas and, when routing is enabled, the route graph for a retail on its own named
 * thread. Each load reads the manager's asset cache first and makes a network request only when
 * the cache returns null, then hands the parsed result to the map view. The manager's active state
 * is checked before each stage. Failures are wrapped in StoresUnavailableException or
 * RouteUnavailableException and reported through the manager, which posts them to the listener on
 * the main thread.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeService;
import in.ubee.api.exception.RouteUnavailableException;
import in.ubee.api.exception.StoresUnavailableException;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.ui.listener.OnMapViewLoadListener;
import in.ubee.api.ui.views.InternalIndoorMapView;
import in.ubee.communication.exception.NetworkException;
import in.ubee.models.Retail;
import in.ubee.models.Store;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.resources.exception.UbeeException;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Runs outside the manager's single-thread executor, so it can overlap with map image loads queued
 * there.
 */
class ExtrasLoader extends Thread {
    private final Retail retail;
    private final OnMapViewLoadListener listener;
    final IndoorMapViewManager manager;

    public ExtrasLoader(IndoorMapViewManager manager, Retail retail, OnMapViewLoadListener listener) {
        super("Ubee IndoorMapView Extras Thread");
        this.manager = manager;
        this.retail = retail;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (manager.isActive()) {
            Context context = manager.mapView.getContext();
            // Without a context neither load can start, and the thread ends without reporting
            // anything.
            if (context != null) {
                InternalIndoorMapView.Options options = manager.mapView.getOptions();
                loadStores(context, retail, listener);
                // The route graph is only loaded when the options ask for it.
                if (manager.isActive() && options.isRoutingEnabled()) {
                    loadGraph(context, retail, listener);
                }
            }
        }
    }

    private void loadStores(Context ctx, Retail retail, OnMapViewLoadListener listener) {
        try {
            JSONObject storesJson = manager.mapCache.loadStores();
            if (storesJson == null) {
                // Fall back to the API if there are no cached stores
                storesJson = Ubee.getRetailTranslations(ctx, retail.getRetailId(), Locale.getDefault());
            }

            // Cached JSON and the API response go through the same parser, so both must share one
            // shape.
            List<Store> stores = Store.parseAreas(storesJson);
            manager.mapView.setStores(stores);

        } catch (InvalidMappingException e) {
            // Only the mapping failure's message is kept here; the cause itself is not attached.
            StoresUnavailableException ex = new StoresUnavailableException("Internal server error (InvalidJSONMappingException), with code message (" + e.getMessage() + ")");
            manager.notifyError(listener, ex);
        } catch (UbeeAPIException e) {
            StoresUnavailableException ex = new StoresUnavailableException("Stores request has failed", e);
            manager.notifyError(listener, ex);
        }
    }

    private void loadGraph(Context ctx, Retail retail, OnMapViewLoadListener listener) {
        try {
            JSONObject settingsJson = manager.mapCache.loadGraph();
            if (settingsJson == null) {
                UbeeService service = UbeeService.init(ctx);
                settingsJson = service.getRetailSettings(manager.mapView.getContext(), retail.getRetailId());
            }
            OperationTimer timer = new OperationTimer();
            if (manager.isActive()) {
                // Nodes are parsed and linked only if the manager is still active after the fetch;
                // otherwise the result is dropped without notice.
                List<MapNode> mapNodes = MapNode.parseNodes(settingsJson);
                List<GraphNode<MapNode>> graphNodes = MapNode.buildGraph(mapNodes);

                timer.log("Graph serialization", DebugFlags.isVerboseEnabled());

                manager.mapView.setGraph(new Path2<>(graphNodes));
            }

        } catch (UbeeException e) {
            // Network failures and other failures both become RouteUnavailableException, each with
            // its own message. NetworkException arrives undeclared from the request's error handler.
            RouteUnavailableException ex = e instanceof NetworkException ?
                    new RouteUnavailableException("Route request has failed", e) :
                    new RouteUnavailableException("Route is unavaialble", e);
            // notifyError posts only when the listener is non-null and the manager is active.
            manager.notifyError(listener, ex);
        }
    }
}
