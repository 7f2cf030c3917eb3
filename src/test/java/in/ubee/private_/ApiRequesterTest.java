/*
 * Tests ApiRequester against the local server started by SdkHost.servidor. requestJson sends a
 * JSON body, as query parameters for a GET, and returns the reply parsed as JSON, or null when the
 * reply is not JSON. Error replies are thrown as exceptions, and ExceptionMapping.toApiException
 * turns them into the public API exceptions. falha returns the thrown exception and fails the test
 * when the call succeeds.
 */
package in.ubee.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import in.ubee.api.UbeeService;
import in.ubee.api.ads.SdkHost;
import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.exception.UbeeUnavailableException;
import in.ubee.api.exception.UnauthorizedAccessException;
import in.ubee.api.exception.util.ExceptionMapping;
import in.ubee.communication.exception.NetworkException;
import in.ubee.communication.exception.UnauthorizedException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AdServerApi;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {

    private ApiRequester http;

    @Before
    public void setUp() throws Exception {
        SdkHost.servidor();
        Application app = RuntimeEnvironment.getApplication();
        // Built on the service from UbeeService.init, so requests go out with that service's
        // setup.
        http = new ApiRequester(app, UbeeService.init(app));
    }

    /**
     * fail throws, so the return after it only satisfies the method's need to return a value.
     */
    private Exception falha(Endpoint endpoint, String corpo) {
        try {
            http.requestJson(endpoint, corpo);
        } catch (Exception e) {
            return e;
        }
        fail("no error");
        return null;
    }

    @Test
    public void aGetSendsTheJsonAsQueryAndReadsAJsonReplyOnly() throws Exception {
        // Each body field becomes a query parameter and an array is joined with commas, so
        // keywords ["a","b"] is sent as keywords=a,b. The reply is an empty JSON object, hence
        // length 0.
        JSONObject resposta = http.requestJson(Endpoint.get(StandInServer.URL + "/api/v2/eventos/clique"), "{\"ad\":\"c1-9\",\"keywords\":[\"a\",\"b\"]}");
        assertEquals(0, resposta.length());
        // The server's event log and the SDK host's request log each hold exactly one entry for
        // this call.
        assertEquals("[clique c1-9]", AdServerApi.eventos.toString());
        assertEquals("[GET /api/v2/eventos/clique?ad=c1-9&keywords=a,b]", SdkHost.pedidos().toString());
        // an HTML page is not parsed
        assertNull(http.requestJson(Endpoint.get(StandInServer.URL + "/api/v2/destinos/c1")));
    }

    @Test
    public void errorRepliesBecomeTheExceptionsTheirCodeAndStatusMean() throws Exception {
        // errors[] with a code of the advertisement domain, the body kept as details
        Exception e = falha(Endpoint.get(StandInServer.URL + "/api/v2/eventos/outro"), "{\"ad\":\"x\"}");
        assertEquals(AdvertisementException.class, e.getClass());
        assertEquals("advertisement.invalid_request_type", ((AdvertisementException) e).getDetails().getJSONArray("errors").getString(0));
        assertEquals("Invalid request type", e.getMessage());
        assertEquals(UbeeAPIException.class, ExceptionMapping.toApiException(e, false).getClass());
        // 401
        e = falha(Endpoint.get(StandInServer.URL + "/api/v2/ad_for"), "{\"type\":\"display_tile\"}");
        assertTrue(e instanceof UnauthorizedException);
        assertEquals(UnauthorizedAccessException.class, ExceptionMapping.toApiException(e, false).getClass());
        // another status without a known code
        e = falha(Endpoint.get(StandInServer.URL + "/api/v2/nada"), null);
        assertEquals(NetworkException.class, e.getClass());
        assertEquals(UbeeUnavailableException.class, ExceptionMapping.toApiException(e, false).getClass());
    }
}
