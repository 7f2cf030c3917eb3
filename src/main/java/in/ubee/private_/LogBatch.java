/*
 * Holds segments and access-point records in two lists and converts them to and from an
 * UploadRequest message; fromProto converts each element with the element type's own fromProto,
 * and toProto rebuilds a message with the elements kept in list order.
 */
package in.ubee.private_;

import java.util.ArrayList;
import java.util.List;

public class LogBatch {
	private final List<Segment> segments;
	private final List<AppRecord> accessPoints;

	public static LogBatch fromProto(UploadRequest batch) {
		LogBatch lb = new LogBatch();
		for (Location2 seg : batch.getSegmentsList())
			lb.addSegment(Segment.fromProto(seg));
		for (AccessPoint wifiInfo : batch.getAccessPointsList())
			lb.addAccessPoint(AppRecord.fromProto(wifiInfo));
		return lb;
	}

	public LogBatch() {
		segments = new ArrayList<Segment>();
		accessPoints = new ArrayList<AppRecord>();
	}

	public UploadRequest toProto() {
		List<Location2> segs = new ArrayList<Location2>();
		for (Segment seg : segments)
			segs.add(seg.toProto());

		List<AccessPoint> wis = new ArrayList<AccessPoint>();
		for (AppRecord wi : accessPoints)
			wis.add(wi.toProto());

		return UploadRequest.newBuilder().addAllSegments(segs).addAllAccessPoints(wis).build();
	}

	public void addSegment(Segment seg) {
		this.segments.add(seg);
	}

	public void addAccessPoint(AppRecord wi) {
		this.accessPoints.add(wi);
	}

	/**
	 * Returns the live list, so records added to it are also written by toProto.
	 */
	public List<AppRecord> getAccessPoints() {
		return accessPoints;
	}
}
