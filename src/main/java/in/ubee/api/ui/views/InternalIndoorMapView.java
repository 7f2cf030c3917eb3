/*
 * Builds the map from three stacked child views: the map, a route overlay and the user's position.
 * Loading and floor changes go to an IndoorMapViewManager that is given this view. Data that
 * setStores and setGraph receive off the main thread is handed over with post. showRetailMap
 * records the map on display in currentMap, and routeTo checks that map against the user's floor
 * and the route graph before it draws. A balloon appears on a tap and a close-route dialog after a
 * route is drawn. Both are added as extra children and removed on the next tap or map change, or
 * when the dialog's button is pressed.
 */
package in.ubee.api.ui.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import in.ubee.api.exception.RetailMapImageInvalidException;
import in.ubee.api.models.Location;
import in.ubee.api.ui.listener.OnMapViewLoadListener;
import in.ubee.models.MapSvgObject;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;
import in.ubee.models.Store;
import in.ubee.private_.IndoorMapViewManager;
import in.ubee.private_.MapNode;
import in.ubee.private_.Path2;
import in.ubee.resources.ui.views.InteractiveView;
import in.ubee.resources.ui.views.MapView;

import java.util.List;

/**
 * Indoor map of a retail: the floor map with its stores, the user's position, the balloon of the
 * tapped store and the route from the user to it.
 */
public class InternalIndoorMapView extends InteractiveView {

    /**
     * What the view loads and offers besides the map.
     */
    public static class Options {
        /**
         * Defaults to true. routeTo reads it on each balloon click, so a change applies to the
         * next route request.
         */
        private boolean routingEnabled = true;

        public boolean isRoutingEnabled() {
            return routingEnabled;
        }

        public void setRoutingEnabled(boolean routingEnabled) {
            this.routingEnabled = routingEnabled;
        }
    }

    private final Options options = new Options();
    private IndoorMapViewManager manager;
    private MapView mapView;
    private RouteOverlayView routeView;
    private UserPositionView positionView;
    private StoreInfoView balloon;
    private DialogLayout closeRouteDialog;
    private RetailMap currentMap;

    /**
     * These four resource ids stay 0 until the host sets them. Each use checks for 0 and then
     * skips the balloon, the dialog or the message.
     */
    private int balloonLayoutResId;
    private int closeRouteLayoutResId;
    private int differentFloorsErrorStringId;
    private int routeNotAvailableErrorStringId;

    public InternalIndoorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InternalIndoorMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Children are added in this order. Under the default ViewGroup drawing order, the route draws
     * over the map and the position over both.
     */
    private void init(Context context) {
        manager = new IndoorMapViewManager(this);
        mapView = new MapView(context);
        routeView = new RouteOverlayView(context);
        positionView = new UserPositionView(context);
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(routeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(positionView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Loads the retail's maps and shows them; the listener hears of each step and of errors.
     */
    public void setRetail(Retail retail, OnMapViewLoadListener listener) {
        manager.setRetail(retail, listener);
    }

    public void setRetailMap(RetailMap retailMap) {
        manager.setRetailMap(retailMap);
    }

    public void nextFloor() {
        manager.nextFloor();
    }

    public void previousFloor() {
        manager.previousFloor();
    }

    public Options getOptions() {
        return options;
    }

    public void setBalloonLayoutResId(int balloonLayoutResId) {
        this.balloonLayoutResId = balloonLayoutResId;
    }

    public void setCloseRouteLayout(int closeRouteLayoutResId) {
        this.closeRouteLayoutResId = closeRouteLayoutResId;
    }

    public void setDifferentFloorsErrorStringId(int differentFloorsErrorStringId) {
        this.differentFloorsErrorStringId = differentFloorsErrorStringId;
    }

    public void setRouteNotAvailableErrorStringId(int routeNotAvailableErrorStringId) {
        this.routeNotAvailableErrorStringId = routeNotAvailableErrorStringId;
    }

    /**
     * Called from the loader thread, so the stores reach the map on the main thread.
     */
    public void setStores(final List<Store> stores) {
        post(new Runnable() {
            @Override
            public void run() {
                // Followed by invalidate so the new stores are drawn at once.
                mapView.setStores(stores);
                mapView.invalidate();
            }
        });
    }

    /**
     * Called from the loader thread, so the graph reaches the route view on the main thread.
     */
    public void setGraph(final Path2<MapNode> graph) {
        post(new Runnable() {
            @Override
            public void run() {
                routeView.setGraph(graph);
            }
        });
    }

    /**
     * The exception is thrown before any state changes, so a missing image leaves the previous
     * map, balloon and route data in place.
     */
    public void showRetailMap(RetailMap map, MapSvgObject svg) throws RetailMapImageInvalidException {
        if (svg == null) {
            throw new RetailMapImageInvalidException("No image was found for the selected retail map");
        }
        // currentMap is set first so that routeTo compares the user's floor against this map. The
        // open balloon belongs to the old map and is dropped.
        currentMap = map;
        removeBalloon();
        mapView.setMapData(map, svg);
        // The route overlay gets the same map and image as the map view, so route coordinates line
        // up with the drawn floor.
        routeView.setMapData(map, svg);
        setCenterView(mapView);
        centerOnView(mapView, true);
    }

    /**
     * Shows the user's position when it belongs to the retail on display.
     */
    public void setUserPosition(Location location) {
        // A location outside the retail is ignored, and positionView keeps its last accepted
        // position.
        if (manager.isLocationInRetail(location)) {
            positionView.setUserPosition(location);
            invalidate();
        }
    }

    @Override
    public void onPanned(float dx, float dy) {
    }

    /**
     * Each tap first removes any open balloon. A new one opens only when a store lies under the
     * point and a balloon layout id is set, so at most one balloon exists at a time.
     */
    @Override
    public void onTapAt(PointF pt) {
        mapView.onMapTap(pt);
        removeBalloon();
        Store store = mapView.findStoreAt(pt);
        if (store != null && balloonLayoutResId != 0) {
            showBalloon(store);
        }
    }

    @Override
    public void onLongPressAt(PointF pt) {
    }

    private void showBalloon(final Store store) {
        // Clicking the balloon asks routeTo for a route to this store. Route errors are then shown
        // inside this same balloon.
        balloon = new StoreInfoView(getContext(), store, balloonLayoutResId);
        balloon.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeTo(store);
            }
        });
        addView(balloon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        invalidate();
    }

    private void removeBalloon() {
        if (balloon != null) {
            removeView(balloon);
            balloon = null;
        }
    }

    /**
     * Draws the route from the user's position to the store, or tells in the balloon why there is
     * none.
     */
    void routeTo(Store store) {
        // Any missing prerequisite ends with the route-not-available message: routing off, no
        // graph yet, no known user position, or no map shown.
        Location user = positionView.getUserPosition();
        if (!options.isRoutingEnabled() || !routeView.hasGraph() || user == null || currentMap == null) {
            showRouteError(routeNotAvailableErrorStringId);
            return;
        }
        // The user's floor must resolve to the map on display. For example, a user on floor 2
        // while floor 1 is shown gets a map with a different id, so the different-floors message
        // appears and no route is drawn.
        RetailMap userMap = manager.getMapByFloor(user.getFloor());
        if (userMap == null || !userMap.getRetailMapId().equals(currentMap.getRetailMapId())) {
            showRouteError(differentFloorsErrorStringId);
            return;
        }
        // A result of 0 from findRoute counts as no route found.
        if (routeView.findRoute(user.toPointF(), userMap, store.toPointF(), currentMap) == 0) {
            showRouteError(routeNotAvailableErrorStringId);
            return;
        }
        // On success the balloon is removed, and the dialog becomes the way to clear the route.
        removeBalloon();
        showCloseRoute();
    }

    private void showRouteError(int stringId) {
        // Does nothing when no balloon is open or the string id is unset.
        if (balloon != null && stringId != 0) {
            balloon.showMessageFor(getContext().getString(stringId), 3000);
        }
    }

    private void showCloseRoute() {
        // A second route while the dialog is open does not add another dialog.
        if (closeRouteLayoutResId == 0 || closeRouteDialog != null) {
            return;
        }
        closeRouteDialog = new DialogLayout(getContext(), closeRouteLayoutResId, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        closeRouteDialog.setMessageMode(false);
        closeRouteDialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the route, removes the dialog and nulls the field, so a later route can
                // show the dialog again.
                routeView.clearRoute();
                removeView(closeRouteDialog);
                closeRouteDialog = null;
            }
        });
        addView(closeRouteDialog, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
