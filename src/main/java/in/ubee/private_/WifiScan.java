/*
 * Plain Java value pairing a scan time with a list of AccessPointReading, converted to and from
 * the TimedReading protobuf message. fromScanResults sorts the readings, while fromProto keeps the
 * order found in the message.
 */
package in.ubee.private_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One Wi-Fi scan: the time it was taken and the readings of the access points seen, ordered by
 * MAC.
 */
public class WifiScan {
    private final long timestamp;
    private final List<AccessPointReading> readings;

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through
     * getReadings.
     */
    public WifiScan(long timestamp, List<AccessPointReading> readings) {
        this.timestamp = timestamp;
        this.readings = readings;
    }

    @SuppressWarnings("unchecked")
    public static WifiScan fromScanResults(List<WifiAp> scanResults, long timestamp) {
        List<AccessPointReading> readings = new ArrayList<>();
        for (WifiAp wifiAp : scanResults) {
            readings.add(AccessPointReading.fromScanResult(wifiAp));
        }
        // Relies on the natural ordering of AccessPointReading.
        Collections.sort(readings);
        return new WifiScan(timestamp, readings);
    }

    public static WifiScan fromProto(TimedReading scan) {
        List<AccessPointReading> readings = new ArrayList<>();
        for (int i = 0; i < scan.getReadingsCount(); i++) {
            readings.add(AccessPointReading.fromProto(scan.getReadings(i)));
        }
        return new WifiScan(scan.getTimestamp(), readings);
    }

    /**
     * Readings are added in list order, so a scan made by fromScanResults stays sorted in the
     * message.
     */
    public TimedReading toProto() {
        List<Reading> protoReadings = new ArrayList<>();
        for (AccessPointReading reading : readings) {
            protoReadings.add(reading.toProto());
        }
        return TimedReading.newBuilder()
                .setTimestamp(timestamp)
                .addAllReadings(protoReadings)
                .build();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<AccessPointReading> getReadings() {
        return readings;
    }
}
