/*
 * Tests RealTimeLocator's smoothing and its work with ParticleFilter. The first test sets a target
 * and calls updatePosition then pushLocation eight times, checking that each step moves the
 * position by an eighth of the way. The second test overrides onPositionChanged to record the
 * latest estimate and count estimates with a semaphore. The filter runs on its own handler,
 * started and stopped around one Wi-Fi fix followed by three steps.
 */
package in.ubee.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import in.ubee.models.LocationResult;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealTimeLocatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSmoothedPositionReachesANewTargetInEightStepsKeepingWhatIsLeft() {
        RealTimeLocator locator = new RealTimeLocator(app, new MapProperties(), new IndoorLocationManager(app, null));
        // The expected values at step 1, (10, 5), show the fresh result starts at (0, 0).
        locator.lastLocation = new LocationResult();
        locator.onPositionChanged(new Point2(80, 40, 0));
        for (int passo = 1; passo <= 8; passo++) {
            locator.updatePosition();
            locator.pushLocation();
            // At step p the position is 80·p/8 = 10p by 40·p/8 = 5p, reaching the target (80, 40)
            // at step 8.
            assertEquals(10 * passo, locator.lastLocation.getPositionX(), 0.01);
            assertEquals(5 * passo, locator.lastLocation.getPositionY(), 0.01);
        }
    }

    @Test
    public void stepsKeepTheThousandBestParticlesAndTheEstimateFollowsTheSteps() throws Exception {
        // Starts at zero permits; each estimate releases one, so tryAcquire(4, ...) waits up to 10
        // s for one estimate per update.
        final Semaphore estimativas = new Semaphore(0);
        // A one-element array lets the anonymous class store the last estimate.
        final Point2[] ultima = new Point2[1];
        RealTimeLocator locator = new RealTimeLocator(app, new MapProperties(), new IndoorLocationManager(app, null)) {
            @Override
            public void onPositionChanged(Point2 location) {
                ultima[0] = location;
                estimativas.release();
            }
        };
        ParticleFilter filtro = new ParticleFilter(new MapProperties(), app, locator);
        filtro.startHandler();
        try {
            filtro.updateWithWifi(new Point2(100, 100, 0), 5, "shopping-centro", false);
            for (int i = 1; i <= 3; i++) {
                // The steps move the target along x to 104, 108 and 112.
                filtro.updateWithStep(new Point2(100 + 4 * i, 100, 0), 5);
            }
            assertTrue(estimativas.tryAcquire(4, 10, TimeUnit.SECONDS));
            // After the updates the filter keeps exactly 1000 particles.
            assertEquals(1000, filtro.particles.size());
            assertTrue(String.valueOf(ultima[0].getX()), ultima[0].getX() > 103 && ultima[0].getX() < 113);
        } finally {
            // Stopped in finally so the filter's handler is stopped even when an assertion fails.
            filtro.stopHandler();
        }
    }
}
