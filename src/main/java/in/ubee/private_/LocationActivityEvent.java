package in.ubee.private_;

/**
 * One detected step: where the device was carried, its direction (radians, measured from +y toward
 * +x), when it began and how long it took (seconds), the acceleration peaks, the step length
 * (measurement) and the mean magnetometer reading.
 */
public class LocationActivityEvent {
    private final Placement placement;
    private final double direction;
    private final double begin;
    private final double duration;
    private final double accMaxPeak;
    private final double accMinPeak;
    private final double measurement;
    private final double magnetometerMean;

    public LocationActivityEvent(Placement placement, double direction, double begin, double duration,
                                 double accMaxPeak, double accMinPeak, double measurement,
                                 double magnetometerMean) {
        this.placement = placement;
        this.direction = direction;
        this.begin = begin;
        this.duration = duration;
        this.accMaxPeak = accMaxPeak;
        this.accMinPeak = accMinPeak;
        this.measurement = measurement;
        this.magnetometerMean = magnetometerMean;
    }

    public static LocationActivityEvent fromProto(StepInfo step) {
        return new LocationActivityEvent(step.getStepType(), step.getDirection(), step.getBegin(),
                step.getDuration(), step.getAccMaxPeak(), step.getAccMinPeak(), step.getMeasurement(),
                step.getMagnetometerMean());
    }

    public StepInfo toProto() {
        return StepInfo.newBuilder()
                .setStepType(placement)
                .setDirection(direction)
                .setBegin(begin)
                .setDuration(duration)
                .setAccMaxPeak(accMaxPeak)
                .setAccMinPeak(accMinPeak)
                .setMeasurement(measurement)
                .setMagnetometerMean(magnetometerMean)
                .build();
    }

    /**
     * The displacement of this step. The vector comes from the pool, so the caller recycles it.
     */
    public Vector2D getPosition() {
        return Vector2D.obtain(measurement * Math.sin(direction), measurement * Math.cos(direction));
    }

    public boolean isValid() {
        return placement != null && duration > 0;
    }

    public double getStartTime() {
        return begin;
    }

    public double getEndTime() {
        return begin + duration;
    }
}
