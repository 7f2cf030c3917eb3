/*
 * Feeds a Robolectric accelerometer five readings, 0.2 s apart, through a SensorReader and checks
 * the step events passed to its LocationCallback. The readings rise and fall twice, which gives
 * two steps: 0 to 0.4 s and 0.4 to 0.8 s. The first step's proto carries placement HAND, the peaks
 * 11.8 and 9.0, and a measurement of 0.5 times the fourth root of the difference between the
 * peaks.
 */
package in.ubee.private_;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorReaderTest {

    @Test
    public void eachRiseAndFallOfTheAccelerationIsOneStepWithItsTimesPeaksAndLength() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensores = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added to the shadow manager before start so the reader can find an
        // accelerometer.
        shadowOf(sensores).addSensor(acelerometro);
        final List<LocationActivityEvent> passos = new ArrayList<LocationActivityEvent>();
        SensorReader leitor = new SensorReader(app, new WifiScanner(null, app), new LocationCallback() {
            @Override
            public void onActivity(LocationActivityEvent event) {
                passos.add(event);
            }
        });
        leitor.start();
        // the device in the hand, walking: |a| 9.8, up to 11.8, down to 9.0, up to 11.6, down to 9.1
        float[] aceleracoes = {9.8f, 11.8f, 9.0f, 11.6f, 9.1f};
        for (int i = 0; i < aceleracoes.length; i++) {
            shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acelerometro)
                    .setValues(new float[] {0, 0, aceleracoes[i]}).setTimestamp(i * 200000000L).build());
        }
        // Stopped only after all five readings have been sent.
        leitor.stop();

        assertEquals(2, passos.size());
        assertEquals(0.0, passos.get(0).getStartTime(), 1e-6);
        assertEquals(0.4, passos.get(0).getEndTime(), 1e-6);
        // The second step starts exactly where the first one ends, at 0.4 s.
        assertEquals(0.4, passos.get(1).getStartTime(), 1e-6);
        assertEquals(0.8, passos.get(1).getEndTime(), 1e-6);
        StepInfo primeiro = passos.get(0).toProto();
        assertEquals(Placement.HAND, primeiro.getStepType());
        assertEquals(11.8, primeiro.getAccMaxPeak(), 1e-5);
        assertEquals(9.0, primeiro.getAccMinPeak(), 1e-5);
        // For the first step, 11.8 − 9.0 = 2.8, 2.8^0.25 ≈ 1.2936, and half of that is ≈ 0.6468.
        // For the second, 2.5^0.25 ≈ 1.2574, and half is ≈ 0.6287.
        assertEquals(0.5 * Math.pow(11.8 - 9.0, 0.25), primeiro.getMeasurement(), 1e-5);
        assertEquals(0.5 * Math.pow(11.6 - 9.1, 0.25), passos.get(1).toProto().getMeasurement(), 1e-5);
    }
}
