/*
 * Estimates device attitude as a quaternion from accelerometer, magnetometer and gyroscope samples
 * and rotates vectors into a global frame. Until initialized, accelerometer and magnetometer
 * readings are averaged; once 20 closely spaced samples of each exist, initializeFromVectors
 * builds the attitude from gravity and the magnetic field. After that, each gyroscope sample
 * rotates the attitude, while accelerometer and magnetometer samples nudge it toward gravity and
 * the horizontal field. A silence of over two seconds from any sensor resets the orientation.
 */
package in.ubee.private_;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.util.Log;

public class OrientationTracker {
    static final String LOG_TAG = OrientationTracker.class.getSimpleName();

    /**
     * Each replacement of these quaternions recycles the previous one, so the fields own their
     * objects.
     */
    private Quaternion attitude = null;
    private Quaternion inverseAttitude = null;  // Reference attitude for drift estimation.
    private Quaternion gyroDrift = null;
    /**
     * Rotation about the vertical axis by the local magnetic declination; identity until
     * updateDeclination is called.
     */
    private Quaternion declinationRotation = null;

    private SmoothingFilter accelAverager;
    private SmoothingFilter magAverager;
    /**
     * Consecutive samples fed to each averager; a gap above 0.05 seconds restarts the count.
     */
    private int accelSamples;
    private int magSamples;

    private boolean initialized;
    private boolean driftEnabled;
    /**
     * Time of the last sample per sensor, in seconds. Zero means none since the last reset, which
     * suppresses the silence check.
     */
    private double accelTime;
    private double magTime;
    private double gyroTime;
    private double driftCheckTime;

    private GeomagneticField declinationField;

    public OrientationTracker() {
        reset();
    }

    /**
     * Besides resetting the orientation, discards the declination, so toGlobalFrame falls back to
     * no rotation about the vertical.
     */
    public synchronized void reset() {
        resetOrientation();

        // Remove any declination information.
        driftEnabled = false;
        declinationField = null;

        if (declinationRotation != null) {
            declinationRotation.recycle();
        }
        declinationRotation = Quaternion.identity();
    }

    /**
     * Clears initialized, so gyroscope samples are ignored and accelerometer and magnetometer
     * samples are averaged again until a new initialization. The averagers are replaced rather
     * than cleared.
     */
    public void resetOrientation() {
        if (attitude != null) {
            attitude.recycle();
        }
        attitude = Quaternion.identity();
        if (inverseAttitude != null) {
            inverseAttitude.recycle();
        }
        inverseAttitude = Quaternion.identity();
        if (gyroDrift != null) {
            gyroDrift.recycle();
        }
        gyroDrift = Quaternion.identity();

        accelTime = 0;
        magTime = 0;
        gyroTime = 0;
        driftCheckTime = 0;

        initialized = false;

        accelAverager = new SmoothingFilter(1.0);
        magAverager = new SmoothingFilter(0.1);
        accelSamples = 0;
        magSamples = 0;
    }

    /**
     * Each reading is wrapped in a pooled vector that is recycled as soon as its handler returns,
     * so handlers must not keep it; other sensor types are ignored.
     */
    public synchronized void onSensorEvent(SensorSample sample) {
        switch (sample.getSensorType()) {
            case Sensor.TYPE_ACCELEROMETER: {
                Vector3D accel = Vector3D.obtain(sample.getX(), sample.getY(), sample.getZ());
                onAccelerometer(accel, sample.getTimestamp());
                accel.recycle();
                break;
            }

            case Sensor.TYPE_MAGNETIC_FIELD: {
                Vector3D mag = Vector3D.obtain(sample.getX(), sample.getY(), sample.getZ());
                onMagnetometer(mag, sample.getTimestamp());
                mag.recycle();
                break;
            }

            case Sensor.TYPE_GYROSCOPE: {
                Vector3D gyro = Vector3D.obtain(sample.getX(), sample.getY(), sample.getZ());
                onGyroscope(gyro, sample.getTimestamp());
                gyro.recycle();
                break;
            }
        }
    }

    /**
     * Applies the attitude, then the declination rotation, as a matrix. The result is not recycled
     * here, so the caller owns it. Before initialization the attitude is still the identity, and
     * only a debug message marks this.
     */
    public synchronized Vector3D toGlobalFrame(Vector3D v) {
        if (!initialized && DebugFlags.isDebugEnabled()) {
            Log.d(LOG_TAG, "Globalizing before initialized");
        }

        Quaternion globalAttitude = attitude.multiply(declinationRotation);
        double[] rotation = globalAttitude.toMatrix();
        Vector3D result = Matrices.multiply(rotation, v);

        Matrices.recycle(rotation);
        globalAttitude.recycle();

        return result;
    }

    /**
     * Uses the Android GeomagneticField model at the given position and the current time; its
     * declination in degrees becomes a rotation about (0, 0, 1). Example: a declination of -20
     * degrees gives a rotation of about -0.349 radians.
     */
    public synchronized void updateDeclination(double latitude, double longitude, double altitude) {
        long millis = System.currentTimeMillis();
        declinationField = new GeomagneticField(
                (float) latitude, (float) longitude, (float) altitude, millis);

        double declination = Math.toRadians(declinationField.getDeclination());
        if (DebugFlags.isDebugEnabled()) {
            Log.d(LOG_TAG, "Setting declination to: " + Math.toDegrees(declination) + " degrees");
        }

        Vector3D up = Vector3D.obtain(0, 0, 1);
        if (declinationRotation != null) {
            declinationRotation.recycle();
        }
        declinationRotation = Quaternion.fromAxisAngle(up, declination);
        up.recycle();
    }

    /**
     * Integrates one angular rate sample over the time since the previous gyroscope sample.
     */
    private void onGyroscope(Vector3D gyro, double timestamp) {
        final double dt = timestamp - gyroTime;
        final double maxGyroSilence = 2.0;  // [s]
        final double maxGyroDeltaTime = 0.1;  // [s]
        final double correctionCenter = 60;  // [s]
        final double minCorrectionWindow = 2;  // [s]
        final double maxCorrectionWindow = 4;  // [s]

        // Reset the orientation when the gyro has been silent for a while.
        if (gyroTime != 0 && dt > maxGyroSilence) {
            // Resetting clears initialized, so this sample is then dropped by the check below.
            resetOrientation();
        }

        gyroTime = timestamp;

        // If the time between updates is too large, skip the current gyro measure.
        // NOTE: This also skips the first measure, while gyroTime is still zero.
        if (dt > maxGyroDeltaTime || !initialized) {
            return;
        }

        if (driftEnabled && timestamp - driftCheckTime > minCorrectionWindow) {
            double driftWindow = timestamp - driftCheckTime;
            driftCheckTime = timestamp;

            if (driftWindow < maxCorrectionWindow) {
                double weight = 1 - Math.exp(-driftWindow / correctionCenter);
                Quaternion conjugate = inverseAttitude.conjugate();
                Quaternion error = attitude.multiply(conjugate);
                Quaternion temp = error.pow(driftWindow);

                Quaternion tempGyroDrift = gyroDrift;
                Quaternion weighted = temp.pow(weight);
                gyroDrift = gyroDrift.multiply(weighted);

                conjugate.recycle();
                error.recycle();
                temp.recycle();
                tempGyroDrift.recycle();
                weighted.recycle();
            }

            inverseAttitude.recycle();
            inverseAttitude = attitude.copy();

            if (DebugFlags.isDebugEnabled()) {
                Log.d(LOG_TAG, "Gyro drift error corrected: " + gyroDrift.angle());
            }
        }

        // The rate vector times dt is the rotation vector for this step, negated before it is
        // applied. Example: a z rate of 0.5 rad/s over 0.02 s gives (0, 0, -0.01).
        Quaternion rotation = Quaternion.fromRotationVector(-gyro.getX() * dt, -gyro.getY() * dt, -gyro.getZ() * dt);

        if (driftEnabled) {
            Quaternion drift = gyroDrift.pow(dt);
            Quaternion reverseStep = rotation.multiply(drift);

            // The drift-compensated step is also applied to the reference attitude.
            rotation.recycle();
            drift.recycle();
            rotation = reverseStep;

            Quaternion tempInverseAttitude = inverseAttitude;
            inverseAttitude = rotation.multiply(inverseAttitude);
            tempInverseAttitude.recycle();
        }

        Quaternion tempOrientation = attitude;
        // Left-multiplying composes the step onto the current attitude before the old quaternion
        // is recycled.
        attitude = rotation.multiply(attitude);

        rotation.recycle();
        tempOrientation.recycle();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Needs 20 samples from each sensor, each at most 0.05 seconds after the one before it.
     */
    private void tryInitialize() {
        if (accelSamples < 20 || magSamples < 20) {
            return;
        }

        initializeFromVectors(accelAverager.getValue(), magAverager.getValue());
    }

    /**
     * Builds a rotation from matrix columns: zLocal is the normalized gravity vector a0, yAxis is
     * m0 cross zLocal, perpendicular to both, xAxis is its normalized form, and yAxis2 is zLocal
     * cross xAxis, completing a right-handed frame. m0 must not be parallel to a0, or the cross
     * product is zero. The old attitude and reference are recycled and replaced.
     */
    public void initializeFromVectors(Vector3D a0, Vector3D m0) {
        // Use the values to initialize the orientation tracker.
        Vector3D zLocal = a0.normalize();
        Vector3D yAxis = m0.cross(zLocal);
        Vector3D xAxis = yAxis.normalize();
        Vector3D yAxis2 = zLocal.cross(xAxis);
        double[] newRotation = Matrices.fromColumns(xAxis, yAxis2, zLocal);

        // Initialize the attitude.
        Quaternion tempAttitude = attitude;
        Quaternion tempInverseAttitude = inverseAttitude;
        attitude = Quaternion.fromMatrix(newRotation);
        inverseAttitude = attitude.copy();

        // Recycle temporary objects.
        tempAttitude.recycle();
        tempInverseAttitude.recycle();
        yAxis.recycle();
        xAxis.recycle();
        yAxis2.recycle();
        zLocal.recycle();
        Matrices.recycle(newRotation);

        initialized = true;
    }

    /**
     * After initialization, each reading turns the attitude about yGlobal cross magErr by a
     * fraction of the angle between the attitude's y axis and the field component perpendicular to
     * its z axis. Example: a dt of 0.02 s gives a weight of 1 - exp(-0.2), so about 0.18 of the
     * error is corrected per sample.
     */
    private void onMagnetometer(Vector3D mag, double timestamp) {
        double dt = timestamp - magTime;
        double maxMagSilence = 2.0;  // [s]

        // Clear the calibration when the magnetometer has been silent for a while.
        if (magTime != 0 && dt > maxMagSilence) {
            resetOrientation();
        }

        magTime = timestamp;

        // Right after a reset magTime is zero, so dt is the whole timestamp and the count
        // restarts, making this sample the first of the run.
        if (!initialized) {
            double maxMagDeltaTime = 0.05;  // [s]
            if (dt > maxMagDeltaTime) {
                magSamples = 0;
            }

            // Learning step, accumulate values before initializing.
            magAverager.update(mag, timestamp);
            ++magSamples;

            tryInitialize();
        } else {
            double correctionCenter = 0.1;

            Vector3D zGlobal = attitude.zAxis();
            Vector3D mag2 = mag.project(zGlobal);
            Vector3D magErr = mag.subtract(mag2);
            Vector3D yGlobal = attitude.yAxis();

            double error = yGlobal.angleTo(magErr);
            double weight = 1 - Math.exp(-dt / correctionCenter);
            Vector3D cross = yGlobal.cross(magErr);
            double angle = weight * error;

            Quaternion correction = Quaternion.fromAxisAngle(cross, angle);
            Quaternion tempAttitude = attitude;
            attitude = correction.multiply(attitude);

            tempAttitude.recycle();
            correction.recycle();
            zGlobal.recycle();
            mag2.recycle();
            magErr.recycle();
            yGlobal.recycle();
            cross.recycle();
        }
    }

    /**
     * Follows the same silence and learning rules as the magnetometer; once initialized, each
     * reading turns the attitude's z axis toward the measured acceleration.
     */
    private void onAccelerometer(Vector3D accel, double timestamp) {
        double dt = timestamp - accelTime;
        double maxAccelSilence = 2.0;  // [s]

        // Clear the calibration when the accelerometer has been silent for a while.
        if (accelTime != 0 && dt > maxAccelSilence) {
            resetOrientation();
        }

        accelTime = timestamp;

        if (!initialized) {
            double maxAccelDeltaTime = 0.05;  // [s]
            if (dt > maxAccelDeltaTime) {
                accelSamples = 0;
            }

            // Learning step, accumulate values before initializing.
            accelAverager.update(accel, timestamp);
            ++accelSamples;

            tryInitialize();
        } else {
            double correctionCenter = 1.0;  // [s]

            Vector3D zGlobal = attitude.zAxis();
            double error = zGlobal.angleTo(accel);

            double len = accel.length();
            double standardGravity = 9.81;
            double deviation = len - standardGravity;
            double standardDeviation = 1;

            double temp = deviation / standardDeviation;
            // Credibility falls as the magnitude moves away from 9.81: it is 1 at exactly 9.81 and
            // exp(-1), about 0.37, at 10.81, so strong motion barely corrects the tilt.
            double credibility = Math.exp(-temp * temp);
            // Example: at rest with a dt of 0.02 s, the weight is 1 - exp(-0.02), about 0.02, so
            // about 2% of the tilt error is removed per sample.
            double weight = credibility * (1 - Math.exp(-dt / correctionCenter));
            Vector3D cross = zGlobal.cross(accel);
            double angle = weight * error;

            Quaternion correction = Quaternion.fromAxisAngle(cross, angle);
            Quaternion tempAttitude = attitude;
            attitude = correction.multiply(attitude);

            tempAttitude.recycle();
            correction.recycle();
            zGlobal.recycle();
            cross.recycle();
        }
    }
}
