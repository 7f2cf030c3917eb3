package in.ubee.private_;

/**
 * Represents the mac address and signal strength
 * for access points.
 *
 */
public class AccessPointReading implements Comparable {

	/**
	 * Orders by MAC only, so readings of one access point with different strengths compare as
	 * equal.
	 */
	@Override
	public int compareTo(Object another) {
		AccessPointReading ap = (AccessPointReading)another;
		return compareByMac(ap);
	}

	/**
	 * The mac address of an access point, parsed into a long.
	 */
	private final long mac;

	/**
	 * The signal strength of an access point.
	 */
	private final int signalStrength;

	public AccessPointReading(long mac, int signalStrength) {
		this.mac = mac;
		this.signalStrength = signalStrength;
	}

	public AccessPointReading(String mac, int signalStrength) {
		this.mac = MacAddress.parse(mac);
		this.signalStrength = signalStrength;
	}

	public static AccessPointReading fromScanResult(WifiAp wifiAp) {
		return new AccessPointReading(wifiAp.getBssid(), wifiAp.getLevel());
	}

	public static AccessPointReading fromProto(Reading _reading) {
		return new AccessPointReading(_reading.getMac(), _reading.getLevel());
	}

	public Reading toProto() {
		return
			Reading.newBuilder()
			.setMac(mac)
			.setLevel(signalStrength)
			.build();
	}

	/**
	 * Compares two access points based on their mac address.
	 * @param ap An access point.
	 * @return -1 if this access point is less than the given one, +1 if
	 * it is greater or 0 if they are the same.
	 */
	public int compareByMac(AccessPointReading ap) {
		// For 48-bit addresses, as MacAddress.parse returns, the difference cannot overflow, so
		// its sign gives the order.
		return Long.signum(mac - ap.mac);
	}

	@Override
	public String toString() {
		return MacAddress.format(mac) + " (" + signalStrength + ")";
	}
}
