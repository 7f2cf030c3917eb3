/*
 * Tests LocationApi.updateAddress against a shadow Geocoder that @Config installs in place of the
 * platform one. The first lookup fills country, state, city and neighbourhood from the geocoder. A
 * point within ten metres reuses that address without asking again. A point the geocoder knows
 * nothing about returns false but still costs one query.
 */
package in.ubee.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import in.ubee.models.LocationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationApiTest.GeocoderDoDispositivo.class)
public class LocationApiTest {

    /** The device's geocoder: the addresses it knows near São Paulo's centre, and how often it was asked. */
    @Implements(Geocoder.class)
    public static class GeocoderDoDispositivo {
        /**
         * The count is static, so the test resets it before counting queries.
         */
        static int consultas;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            consultas++;
            List<Address> enderecos = new ArrayList<Address>();
            // The box is ±0.01 degrees around -23.55, -46.63. For -23.5505 the gap is 0.0005, so
            // it matches; for -22.9068 the gap is 0.6432, so the list stays empty.
            if (Math.abs(latitude + 23.55) < 0.01 && Math.abs(longitude + 46.63) < 0.01) {
                // The fields come from two addresses, and the test expects them merged: the
                // neighbourhood comes from the second.
                Address rua = new Address(Locale.ENGLISH);
                rua.setCountryName("Brazil");
                rua.setAdminArea("São Paulo");
                rua.setLocality("São Paulo");
                enderecos.add(rua);
                Address bairro = new Address(Locale.ENGLISH);
                bairro.setSubLocality("Sé");
                enderecos.add(bairro);
            }
            return enderecos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAddressComesFromTheGeocoderAndIsReusedWithinTenMetres() throws Exception {
        // A fresh SDK process leaves no address cached by another test.
        Host.novoProcessoDoSdk();
        GeocoderDoDispositivo.consultas = 0;
        LocationResult aqui = lugar(-23.5505, -46.6333);
        assertTrue(LocationApi.getInstance(app).updateAddress(app, aqui));
        JSONObject endereco = aqui.toJson();
        assertEquals("Brazil", endereco.getString("country"));
        assertEquals("São Paulo", endereco.getString("state"));
        assertEquals("São Paulo", endereco.getString("city"));
        assertEquals("Sé", endereco.getString("neighbourhood"));

        LocationResult aoLado = lugar(-23.55055, -46.6333); // about 5 m away
        // The shift is 0.00005 degrees of latitude, about 5.6 m, so the cached address is reused
        // and the geocoder count stays at 1.
        assertTrue(LocationApi.getInstance(app).updateAddress(app, aoLado));
        assertEquals("Sé", aoLado.toJson().getString("neighbourhood"));
        assertEquals(1, GeocoderDoDispositivo.consultas);

        LocationResult longe = lugar(-22.9068, -43.1729);
        // The geocoder is asked and returns nothing, so the result is false and the count reaches
        // 2.
        assertFalse(LocationApi.getInstance(app).updateAddress(app, longe));
        assertEquals(2, GeocoderDoDispositivo.consultas);
    }

    private static LocationResult lugar(double lat, double lng) throws Exception {
        return new LocationResult(new JSONObject().put("lat", lat).put("lng", lng));
    }
}
