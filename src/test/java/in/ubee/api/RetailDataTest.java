/*
 * Robolectric tests of the SDK's retail calls. They cover the retail config, translations and
 * navigation graph, the map SVG and its disk cache, the error messages for unknown ids, the retry
 * after an expired token, and the LocationApi reads. Before each test, setUp takes the server from
 * SdkHost.servidor, builds a fresh Activity and runs Ubee.init with the options read for it, so
 * every call runs on an initialised SDK.
 */
package in.ubee.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import in.ubee.api.ads.SdkHost;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.location.LocationApi;
import in.ubee.private_.StreamUtils;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.AdServerApi;
import stub.StandInServer;

/** The SDK's retail data calls against the stand-in maps server (stubs/data/maps). */
@RunWith(RobolectricTestRunner.class)
public class RetailDataTest {

    private Activity activity;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so the cache test can count the requests the server saw.
        server = SdkHost.servidor();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ubee.init(activity, UbeeOptions.getInstance(activity));
    }

    @Test
    public void retailConfigStoresAndGraphOfTheRetailAsked() throws Exception {
        JSONObject config = Ubee.getRetailConfig(activity, "shopping-centro");
        // Entry 1 of retail_maps is the map that the SVG test later asks for by this id and
        // version.
        assertEquals("terreo", config.getJSONArray("retail_maps").getJSONObject(1).getString("id"));
        assertEquals(3, config.getJSONArray("retail_maps").getJSONObject(1).getLong("version"));

        // Locale.ENGLISH selects the English names of the areas.
        JSONObject areas = Ubee.getRetailTranslations(activity, "shopping-centro", Locale.ENGLISH);
        assertEquals("Vinyl Center", areas.getJSONArray("areas").getJSONObject(0).getString("name"));

        // The navigation graph is fetched through UbeeService rather than Ubee and must hold five
        // nodes.
        JSONObject grafo = UbeeService.init(activity).getRetailSettings(activity, "shopping-centro");
        assertEquals(5, grafo.getJSONArray("nodes").length());
    }

    @Test
    public void mapSvgComesFromTheServerOnceAndThenFromTheDiskCache() throws Exception {
        // Reads the whole stream into a string; the floor group id shows the right map came back.
        String svg = StreamUtils.readAsString(Ubee.getRetailMapStream(activity, "shopping-centro", "terreo", 3, true));
        assertTrue(svg.contains("id=\"floor.0\""));

        // A second read of the same retail, map id and version must give the same text.
        String deNovo = StreamUtils.readAsString(Ubee.getRetailMapStream(activity, "shopping-centro", "terreo", 3, true));
        assertEquals(svg, deNovo);
        int svgs = 0;
        // Iterates over an array copy of the request log, so the loop works on a snapshot.
        for (String pedido : server.pedidos.toArray(new String[0])) {
            svgs += pedido.contains("/image/svg") ? 1 : 0;
        }
        // Exactly one SVG request proves the second read did not go to the server.
        assertEquals(1, svgs);
    }

    @Test
    public void unknownIdsAndAnExpiredTokenMapToTheSdksErrors() throws Exception {
        // Unknown ids must surface as UbeeAPIException, and only the start of each message is
        // compared.
        falha("Invalid retail id", () -> Ubee.getRetailConfig(activity, "nao-existe"));
        falha("Invalid retail map id", () -> Ubee.getRetailMapStream(activity, "shopping-centro", "subsolo", 1, false));

        // an expired token is refreshed once and the request repeated
        AdServerApi.expirarTokens();
        // After the tokens expire, the same call still returns both maps of the retail.
        assertEquals(2, Ubee.getRetailConfig(activity, "shopping-centro").getJSONArray("retail_maps").length());
    }

    @Test
    public void locationApiReadsNavigationDataAndTheRetailMaps() throws Exception {
        LocationApi api = LocationApi.getInstance(activity);
        assertEquals(0.05, api.getRetailInfo("shopping-centro").getDouble("map_scale"), 1e-9);
        // getRetailMapData needs the retail token set on the LocationApi first.
        api.setAuthToken(activity, UbeeService.init(activity).getRetailToken());
        assertEquals(2, api.getRetailMapData(activity, "shopping-centro").getJSONArray("retail_maps").length());
    }

    /**
     * Passes only if the call throws UbeeAPIException whose message starts with mensagem; a normal
     * return reaches fail, and any other exception propagates and fails the test.
     */
    private static void falha(String mensagem, Callable<?> chamada) throws Exception {
        try {
            chamada.call();
            fail("no error");
        } catch (UbeeAPIException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(mensagem));
        }
    }
}
