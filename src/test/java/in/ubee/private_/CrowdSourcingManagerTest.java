/*
 * Follows crowdsourcing from collection to upload. With two known access points in the scan, a
 * CrowdSourcingManager told the user is in a retail logs four scans, each followed by a step
 * event, and uploads nothing during that session. After the files in both storage dirs are aged
 * two days, constructing a new manager sends the log. The test waits for LocalizacaoApi.uploads,
 * then checks the object key and parses the body as an UploadRequest with one segment of four
 * footprints and two access points.
 */
package in.ubee.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.wifi.ScanResult;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.location.Dispositivo;
import in.ubee.models.LocationResult;
import in.ubee.models.ScanReport;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.LocalizacaoApi;

@RunWith(RobolectricTestRunner.class)
public class CrowdSourcingManagerTest {

    @Test
    public void aWalkInARetailIsLoggedAndUploadedOnALaterDayAsABatchThatParsesBack() throws Exception {
        // The device and the scan report use the same two readings.
        ScanResult[] redes = {Dispositivo.rede("00:11:22:33:44:01", -50), Dispositivo.rede("00:11:22:33:44:02", -60)};
        Dispositivo.iniciar(redes);
        Application app = RuntimeEnvironment.getApplication();
        Ubee.init(app, UbeeOptions.getInstance(app));
        // uploads is a static map, so it is cleared to drop entries from earlier tests.
        LocalizacaoApi.uploads.clear();
        IndoorLocationManager indoor = new IndoorLocationManager(app, null);

        // in the retail: four Wi-Fi scans, a step after each; then the user is in another retail
        CrowdSourcingManager coleta = new CrowdSourcingManager(app, indoor);
        // The retail is set first so the scans that follow are counted for it.
        coleta.handleLocationResult(lugar("shopping-centro"));
        ScanReport scan = new ScanReport();
        scan.replaceMeasures(Arrays.asList(redes));
        for (int i = 0; i < 4; i++) {
            // The timestamps are 1 s apart: base, base+1000, base+2000, base+3000.
            scan.setInTimestamp(1700000000000L + i * 1000);
            coleta.handleLocationData(scan);
            coleta.onActivity(new LocationActivityEvent(Placement.HAND, 0.5, i, 0.6, 11.5, 9.0, 0.7, 40));
        }
        // Moving to another retail ends the walk, yet nothing has been uploaded yet.
        coleta.handleLocationResult(lugar("galeria-sem-mapas"));
        assertTrue(LocalizacaoApi.uploads.isEmpty());

        // two days on, the next session sends what was logged
        envelhecer(StorageDirs.getPrimaryDir(app));
        envelhecer(StorageDirs.getSecondaryDir(app));
        // Construction alone starts the upload; no other call is made.
        new CrowdSourcingManager(app, indoor);
        Dispositivo.esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LocalizacaoApi.uploads.isEmpty();
            }
        });

        Map.Entry<String, byte[]> upload = LocalizacaoApi.uploads.entrySet().iterator().next();
        // The key must have a retail folder, a 4/2/2-digit path, 1.6, the app id and one more path
        // part. The file name must be the retail id followed by 8-, 6- and 3-digit groups, ending
        // in .proto.
        assertTrue(upload.getKey(), upload.getKey().matches("shopping-centro/\\d{4}/\\d\\d/\\d\\d/1\\.6/bravalin-app/.+/shopping-centro_\\d{8}_\\d{6}_\\d{3}\\.proto"));
        UploadRequest lote = UploadRequest.PARSER.parseFrom(upload.getValue());
        assertEquals(1, lote.getSegmentsList().size());
        assertEquals("shopping-centro", lote.getSegmentsList().get(0).getRetailId());
        assertEquals(4, lote.getSegmentsList().get(0).getFootprintsCount());
        // Four footprints of the same two readings give two access points, so they are not counted
        // once per footprint.
        assertEquals(2, LogBatch.fromProto(lote).getAccessPoints().size());
    }

    private static LocationResult lugar(String retail) throws org.json.JSONException {
        // A result with only a retail id and a latitude and longitude.
        return new LocationResult(new org.json.JSONObject().put("retail_id", retail).put("lat", -23.5505).put("lng", -46.6333));
    }

    /**
     * Recurses into subfolders, then ages the folder itself too, by two days taken from its
     * current modification time.
     */
    private static void envelhecer(File pasta) {
        for (File arquivo : pasta.listFiles()) {
            if (arquivo.isDirectory()) {
                envelhecer(arquivo);
            }
            arquivo.setLastModified(arquivo.lastModified() - TimeUnit.DAYS.toMillis(2));
        }
    }
}
