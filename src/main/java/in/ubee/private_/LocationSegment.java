/*
 * Pairs one Wi-Fi scan with the activity events that followed it and keeps a running sum of their
 * positions, exposed as the centroid. CrowdSourcingManager uses isEmpty and the centroid length to
 * decide where segments split. toProto and fromProto convert to and from the SensorSnapshot
 * message.
 */
package in.ubee.private_;

import java.util.ArrayList;
import java.util.List;

/**
 * A chunk of a trace, that contains a WifiScan on its start and a collection of
 * LocationActivityEvent objects to describe the displacement since the start of the segment.
 */
public class LocationSegment {
    private WifiScan key;
    private List<LocationActivityEvent> samples;
    /**
     * Sum of the sample positions, not their mean; null until the first sample arrives.
     */
    private Vector2D centroid;

    public LocationSegment(WifiScan key) {
        reset(key);
    }

    /**
     * Also serves as the body of the constructors; clears the samples and the sum and keeps the
     * new key.
     */
    public void reset(WifiScan key) {
        this.key = key;
        centroid = null;
        samples = new ArrayList<>();
    }

    public LocationSegment(WifiScan key, Iterable<LocationActivityEvent> samples) {
        this(key);

        for (LocationActivityEvent sample : samples) {
            addSample(sample);
        }
    }

    /**
     * Rebuilds through addSample, so the centroid is recomputed instead of being read from the
     * message.
     */
    public static LocationSegment fromProto(SensorSnapshot segment) {
        List<LocationActivityEvent> samples = new ArrayList<>();
        for (StepInfo sample : segment.getStepInfosList()) {
            samples.add(LocationActivityEvent.fromProto(sample));
        }
        return new LocationSegment(
                WifiScan.fromProto(segment.getWifiScan()), samples);
    }

    public SensorSnapshot toProto() {
        List<StepInfo> protoSamples = new ArrayList<>();
        for (LocationActivityEvent sample : samples) {
            protoSamples.add(sample.toProto());
        }
        // An empty segment is written with a zero displacement, because getCentroid creates one on
        // demand.
        return SensorSnapshot.newBuilder()
                .setDisplacement(getCentroid().toMessage())
                .setWifiScan(key.toProto())
                .addAllStepInfos(protoSamples)
                .build();
    }

    public void addSample(LocationActivityEvent sample) {
        Vector2D position = sample.getPosition();

        // The first position becomes the sum itself. Later ones are added into a new vector, and
        // both the old sum and the vector returned by getPosition are recycled here.
        if (centroid == null) {
            centroid = position;
        } else {
            Vector2D temp = centroid;
            centroid = centroid.add(position);

            // Recycle temporary vectors.
            temp.recycle();
            position.recycle();
        }

        samples.add(sample);
    }

    public List<LocationActivityEvent> getSamples() {
        return samples;
    }

    public Vector2D getCentroid() {
        if (centroid == null) {
            centroid = Vector2D.obtain(0, 0);
        }

        return centroid;
    }

    public boolean isEmpty() {
        return samples.size() == 0;
    }

    public WifiScan getKey() {
        return key;
    }
}
