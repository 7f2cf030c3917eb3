/*
 * Keeps an ordered run of location points for one named place, plus an optional latitude and
 * longitude where NaN means unset, and converts it to and from a Location2 message. Scans start
 * points through addSample and readings fill the last point through addReading; the startNew flag
 * decides whether the next scan reuses the last point or appends a new one.
 */
package in.ubee.private_;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Segment {
	private final LinkedList<LocationSegment> points;
	private final String name;
	private boolean startNew;
	private float latitude;
	private float longitude;

	public Segment(String name) {
		this.points = new LinkedList<LocationSegment>();
		this.name = name;
		this.startNew = true;
		this.latitude = Float.NaN;
		this.longitude = Float.NaN;
	}

	public Segment(String name, float latitude, float longitude) {
		this(name);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static Segment fromProto(Location2 seg) {
		Segment s = new Segment(seg.getRetailId());

		if (seg.hasLatitude() && seg.hasLongitude()) {
			s.setLatitude(seg.getLatitude());
			s.setLongitude(seg.getLongitude());
		}

		for (SensorSnapshot p : seg.getFootprintsList())
			s.addPoint(LocationSegment.fromProto(p));

		return s;
	}

	public Location2 toProto() {
		List<SensorSnapshot> pointProtos = new ArrayList<SensorSnapshot>();
		for (LocationSegment p : points)
			pointProtos.add(p.toProto());

		LocationBuilder b = Location2.newBuilder().addAllFootprints(pointProtos).setRetailId(name);
		if (hasLatitude() && hasLongitude())
			b.setLatitude(latitude).setLongitude(longitude);
		return b.build();
	}

	/**
	 * With startNew set, an empty list gets its first point and otherwise the last point is reset
	 * from the scan; without it a new point is appended, and startNew is raised first if the
	 * previous last point was empty, so the next scan reuses this new one.
	 */
	public void addSample(WifiScan scan) {
		if (startNew) {
			if (points.isEmpty()) {
				points.add(new LocationSegment(scan));
			}
			else {
				points.getLast().reset(scan);
			}
		}
		else {
			if (!points.isEmpty()) {
				if (points.getLast().isEmpty()) {
					startNew = true;
				}
			}
			points.add(new LocationSegment(scan));
		}
	}

	public void addPoint(LocationSegment p) {
		// While loading, the flag is set only when both this point and the current last point are
		// empty.
		startNew = p.isEmpty() && !points.isEmpty() && points.getLast().isEmpty();
		points.add(p);
	}

	public void addReading(LocationActivityEvent e) {
		if (!points.isEmpty()) {
			startNew = false;
			points.getLast().addSample(e);
		}
	}

	public LinkedList<LocationSegment> getPoints() {
		return points;
	}

	public String getName() {
		return name;
	}

	public boolean hasLatitude() {
		return !Float.isNaN(latitude);
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public boolean hasLongitude() {
		return !Float.isNaN(longitude);
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
}
