/*
 * Receives locate results and cancellation; as an uncaught-exception handler it also gets
 * worker-thread crashes.
 */
package in.ubee.private_;

import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.models.ScanReport;

public interface LocateCallback extends Thread.UncaughtExceptionHandler {

    void onLocateResult(LocationResult locationResult, ScanReport request, LocationFixMap response);

    void onCancel();
}
