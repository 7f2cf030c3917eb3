package in.ubee.private_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationFixMap;
import in.ubee.api.models.LocationProvider;
import in.ubee.models.ScanReport;

/**
 * Runs Wi-Fi scans on request and, when a platform fix is due, asks the GPS and network providers
 * that ScanConfig enables for one fix each. Each finished scan becomes a ScanReport with its fix
 * map, delivered to the callback when the callback is active.
 */
public class ScanManager {

    private final Context context;
    private final WifiManager wifiManager;
    private final LocationManager locationManager;
    private ScanCallback callback;
    private boolean running;
    private Location lastLocation;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                onScanResults();
            } catch (Throwable t) {
                callback.uncaughtException(Thread.currentThread(), t);
            }
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public ScanManager(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start(ScanCallback callback) {
        this.callback = callback;
        running = true;
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        context.unregisterReceiver(scanReceiver);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Starts a Wi-Fi scan. When Wi-Fi is off or the scan cannot start, the results at hand are
     * delivered at once.
     */
    public void requestScan(boolean locationDue) {
        if (locationDue) {
            requestLocation();
        }
        if (!wifiManager.isWifiEnabled() || !wifiManager.startScan()) {
            onScanResults();
        }
    }

    private void requestLocation() {
        ScanConfig scanConfig = ScanConfig.getPreferences(context);
        if (scanConfig.isGpsProviderEnabled() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, Looper.getMainLooper());
        }
        if (scanConfig.isNetworkProviderEnabled() && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());
        }
    }

    private void onScanResults() {
        if (!running || !callback.isActive()) {
            return;
        }
        long now = System.currentTimeMillis();
        ScanReport report = new ScanReport();
        report.replaceMeasures(wifiManager.getScanResults());
        report.setInTimestamp(now);

        LocationFixMap fixMap = new LocationFixMap();
        // The service answers (a stopped or refused one sends its own unpinned fix); Wi-Fi is
        // pinned when the scan read some network.
        LocationFix service = new LocationFix(LocationProvider.UBEE_SERVICE);
        service.setPinned(true);
        fixMap.addFix(service);
        LocationFix wifi = new LocationFix(LocationProvider.WIFI);
        wifi.setEnabled(wifiManager.isWifiEnabled());
        wifi.setPinned(report.hasMeasures());
        wifi.setTimestamp(now);
        fixMap.addFix(wifi);
        LocationFix gps = new LocationFix(LocationProvider.GPS);
        LocationFix network = new LocationFix(LocationProvider.NETWORK);
        // The last platform fix goes with the report once; the next scan waits for a new one.
        if (lastLocation != null) {
            report.setFromLocation(lastLocation);
            report.setOutTimestamp(lastLocation.getTime());
            LocationFix fix = LocationManager.GPS_PROVIDER.equals(lastLocation.getProvider()) ? gps : network;
            fix.setEnabled(true);
            fix.setTimestamp(lastLocation.getTime());
            lastLocation = null;
        }
        fixMap.addFix(gps);
        fixMap.addFix(network);
        callback.deliver(report, fixMap);
    }
}
