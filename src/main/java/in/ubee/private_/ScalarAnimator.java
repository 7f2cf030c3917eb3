/*
 * Drives a time-boxed scaling step: start records a rate and a deadline, and the owner calls
 * update repeatedly. Each running update sets speed to the source's current total scale plus the
 * rate times the milliseconds since the previous call. Once the deadline has passed, one last
 * update runs and later calls change nothing.
 */
package in.ubee.private_;

/**
 * Class for improving scaling with inertion
 * 
 */
public class ScalarAnimator {

    /**
     * Holds 80 milliseconds until start replaces it.
     */
    private int duration = 8 * 10;

    private float startValue;

    private float targetValue;

    private float endValue;

    private final Scalable source;

    private float speed;

    private boolean finished;

    private long endTime;

    private long startTime;

    /**
     * Starts finished, so update does nothing until start is called.
     */
    public ScalarAnimator(Scalable source) {
        this.source = source;
        finished = true;
    }

    public boolean update() {
        boolean updated = false;
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - startTime;
        // Caps the step at the time left before endTime, so the last step never counts time past
        // the deadline.
        delta = delta <= (endTime - startTime) ? delta : (endTime - startTime);
        if (!finished) {
            updated = true;
            if (currentTime > endTime) {
                finished = true;
            }
            // Example: start at 1000 with rate 2 and duration 80; an update at 1050 adds 50 × 2/80
            // = 1.25, and one at 1100 is capped to 30 and adds 0.75, so the steps add up to the
            // rate, 2.
            setSpeed(source.getTotalScaled() + (delta) * (startValue / duration));
            startTime = currentTime;
        }
        return updated;
    }

    /**
     * Starts the animation with startX as rate and endX / endY as end values.<br>
     * A duration of -1 uses the default of 80 milliseconds; startPointY, startOffsetY and
     * startY are not used.
     */
    public void start(float startPointY, float startOffsetY, float startX, float startY,
            float endX, float endY, int duration) {
        int time = duration != -1 ? duration : 80;
        startTime = System.currentTimeMillis();
        endTime = startTime + time;
        finished = false;
        this.duration = time;
        startValue = startX;
        targetValue = endX;
        endValue = endY;
    }

    /**
     * Starts the animation with the default duration.
     */
    public void start(float startX, float targetX, float targetY) {
        start(-1, -1, startX, startX, targetX, targetY, -1);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getTargetValue() {
        return targetValue;
    }

    public float getEndValue() {
        return endValue;
    }

    public int getDuration() {
        return duration;
    }
}
