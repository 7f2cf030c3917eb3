/*
 * Immutable access point record with five values. It converts to and from AccessPoint protos field
 * for field. Its WifiAp constructor takes the update time from the caller rather than from the
 * scan.
 */
package in.ubee.private_;

/**
 * An access point seen while collecting, as written to the crowdsourcing logs.
 */
public class AppRecord {
    private final String bssid;
    private final String ssid;
    private final String capabilities;
    private final int frequency;
    private final long updatedTime;

    public AppRecord(String bssid, String ssid, String capabilities, int frequency, long updatedTime) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.frequency = frequency;
        this.updatedTime = updatedTime;
    }

    /**
     * inTimestamp becomes updatedTime.
     */
    public AppRecord(WifiAp wifiAp, long inTimestamp) {
        this(wifiAp.getBssid(), wifiAp.getSsid(), wifiAp.getCapabilities(), wifiAp.getFrequency(), inTimestamp);
    }

    /**
     * Unset proto fields come back as their defaults. A round trip through toProto therefore marks
     * all five fields as set, even those unset in the source.
     */
    public static AppRecord fromProto(AccessPoint ap) {
        return new AppRecord(ap.getBssid(), ap.getSsid(), ap.getCapabilities(), ap.getFrequency(), ap.getUpdatedTime());
    }

    public AccessPoint toProto() {
        return AccessPoint.newBuilder()
                .setBssid(bssid)
                .setSsid(ssid)
                .setCapabilities(capabilities)
                .setFrequency(frequency)
                .setUpdatedTime(updatedTime)
                .build();
    }

    /**
     * The BSSID as a number, which identifies the access point.
     */
    public long getAppId() {
        // Parsed again on every call; the result is not stored.
        return MacAddress.parse(bssid);
    }
}
