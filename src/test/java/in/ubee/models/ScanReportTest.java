/*
 * Tests ScanReport's conversions. JsonMapper.fillFromJson fills a report from a JSON object with
 * two Wi-Fi measures, and toJson writes it back under the same keys. toProto builds a ScanData
 * message whose bytes parse back to the same encoding, with the location, timestamps, user data
 * and measures carried across.
 */
package in.ubee.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.ubee.models.util.JsonMapper;
import in.ubee.private_.ScanData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanReportTest {

    /**
     * Snake-case keys at the top level and, per measure, sid, bid, cp, lv and fr; the list order
     * decides which measure is index 0 and which is index 1.
     */
    private static final String JSON = "{\"app_id\":\"bravalin-app\",\"ad_id\":\"ad-7\",\"lat\":-23.5505,\"lng\":-46.6333,\"accuracy\":12.5,"
            + "\"in_ts\":1700000000000,\"out_ts\":1700000005000,\"measures\":["
            + "{\"sid\":\"Loja\",\"bid\":\"00:11:22:33:44:55\",\"cp\":\"[WPA2]\",\"lv\":-61,\"fr\":2437},"
            + "{\"sid\":\"Praca\",\"bid\":\"66:77:88:99:aa:bb\",\"cp\":\"[ESS]\",\"lv\":-78,\"fr\":5180}]}";

    @Test
    public void jsonMapperFillsTheModelsFieldsAndItsList() throws Exception {
        ScanReport report = new ScanReport();
        JsonMapper.fillFromJson(new JSONObject(JSON), report);

        assertEquals("bravalin-app", report.getAppId());
        assertEquals("ad-7", report.getAdId());
        assertEquals(-23.5505, report.getLatitude(), 0);
        assertEquals(12.5f, report.getAccuracy(), 0);
        assertEquals(1700000005000L, report.getOutTimestamp());
        // Both flags are true once filled, while a new empty report reports no data at all.
        assertTrue(report.hasLocation() && report.hasMeasures());
        assertEquals(2, report.getMeasures().size());
        assertEquals("66:77:88:99:aa:bb", report.getMeasures().get(1).getBssid());
        assertEquals(-78, report.getMeasures().get(1).getLevel());
        // and back: the same keys and values
        JSONObject volta = report.toJson();
        assertEquals("bravalin-app", volta.getString("app_id"));
        assertEquals(2437, volta.getJSONArray("measures").getJSONObject(0).getInt("fr"));
        assertFalse(new ScanReport().hasData());
    }

    @Test
    public void scanDataBuiltByToProtoRoundTripsThroughBytes() throws Exception {
        ScanReport report = new ScanReport();
        JsonMapper.fillFromJson(new JSONObject(JSON), report);
        ScanData proto = report.toProto();
        byte[] bytes = proto.toByteArray();

        // Parsing the bytes and encoding them again must give identical bytes, so no field is lost
        // or changed on the way.
        ScanData lida = ScanData.PARSER.parseFrom(bytes);
        assertArrayEquals(bytes, lida.toByteArray());
        // Both sides are compared as floats, so the check holds to float precision only.
        assertEquals(-23.5505f, (float) lida.getLatitude(), 0);
        assertEquals(-46.6333f, (float) lida.getLongitude(), 0);
        assertEquals(1700000000000L, lida.getIndoorTimestamp());
        // The out timestamp travels as a UTF-8 string, while the in timestamp stays a long.
        assertEquals("1700000005000", lida.getOutdoorTimestampBytes().toStringUtf8());
        assertEquals("bravalin-app", lida.getUserData().getAppIdBytes().toStringUtf8());
        assertEquals("ad-7", lida.getUserData().getAdvertisingIdBytes().toStringUtf8());
        // the two measures travel too: without them the message is shorter
        report.getMeasures().clear();
        // Clearing the two measures must shorten the encoding, which shows they are part of the
        // message.
        assertTrue(report.toProto().toByteArray().length < bytes.length);
    }
}
