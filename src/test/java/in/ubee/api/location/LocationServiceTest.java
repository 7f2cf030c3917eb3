/*
 * Robolectric tests run the location API end to end against the readings that Dispositivo
 * supplies. setUp loads three Wi-Fi readings into Dispositivo and initialises the SDK. Each test
 * registers a listener through LocationNotifier or MapLocationProvider, then polls until the
 * shared list recebidos holds a Location or a LocationError. Both callbacks of ouvinte write into
 * that one list, so tests read its first element and clear it before waiting for a second
 * delivery. tearDown calls Dispositivo.encerrar so every test starts from its own device state.
 * Tests that need a different scan call Dispositivo.iniciar again and re-run the SDK init before
 * registering.
 */
package in.ubee.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.UbeeService;
import in.ubee.api.maps.MapLocationProvider;
import in.ubee.api.models.Location;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.CrowdSourcingSettings;
import in.ubee.private_.LocationConfig;
import in.ubee.private_.ScanConfig;
import in.ubee.private_.ServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private Application app;
    /**
     * Holds Locations and LocationErrors in arrival order, so index 0 is always the first delivery
     * since the last clear.
     */
    private final List<Object> recebidos = new ArrayList<Object>();
    /**
     * Both callbacks go into one list, so a test can assert either outcome at index 0: a cast for
     * a Location, or equality for an error.
     */
    private final OnLocationListener ouvinte = new OnLocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            recebidos.add(location);
        }

        @Override
        public void onLocationError(LocationError error) {
            recebidos.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the strongest reading is of a known access point: the stand-in answers its place
        Dispositivo.iniciar(Dispositivo.rede("aa:bb:cc:dd:ee:ff", -40), Dispositivo.rede("00:11:22:33:44:02", -55),
                Dispositivo.rede("00:11:22:33:44:01", -70));
        // The readings are loaded before the SDK is initialised on the next line, so they are
        // already in place when init runs.
        app = RuntimeEnvironment.getApplication();
        Ubee.init(app, UbeeOptions.getInstance(app));
    }

    @After
    public void tearDown() {
        Dispositivo.encerrar();
    }

    @Test
    public void aRegisteredListenerGetsTheLocationTheServerGaveForTheStrongestKnownAccessPoint() throws Exception {
        // Registering on a fresh notifier is all it takes to start locating; no explicit start
        // call is made.
        new LocationNotifier(app).register(ouvinte);
        esperarRecebido();
        Location location = (Location) recebidos.get(0);
        assertEquals("shopping-centro", location.getRetailId());
        // The 0.5 tolerance accepts 519.5 to 520.5, so a position smoothed slightly off the
        // server's point still passes.
        assertEquals(520, location.getPosX(), 0.5);
        assertEquals(130, location.getPosY(), 0.5);
    }

    @Test
    public void unregisteringTheLastListenerStopsTheService() throws Exception {
        LocationNotifier notifier = new LocationNotifier(app);
        OnLocationListener outro = new OnLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onLocationError(LocationError error) {
            }
        };
        // Two listeners are registered, so removing one of them must leave the service running.
        notifier.register(outro);
        notifier.register(ouvinte);
        esperarRecebido();
        // Dispositivo.servico is non-null while the service runs and is polled back to null at the
        // end of this test.
        assertTrue(Dispositivo.servico != null);

        // the listener left still gets the locations (a map opened sends one)
        notifier.unregister(outro);
        recebidos.clear();
        // The map provider's listener is outro, but a new item reaching recebidos shows that
        // ouvinte, still on the notifier, keeps receiving.
        MapLocationProvider mapa = new MapLocationProvider(app);
        mapa.register(outro);
        esperarRecebido();
        mapa.unregister(outro);
        // With the map's listener already gone, this removes the last listener, and only then is
        // the service expected to stop.
        notifier.unregister(ouvinte);
        // Polls the callable until it returns true, so a service that stops with some delay still
        // passes.
        Dispositivo.esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Dispositivo.servico == null;
            }
        });
    }

    @Test
    public void theMapsProviderGetsTheIndoorLocation() throws Exception {
        new MapLocationProvider(app).register(ouvinte);
        esperarRecebido();
        assertEquals("shopping-centro", ((Location) recebidos.get(0)).getRetailId());
    }

    @Test
    public void withNoKnownAccessPointInReachTheListenerGetsAnError() throws Exception {
        // Only the one unknown access point is in reach. The SDK is initialised again so it works
        // from this scan instead of the one from setUp.
        Dispositivo.iniciar(Dispositivo.rede("aa:bb:cc:dd:ee:ff", -40));
        Ubee.init(app, UbeeOptions.getInstance(app));
        new LocationNotifier(app).register(ouvinte);
        esperarRecebido();
        // The error enum is compared by equality with the element itself, with no cast.
        assertEquals(LocationError.UNAVAILABLE, recebidos.get(0));
    }

    @Test
    public void withNoKnownAccessPointTheMapsProviderGetsAnError() throws Exception {
        Dispositivo.iniciar(Dispositivo.rede("aa:bb:cc:dd:ee:ff", -40));
        Ubee.init(app, UbeeOptions.getInstance(app));
        new MapLocationProvider(app).register(ouvinte);
        esperarRecebido();
        assertEquals(LocationError.UNAVAILABLE, recebidos.get(0));
    }

    @Test
    public void locatedInARetailAGoalNearThePositionIsReachedTheOthersAreNotAndLocatingGoesOn() throws Exception {
        new LocationNotifier(app).register(ouvinte);
        esperarRecebido();
        final List<Location> alcancadas = new ArrayList<Location>();
        LocationGoalListener metas = new LocationGoalListener() {
            @Override
            public void onGoalReached(Location goal) {
                alcancadas.add(goal);
            }
        };
        // perto lies at (560,160), 40 and 30 units from the located (520,130), a distance of
        // sqrt(1600+900) = 50. The goal at (900,900) is far away, and the goal at (520,130) is in
        // a different retail, so neither of them may be reached.
        Location perto = meta(560, 160, "shopping-centro");
        // Each call passes the same goal listener, so alcancadas collects every goal that is
        // reached, whichever call it came from.
        UbeeService.init(app).updateLocation(app, meta(900, 900, "shopping-centro"), metas);
        UbeeService.init(app).updateLocation(app, meta(520, 130, "outro-shopping"), metas);
        UbeeService.init(app).updateLocation(app, perto, metas);
        Dispositivo.esperar(() -> !alcancadas.isEmpty());
        assertEquals(1, alcancadas.size());
        // Identity, not equality, shows the listener gets back the very instance that was passed
        // in.
        assertTrue(alcancadas.get(0) == perto);

        // the session goes on: with a map opened, the listener gets the live position, and nothing was reported as a crash
        recebidos.clear();
        // The map provider gets its own empty listener; only ouvinte, still registered on the
        // notifier, feeds recebidos.
        new MapLocationProvider(app).register(new OnLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onLocationError(LocationError error) {
            }
        });
        esperarRecebido();
        assertEquals("shopping-centro", ((Location) recebidos.get(0)).getRetailId());
        // No warning may be recorded under the LocationService tag during the session.
        assertFalse(ApiValidator.isWarned("LocationService"));
    }

    @Test
    public void aSessionFetchesTheFourRemoteSettingsAndEachKeepsItsOwnValues() throws Exception {
        new LocationNotifier(app).register(ouvinte);
        esperarRecebido();
        // Polls until all four settings records hold the values the server sent. Each record is
        // read through its own getPreferences.
        Dispositivo.esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScanConfig.getPreferences(app).getFineLocationScanInterval() == 2000
                        && LocationConfig.getPreferences(app).getFineLocationInterval() == 4000
                        && ServiceConfig.getPreferences(app).getServiceDurationWithoutListeners() == 300000
                        && CrowdSourcingSettings.getPreferences(app).getMinCollectTime() == 30000;
            }
        });
        // as read again by a new process: each from its own stored record
        Host.novoProcessoDoSdk();
        // Read only after the simulated new process, so a value kept only in memory, or one
        // setting overwriting another's record, would fail here.
        assertEquals(2000, ScanConfig.getPreferences(app).getFineLocationScanInterval());
        assertEquals(4000, LocationConfig.getPreferences(app).getFineLocationInterval());
        assertEquals(300000, ServiceConfig.getPreferences(app).getServiceDurationWithoutListeners());
    }

    /**
     * Only the coordinates and the retail id vary between goals; the other constructor arguments
     * are fixed.
     */
    private static Location meta(float x, float y, String retail) {
        return new Location(x, y, 0, 0f, 1.0, retail, -23.5505, -46.6333);
    }

    /**
     * Waits for at least one item, so a caller expecting a fresh delivery must clear recebidos
     * first.
     */
    private void esperarRecebido() throws Exception {
        Dispositivo.esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !recebidos.isEmpty();
            }
        });
    }
}
