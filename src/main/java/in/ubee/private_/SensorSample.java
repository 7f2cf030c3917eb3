package in.ubee.private_;

/**
 * One reading of a device sensor: its Sensor.TYPE_*, three axis values and the time in seconds.
 */
public class SensorSample {

    private final int sensorType;
    private final float x;
    private final float y;
    private final float z;
    private final double timestamp;

    public SensorSample(int sensorType, float x, float y, float z, double timestamp) {
        this.sensorType = sensorType;
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    public int getSensorType() {
        return sensorType;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public double getTimestamp() {
        return timestamp;
    }
}
