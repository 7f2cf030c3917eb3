package in.ubee.private_;

import in.ubee.api.models.LocationFixMap;
import in.ubee.models.ScanReport;

/**
 * Receives what ScanManager collects. isActive is asked before each delivery and may decline it;
 * failures on the scan path go to uncaughtException.
 */
public interface ScanCallback extends Thread.UncaughtExceptionHandler {

    void deliver(ScanReport scanReport, LocationFixMap fixMap);

    boolean isActive();
}
