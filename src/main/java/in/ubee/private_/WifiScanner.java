package in.ubee.private_;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import in.ubee.models.LocationResult;

/**
 * Tracks the device heading for the indoor session: accelerometer, magnetometer and gyroscope
 * samples feed an OrientationTracker, and the heading is the device's forward (+y) axis in the
 * global frame, in radians from north toward east.
 */
public class WifiScanner implements SensorEventListener {

	private final SensorManager sensorManager;
	private final OrientationTracker tracker = new OrientationTracker();
	private IndoorLocationManager listener;
	private boolean scanning;
	private volatile double heading;

	public WifiScanner(IndoorLocationManager manager, Context context) {
		this.listener = manager;
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Starts a fresh orientation, with the magnetic declination at the result's position when it
	 * has one.
	 */
	public void start(LocationResult result) {
		tracker.reset();
		if (result.hasLocation()) {
			tracker.updateDeclination(result.getLatitude(), result.getLongitude(), 0);
		}
	}

	public void register(IndoorLocationManager listener) {
		this.listener = listener;
		for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE}) {
			Sensor sensor = sensorManager.getDefaultSensor(type);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
		scanning = true;
	}

	public void unregister(IndoorLocationManager listener) {
		sensorManager.unregisterListener(this);
		scanning = false;
	}

	public void stop() {
		tracker.reset();
	}

	public double getHeading() {
		return heading;
	}

	public boolean isScanning() {
		return scanning;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			tracker.onSensorEvent(new SensorSample(event.sensor.getType(), event.values[0], event.values[1],
					event.values[2], event.timestamp / 1e9));
			if (tracker.isInitialized()) {
				Vector3D forward = Vector3D.obtain(0, 1, 0);
				Vector3D global = tracker.toGlobalFrame(forward);
				heading = Math.atan2(global.getX(), global.getY());
				global.recycle();
				forward.recycle();
			}
		} catch (Throwable t) {
			listener.uncaughtException(Thread.currentThread(), t);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
