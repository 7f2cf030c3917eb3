/*
 * Accumulates accelerometer and magnetometer readings between steps and turns each completed step
 * into one LocationActivityEvent for the callback. Accelerometer samples update a start time, a
 * running maximum and minimum of the acceleration magnitude, and a peak flag. Magnetometer samples
 * only add to a running sum and count. When a peak ends, the event is built from these values, all
 * accumulators are reset, and only then is the callback invoked. start registers the listener, and
 * stop unregisters it and clears every accumulator so that a later start begins fresh.
 */
package in.ubee.private_;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects steps from the accelerometer. A step is an acceleration magnitude rising above
 * STEP_HIGH and falling back below STEP_LOW; it is reported to the callback with the heading of
 * the WifiScanner, its peaks, a length estimated from them, and the mean magnetometer magnitude.
 */
public class SensorReader implements SensorEventListener {

	/**
	 * The gap between the two thresholds is hysteresis: with gravity at 9.80665 the magnitude must
	 * rise above about 11.31 and later drop below about 9.31, so noise around a single level
	 * cannot end a step.
	 */
	private static final double STEP_HIGH = SensorManager.GRAVITY_EARTH + 1.5;
	private static final double STEP_LOW = SensorManager.GRAVITY_EARTH - 0.5;
	/**
	 * Weinberg's estimate: length = K * (max - min)^(1/4), in meters.
	 */
	private static final double STEP_LENGTH_K = 0.5;

	private final SensorManager sensorManager;
	private final WifiScanner headingSource;
	private final LocationCallback callback;

	private boolean inPeak;
	/**
	 * -1 means no step has begun; the first accelerometer sample after construction or stop
	 * replaces it.
	 */
	private double stepBegin = -1;
	/**
	 * The infinities make the first sample of each step become both the maximum and the minimum.
	 */
	private double accMax = Double.NEGATIVE_INFINITY;
	private double accMin = Double.POSITIVE_INFINITY;
	private double magSum;
	private int magCount;

	public SensorReader(Context context, WifiScanner headingSource, LocationCallback callback) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.headingSource = headingSource;
		this.callback = callback;
	}

	public void start() {
		// A sensor type the device lacks gives null and is skipped; without an accelerometer no
		// step is ever reported.
		for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
			Sensor sensor = sensorManager.getDefaultSensor(type);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
		// Clearing the start time keeps the first step after a restart from spanning the stopped
		// interval.
		stepBegin = -1;
		inPeak = false;
		accMax = Double.NEGATIVE_INFINITY;
		accMin = Double.POSITIVE_INFINITY;
		magSum = 0;
		magCount = 0;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Euclidean norm of the three axes, used for both sensor types; a device at rest reads
		// about gravity on the accelerometer.
		double magnitude = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
				+ event.values[2] * event.values[2]);
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magSum += magnitude;
			magCount++;
			return;
		}
		// SensorEvent timestamps are nanoseconds; steps are measured in seconds.
		double time = event.timestamp / 1e9;
		if (stepBegin < 0) {
			stepBegin = time;
		}
		accMax = Math.max(accMax, magnitude);
		accMin = Math.min(accMin, magnitude);
		if (!inPeak && magnitude > STEP_HIGH) {
			inPeak = true;
		} else if (inPeak && magnitude < STEP_LOW) {
			inPeak = false;
			// Worked example: a maximum of 12.8 and a minimum of 8.8 differ by 4, and 4^0.25 ≈
			// 1.414, so the length is about 0.71 m.
			double length = STEP_LENGTH_K * Math.pow(accMax - accMin, 0.25);
			// The magnetometer mean is 0 when no magnetometer sample arrived during the step.
			LocationActivityEvent step = new LocationActivityEvent(Placement.HAND, headingSource.getHeading(),
					stepBegin, time - stepBegin, accMax, accMin, length, magCount > 0 ? magSum / magCount : 0);
			// The next step starts at this step's end time, so consecutive durations cover the
			// timeline without gaps.
			stepBegin = time;
			accMax = Double.NEGATIVE_INFINITY;
			accMin = Double.POSITIVE_INFINITY;
			magSum = 0;
			magCount = 0;
			// State is reset before the callback runs, so the callback sees a clean accumulator.
			callback.onActivity(step);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
