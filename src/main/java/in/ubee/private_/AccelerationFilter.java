package in.ubee.private_;

public class AccelerationFilter {
    /**
     * Static, so it is shared by every filter and holds the delta from whichever instance updated
     * last.
     */
    private static double lastMagnitudeDelta;

    private float filteredX;
    private float filteredY;
    private float filteredZ;
    private double magnitude;
    private long timestamp;

    public void update(float x, float y, float z, long timestamp) {
        // Compute the previous acceleration magnitude.
        double oldMagnitude = Math.sqrt(filteredX * filteredX + filteredY * filteredY + filteredZ * filteredZ);

        // Compute a smoothing factor for the filter.
        float dt = (timestamp - this.timestamp) / 23.0f;
        // Timestamps 23 apart give dt=1 and factor 0.5. Equal timestamps give factor 0, so the
        // sample is ignored. The first call measures from 0, so the factor is near 1 and the first
        // sample is nearly taken as is.
        float factor = 1.0f - 1.0f / (dt + 1.0f);

        // Update the filtered acceleration according to the measured acceleration.
        filteredX = (1 - factor) * filteredX + factor * x;
        filteredY = (1 - factor) * filteredY + factor * y;
        filteredZ = factor * z + (1 - factor) * filteredZ;

        // Compute the data needed for step detection.
        magnitude = Math.sqrt(filteredX * filteredX + filteredY * filteredY + filteredZ * filteredZ);
        lastMagnitudeDelta = magnitude - oldMagnitude;
        this.timestamp = timestamp;
    }

    public static double getLastMagnitudeDelta() {

        return lastMagnitudeDelta;
    }

    public double getMagnitude() {
        return magnitude;
    }

    public float getFilteredZ() {
        return filteredZ;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
