/*
 * Smooths an indoor position between wifi fixes. onLocationUpdate either moves the position
 * straight to a fix (when stale or a significant change) or sets a target offset. A background
 * thread moves toward that offset a limited step at a time, and feeds a ParticleFilter with wifi
 * fixes, steps and sensor movement while active. The thread, started by start, steps at most once
 * per 700 ms, writes the position into lastLocation and pushes it to the consumer on every loop.
 * After three minutes without a fix it disables and asks for a resend. It sleeps 100 ms in FINE
 * mode and 60 s otherwise; mode changes and non-FINE fixes interrupt the sleep. stop ends the
 * loop, after which running is cleared and consumer.stopIfIdle is called. offset and position are
 * shared between threads and guarded by this object's lock.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.models.LocationResult;

import java.util.concurrent.TimeUnit;

public class RealTimeLocator implements Thread.UncaughtExceptionHandler {

	private static final String TAG = RealTimeLocator.class.getSimpleName();
	/**
	 * Without a new fix for longer than this, the location is dropped and the locator disabled.
	 */
	private static final long STALE_THRESHOLD_MS = TimeUnit.MINUTES.toMillis(3); //3min
	private static final long BURST_THRESHOLD_MS = 100L;
	/**
	 * Minimum gap between position steps. In FINE mode the loop wakes every 100 ms, so a step
	 * happens about every seventh loop; in other modes every loop steps.
	 */
	private static final long NORMAL_THRESHOLD_MS = 700L;
	private static final long PASSIVE_THRESHOLD_MS = 60000L;

	private Thread thread;
	private MapProperties wifiState;
	private final ParticleFilter scanner;
	/**
	 * Largest distance the position may move in one step, set by onPositionChanged.
	 */
	private double stepLimit;
	private final Point2 position;
	/**
	 * Distance still left to the target; each step subtracts what it moves.
	 */
	private Vector2D offset;
	/**
	 * Counts fixes that report a different floor with floor precision above 50; any nonzero count
	 * marks a significant change.
	 */
	private int stationaryCount;

	private boolean enabled;
	private String lastProvider;
	LocationResult lastLocation;
	boolean running;
	boolean stopped;
	final IndoorLocationManager consumer;
	private Accuracy mode;
	long lastUpdateTime;

	public RealTimeLocator(Context context, MapProperties wifi, IndoorLocationManager consumer) {
		super();
		this.wifiState = wifi;
		this.scanner = new ParticleFilter(wifi, context, this);
		this.position = new Point2(0, 0, 0);
		this.offset = new Vector2D(0, 0);
		this.stationaryCount = 0;

		this.running = false;
		this.enabled = false;
		this.stopped = false;
		this.consumer = consumer;

		this.mode = Accuracy.COARSE;
	}

	public void start() {
		// A second start while running does nothing.
		if (!this.running) {
			this.running = true;
			stopped = false;

			scanner.startHandler();

			thread = new Thread("RTIndoorLocation") {

				@Override
				public void run() {
					// Starting at 0 makes the first loop step at once.
					lastUpdateTime = 0;

					while (!stopped) {
						long currentTimeMillis = System.currentTimeMillis();
						long elapsed = currentTimeMillis - lastUpdateTime;
						if (elapsed >= NORMAL_THRESHOLD_MS) {
							updatePosition();
							lastUpdateTime = currentTimeMillis;
						}

						// Acts once per stale period, because lastLocation is cleared until the
						// next fix.
						if (isStale() && lastLocation != null) {
							disable();
							consumer.resendLocation();
							lastLocation = null;
						}

						pushLocation();

						try {
							// The interrupt only cuts the sleep short, so the loop checks stopped
							// and sends new data sooner.
							sleep(getUpdateInterval());
						} catch (InterruptedException e) {
						}
					}

					running = false;
					consumer.stopIfIdle();
				}
			};
			thread.setUncaughtExceptionHandler(this);
			thread.start();
		}
	}

	final long getUpdateInterval() {
		// Only FINE uses the 100 ms interval; null and every other mode sleep 60 s.
		long updateInterval = PASSIVE_THRESHOLD_MS;
		if (mode != null) {
			switch (mode) {
				case FINE:
					//Track the user movement continuously
					updateInterval = BURST_THRESHOLD_MS;
					break;
			}
		}

		return updateInterval;
	}

	public void stop() {
		// The flag is set before the interrupt, so the woken thread sees it and leaves the loop.
		stopped = true;

		if (this.thread != null) {
			if (this.thread.isAlive()) {
				this.thread.interrupt();
			}
		}
		this.scanner.stopHandler();
	}

	public boolean isActive() {
		// Needs the thread running, the enable flag set and a ready map.
		return this.running && this.enabled && this.wifiState.isReady();
	}

	public void enable() {
		this.enabled = true;
	}

	public void disable() {
		this.enabled = false;
	}

    /**
     * Writes the current position into the last location and hands it to the consumer
     */
	final void pushLocation() {
		if (lastLocation != null) {
			lastLocation.setPositionX(position.getX());
			lastLocation.setPositionY(position.getY());
			lastLocation.setFloor(position.getWeight());

			consumer.updatePosition(lastLocation, wifiState);
		}
	}

    /**
     * Updates the real time location with a new wifi location
     */
	public void onLocationUpdate(in.ubee.models.LocationResult response, MapProperties MapProperties) {
		if (DebugFlags.isDebugEnabled()) Log.d(TAG, "Updating RealTimeLocation with wifi");

		//Keep the map and scanner up to date
		if (wifiState != MapProperties || !isActive()) {
			// Runs when a different map object arrives (compared by reference) or while inactive;
			// the scanner only gets maps that are ready.
			if (MapProperties.isReady()) {
				enable();
				scanner.onMapUpdated(MapProperties);
			} else {
				disable();
			}
			wifiState = MapProperties;
		}

		boolean significantChange = isSignificantChange(response);
		// Scales precision by sqrt(3)/9: a precision of 9 gives about 1.73.
		double accuracy = response.getPrecision() * Math.sqrt(3.0) / 9.0;
		// Jumping to the fix also clears the offset, so the thread stops moving toward the old
		// target.
		if (isStale() || significantChange) {
			synchronized (this) {
				this.position.setX(response.getPositionX());
				this.position.setY(response.getPositionY());
				this.position.setWeight(response.getFloor());
				this.offset = new Vector2D(0, 0);
			}
			if (isActive()) {
				this.scanner.updateWithWifi(new Point2(response.getPositionX(), response.getPositionY(), response.getFloor()), accuracy, response.getRetailId(), significantChange);
			}
		} else if (response.getFloor() == this.position.getWeight()) {
			// A fix on a different floor that is neither stale nor significant does not move the
			// position; it is still stored as lastLocation below.
			if (isActive()) {
				this.scanner.updateWithStep(new Point2(response.getPositionX(), response.getPositionY(), response.getFloor()), accuracy);
			} else {
				this.onPositionChanged(new Point2(response.getPositionX(), response.getPositionY(), response.getFloor()));
			}
		}
		lastLocation = response;
		lastProvider = response.getRetailId();
		// In non-FINE modes the thread may sleep up to 60 s, so it is woken to push the new fix
		// now.
		if (thread != null && thread.isAlive() && mode != Accuracy.FINE) {
			thread.interrupt();
		}
	}

    /**
     * Updates the position in the map
     */
	final synchronized void updatePosition() {
		// Example: offset (6, 8) has length 10; with stepLimit 2 the step is (1.2, 1.6), leaving
		// (4.8, 6.4) for later ticks.
		Vector2D position = this.offset.copy();
		//Limit the position to a maximum change rate
		double offsetLength = position.length();
		if (offsetLength > this.stepLimit) {
			position.divide(offsetLength).scale(this.stepLimit);
		}
		this.offset = this.offset.subtract(position);
		this.position.offsetBy(position);
	}

    /**
     * Moves the particles by the movement of the given event
     */
	public void onSensorEvent(LocationActivityEvent event) {
		if (isActive()) {
			// Keep the scanner up to date
			Vector2D movement = event.getPosition();
			scanner.moveParticles(wifiState.transform(movement));
			movement.recycle();
		}
	}

	/**
	 * Whether the location changed significantly.
	 */
	private boolean isSignificantChange(LocationResult response) {
		// The count also makes the first fix significant (no previous provider) and any change of
		// retail id.
		if (response.getFloorPrecision() > 50 && this.position.getWeight() != response.getFloor()) {
			this.stationaryCount++;
		} else {
			this.stationaryCount = 0;
		}
		return this.stationaryCount > 0 || this.lastProvider == null || !response.getRetailId().equals(this.lastProvider);
	}

	public synchronized void onPositionChanged(Point2 location) {
		this.offset = new Vector2D(location.getX() - this.position.getX(), location.getY() - this.position.getY());
		// An eighth of the distance means about eight steps, roughly 5.6 s at 700 ms per step;
		// with a ready map the step is at least scaleBy(2.0).
		this.stepLimit = this.offset.length() / 8.0D;
		if (this.wifiState.isReady()) {
			this.stepLimit = Math.max(this.stepLimit, this.wifiState.scaleBy(2.0));
		}
	}

	final boolean isStale() {
        // With no last location the time is 0, so this is true.
        return System.currentTimeMillis() - this.getLastLocationTime() > STALE_THRESHOLD_MS;
	}

	private long getLastLocationTime() {
		// Uses the in-time, which LocateTask sets only for results with precision; without it the
		// age is measured from that value as stored.
		return lastLocation != null ? lastLocation.getInTimestamp() : 0L;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Crashes on the locator thread go to the consumer.
		this.consumer.uncaughtException(thread, ex);
	}

	public void setMode(Accuracy m) {
		// Wakes the thread so the new sleep interval applies at once rather than after the current
		// sleep.
		this.mode = m;
		if (this.thread != null && this.thread.isAlive()) {
			this.thread.interrupt();
		}
	}

	public boolean isRunning() {
		return this.running;
	}
}
