/*
 * Robolectric tests place an 800×600 IndoorMapView in an activity after starting the SDK host
 * server. They load a retail through carregar and check the drawn pixels, the tap balloon, routing
 * and floor changes. carregar's listener records every callback as a string in eventos and selects
 * the first map as soon as the retail loads, so tests wait for entries such as "map terreo"
 * through Host.esperar. Drawing is checked by rendering the view into a fresh bitmap with tela.
 * Taps go through tocar, which idles the main looper afterwards. The balloon helpers take the
 * view's last child as the balloon.
 */
package in.ubee.api.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import in.ubee.android.R;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.SdkHost;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.models.Location;
import in.ubee.api.ui.listener.OnMapViewLoadListener;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

/** An indoor map view put in a screen with a retail of the stand-in maps server (stubs/data/maps). */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapViewTest {

    private Activity activity;
    private IndoorMapView view;
    /**
     * Callback entries in arrival order; tests assert by index, so the order "retail", then "map
     * ...", then errors matters.
     */
    private final List<String> eventos = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity and the SDK init so the view's requests have
        // somewhere to go.
        SdkHost.servidor();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ubee.init(activity, UbeeOptions.getInstance(activity));
        view = new IndoorMapView(activity, null);
        // The 800×600 layout matches the bitmap size in tela and the loop bounds in vermelhos, so
        // pixel coordinates line up with view coordinates.
        activity.setContentView(view, new ViewGroup.LayoutParams(800, 600));
    }

    /** Loads the retail and, as a caller does, shows its first floor when the maps arrive. */
    private void carregar(String retailId) {
        Retail retail = new Retail();
        retail.setRetailId(retailId);
        view.setRetail(retail, new OnMapViewLoadListener() {
            @Override
            public void onRetailLoaded(Retail r, List<RetailMap> maps) {
                eventos.add("retail " + maps);
                // Selecting the first map here is what leads to onRetailMapLoaded; without it no
                // "map ..." entry would appear and the waits would never end.
                view.setRetailMap(maps.get(0));
            }

            @Override
            public void onRetailMapLoaded(RetailMap map) {
                eventos.add("map " + map.getRetailMapId());
            }

            @Override
            public void onLoadError(UbeeAPIException exception) {
                eventos.add("error " + exception.getMessage());
            }
        });
    }

    @Test
    public void showsTheFirstFloorWithItsStoresAndATapOpensTheStoresBalloon() throws Exception {
        carregar("shopping-centro");
        Host.esperar(() -> eventos.contains("map terreo") && !Host.rodaCodigoDoApp());
        // The list's text shows both floors in order; the first one is selected by the listener
        // above.
        assertEquals("retail [Térreo, Primeiro andar]", eventos.get(0));

        // With the first floor drawn, this point must have this exact colour.
        assertEquals(0xFF90CAF9, tela().getPixel(160, 200));

        // (160,140) falls on a store, so the tap opens its balloon with the store name in text1.
        tocar(160, 140);
        TextView titulo = (TextView) view.findViewById(android.R.id.text1);
        assertNotNull(titulo);
        // the names come in the device's language (en)
        assertEquals("Vinyl Center", titulo.getText().toString());
    }

    @Test
    public void theBalloonsRouteGoesFromTheUserToTheStoreOrTellsWhyNot() throws Exception {
        carregar("shopping-centro");
        Host.esperar(() -> eventos.contains("map terreo") && !Host.rodaCodigoDoApp());
        tocar(160, 140);

        // the user in another store of this floor: the route is drawn and the balloon gives way
        view.setUserPosition(new Location(620, 120, 0, 0f, 3, "shopping-centro", null, null));
        balao().findViewById(android.R.id.button1).performClick();
        assertNotNull(balao().findViewById(android.R.id.message));
        // Counts the strongly red pixels (red above 200, green and blue below 60); more than 1000
        // of them means a drawn route line.
        assertTrue(vermelhos() > 1000);

        // the user upstairs
        tocar(160, 140);
        // Floor 1 while the store is on floor 0, which gives the different-floors error.
        view.setUserPosition(new Location(160, 140, 1, 0f, 3, "shopping-centro", null, null));
        assertEquals(activity.getString(R.string.ub_error_different_floors), erroDaRota());
    }

    @Test
    public void theUsersPositionInThisRetailShowsWithItsAccuracyCircle() throws Exception {
        carregar("shopping-centro");
        Host.esperar(() -> eventos.contains("map terreo"));
        // The hall pixel before any user position, used as the baseline.
        int hall = tela().getPixel(400, 450);

        // A position in another retail must leave the map unchanged at the pin's place.
        view.setUserPosition(new Location(400, 450, 0, null, 200, "outro-shopping", null, null));
        assertEquals(hall, tela().getPixel(400, 450));

        view.setUserPosition(new Location(400, 450, 0, null, 200, "shopping-centro", null, null));
        assertTrue(hall != tela().getPixel(400, 450));
        // the circle of 200 (precision) * sqrt(3)/9 = 38 map units grows around the pin
        Host.esperar(() -> tela().getPixel(434, 450) != hall);
    }

    @Test
    public void withoutTheGraphTheBalloonSaysThereIsNoRoute() throws Exception {
        // Routing is turned off before loading, so the map comes up without its graph.
        view.getOptions().setRoutingEnabled(false);
        carregar("shopping-centro");
        Host.esperar(() -> eventos.contains("map terreo") && !Host.rodaCodigoDoApp());
        tocar(160, 140);
        view.setUserPosition(new Location(620, 120, 0, 0f, 3, "shopping-centro", null, null));
        assertEquals(activity.getString(R.string.ub_error_graph_not_found), erroDaRota());
    }

    @Test
    public void floorsStepUpAndDownByTheirOrderAndNotPastTheTop() throws Exception {
        carregar("shopping-centro");
        Host.esperar(() -> eventos.contains("map terreo"));
        // Entries 0 and 1 come from the first load and entry 2 is "map piso-1". The second
        // nextFloor is past the top, which gives entry 3 as the error. previousFloor then gives
        // entry 4, "map terreo".
        view.nextFloor();
        Host.esperar(() -> eventos.contains("map piso-1"));
        view.nextFloor();
        Host.esperar(() -> eventos.size() > 3);
        assertEquals("error The retail does not have a next floor", eventos.get(3));
        view.previousFloor();
        Host.esperar(() -> eventos.size() > 4);
        assertEquals("map terreo", eventos.get(4));
    }

    @Test
    public void anUnknownRetailOrOneWithoutMapsReachesTheListenersError() throws Exception {
        carregar("nao-existe");
        Host.esperar(() -> !eventos.isEmpty());
        // The entry is also the failure message, so a mismatch shows the actual text.
        assertTrue(eventos.get(0), eventos.get(0).startsWith("error Invalid retail id"));

        // The same view is reused, so this load's error arrives as entry 1.
        carregar("galeria-sem-mapas");
        Host.esperar(() -> eventos.size() > 1);
        assertEquals("error The selected retail does not have maps", eventos.get(1));
    }

    /** The view put on top last: the balloon, or the close-route bar. */
    private ViewGroup balao() {
        // Relies on the balloon or the route bar being added as the view's last child.
        return (ViewGroup) view.getChildAt(view.getChildCount() - 1);
    }

    /** Asks the open balloon for the route; what its message line then says. */
    private String erroDaRota() {
        // text2 is read right after the click, so the error must already be set when performClick
        // returns.
        balao().findViewById(android.R.id.button1).performClick();
        return ((TextView) balao().findViewById(android.R.id.text2)).getText().toString();
    }

    /**
     * A new bitmap each call, so it shows the view's state at the moment of the call.
     */
    private Bitmap tela() {
        Bitmap tela = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(tela));
        return tela;
    }

    /** The pixels of the route's colour on screen. */
    private int vermelhos() {
        // Scans all 800×600 = 480,000 pixels of a fresh drawing.
        Bitmap tela = tela();
        int n = 0;
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 600; y++) {
                int c = tela.getPixel(x, y);
                n += Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60 ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * DOWN and UP at the same point, 50 ms apart, make a tap rather than a drag. The 400 ms idle
     * runs what the tap posts to the main looper before the test reads the view.
     */
    private void tocar(float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }
}
