/*
 * Serializable record of one Wi-Fi scan entry: network name, BSSID, capabilities text, signal
 * level and frequency, each mapped to a short JSON key for JsonModel. It can be filled from an
 * Android ScanResult or from explicit values. The BSSID is lower-cased on the way in, and equals
 * and hashCode compare all five fields.
 */
package in.ubee.private_;

import android.net.wifi.ScanResult;

import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.models.util.JsonModel;

import java.util.Locale;

/**
 * Class for having Access Point information on serializable object
 * 
 */
public class WifiAp extends JsonModel {

    @JsonField(key = "sid")
    private String ssid;

    @JsonField(key = "bid")
    private String bssid;

    @JsonField(key = "cp")
    private String capabilities;

    @JsonField(key = "lv")
    private int level;

    @JsonField(key = "fr")
    private int frequency;

    /**
     * Leaves every field null or 0.
     */
    public WifiAp() {

    }

    public WifiAp(ScanResult scan) {
        // ScanResult fields are read directly, so a null scan throws NullPointerException.
        this(scan.SSID, scan.BSSID, scan.capabilities, scan.level, scan.frequency);
    }

    public WifiAp(String ssid, String bssid, String capabilities, int level, int frequency) {
        super();
        this.ssid = ssid;
        // Lower-casing under Locale.US gives the same result whatever the device locale, so
        // "AA:BB" and "aa:bb" compare equal; a null BSSID stays null.
        this.bssid = bssid != null ? bssid.toLowerCase(Locale.US) : bssid;
        this.capabilities = capabilities;
        this.level = level;
        this.frequency = frequency;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public int getLevel() {
        return level;
    }

    public int getFrequency() {
        return frequency;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same five fields as equals, so equal objects hash alike; 31 is the usual odd
        // multiplier.
        result = prime * result + ((bssid == null) ? 0 : bssid.hashCode());
        result = prime * result + ((capabilities == null) ? 0 : capabilities.hashCode());
        result = prime * result + frequency;
        // Level is part of identity, so the same access point seen at two signal levels hashes and
        // compares differently.
        result = prime * result + level;
        result = prime * result + ((ssid == null) ? 0 : ssid.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Using getClass rather than instanceof means a subclass instance never equals a WifiAp.
        if (getClass() != obj.getClass())
            return false;
        WifiAp other = (WifiAp) obj;
        if (bssid == null) {
            if (other.bssid != null)
                return false;
        } else if (!bssid.equals(other.bssid))
            return false;
        if (capabilities == null) {
            if (other.capabilities != null)
                return false;
        } else if (!capabilities.equals(other.capabilities))
            return false;
        if (frequency != other.frequency)
            return false;
        if (level != other.level)
            return false;
        if (ssid == null) {
            if (other.ssid != null)
                return false;
        } else if (!ssid.equals(other.ssid))
            return false;
        return true;
    }

}
