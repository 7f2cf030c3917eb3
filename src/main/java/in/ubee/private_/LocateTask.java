/*
 * Runs one location lookup on the caller's thread. It requests a location and, if the scan report
 * carries its own coordinates, overwrites the result's coordinates and resolves an address. It
 * then appends three LocationFix records to the response map it was given and passes result,
 * request and response to the callback. Each fix stores a stage's duration in its timestamp, plus
 * pinned and enabled flags that describe how the stage ended. Only UbeeException is caught; any
 * other exception leaves run before the callback is called.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.api.location.LocationApi;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationProvider;
import in.ubee.api.models.LocationFixMap;
import in.ubee.communication.exception.NetworkUnavailableException;
import in.ubee.communication.exception.UnauthorizedException;
import in.ubee.models.LocationResult;
import in.ubee.models.ScanReport;
import in.ubee.resources.exception.UbeeException;

import java.util.Locale;

public class LocateTask implements Runnable {

    private static final String TAG = LocateTask.class.getSimpleName();
    private final LocateCallback callback;
    private final ScanReport request;
    private final LocationFixMap response;
    private final Context context;

    public LocateTask(final Context context, final ScanReport request, final LocationFixMap response, final LocateCallback callback) {
        this.context = context;
        this.request = request;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (DebugFlags.isDebugEnabled()) Log.d(TAG, "Locating...");
        // Records the duration of the location request and whether it succeeded.
        LocationFix ubeeLocationFix = new LocationFix(LocationProvider.UBEE_LOCATION);
        // Enabled unless the server refuses the app (then UNAUTHORIZED).
        ubeeLocationFix.setEnabled(true);
        // Built with provider GEOCODE; it times updateAddress and takes its pinned flag from that
        // call. When the request has no location it keeps its initial values.
        LocationFix networkLocationFix = new LocationFix(LocationProvider.GEOCODE);
        // Built with provider NETWORK; it stays pinned unless the request fails with
        // NetworkUnavailableException.
        LocationFix geocodeFix = new LocationFix(LocationProvider.NETWORK);
        geocodeFix.setPinned(true);
        LocationResult result = new LocationResult();
        ScanReport request = this.request;
        LocationFixMap response = this.response;
        long start = System.currentTimeMillis();

        try {
            // If this throws, result stays the empty LocationResult created above and is still
            // delivered.
            result = LocationApi.getInstance(context).requestLocation(request, 2);
            ubeeLocationFix.setPinned(true);
            geocodeFix.setPinned(true);
        } catch (UbeeException e) {
            // UnauthorizedException and NetworkUnavailableException arrive undeclared from the
            // request's error handler.
            if (DebugFlags.isDebugEnabled()) Log.w(TAG, e.getDescription());
            // Each failure clears a different fix: unauthorized disables the ubee fix, no network
            // unpins the NETWORK fix, and any other error unpins the ubee fix.
            if (e instanceof UnauthorizedException) {
                ubeeLocationFix.setEnabled(false);
            } else if (e instanceof NetworkUnavailableException) {
                geocodeFix.setPinned(false);
            } else {
                ubeeLocationFix.setPinned(false);
            }
        }

        long finish = System.currentTimeMillis();
        // Stores a duration, not a clock time: start 1000 and finish 1250 gives 250 ms.
        ubeeLocationFix.setTimestamp(finish - start);

        // The report's own coordinates, accuracy and out-time replace what the request returned,
        // even if the request failed.
        if (request.hasLocation()) {
            result.setLatitude(request.getLatitude());
            result.setLongitude(request.getLongitude());
            result.setGpsAccuracy(request.getAccuracy());
            result.setOutTimestamp(request.getOutTimestamp());
            long locateByAddressStart = System.currentTimeMillis();
            // updateAddress works on result and returns whether the address lookup was pinned.
            boolean pinned = LocationApi.getInstance(context).updateAddress(context, result);
            long locateByAddressEnd = System.currentTimeMillis();
            networkLocationFix.setTimestamp(locateByAddressEnd - locateByAddressStart);
            networkLocationFix.setPinned(pinned);
        }

        // The in-time is copied only when the result has precision; RealTimeLocator's stale check
        // reads this in-time.
        if (result.hasPrecision()) {
            result.setInTimestamp(request.getInTimestamp());
        }

        if (DebugFlags.isDebugEnabled()) {
            String hasLocation = result != null && result.hasAnyData() ? "true" : "false";
            String msg = String.format(Locale.US, "Location Request duration: %sms. Geocode duration: %sms. Has: Location(%s)", ubeeLocationFix.getTimestamp() + "", networkLocationFix.getTimestamp() + "", hasLocation);
            Log.d(TAG, msg);
            if (DebugFlags.isDebugEnabled()) {
                if (result != null && result.hasAnyData()) Log.d(TAG, "Location Resulted ok: " + result.toJson());
            }
        }

        // The map passed in is changed in place, with fixes added in the order address, request,
        // network.
        response.addFix(networkLocationFix);
        response.addFix(ubeeLocationFix);
        response.addFix(geocodeFix);

        // The callback gets the same request and response objects that were passed in.
        callback.onLocateResult(result, request, response);
    }
}
