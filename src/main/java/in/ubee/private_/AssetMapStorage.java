/*
 * Reads bundled indoor-map data for one retail id from the app's assets: three JSON documents and
 * per-map SVG streams, all under a "retail#<id>/" directory. Every load goes through openAsset,
 * and the JSON loads then pass through parseJson. A missing or unparsable asset yields null rather
 * than an exception, and log lines appear only in strict debug mode.
 */
package in.ubee.private_;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetMapStorage {

    private final AssetManager assets;
    private final String retailId;

    public AssetMapStorage(Context context, String retailId) {
        this.assets = context.getAssets();
        this.retailId = retailId;
    }

    public JSONObject loadStores() {
        return parseJson(storesPath());
    }

    public JSONObject loadGraph() {
        return parseJson(graphPath());
    }

    public JSONObject loadRetailMaps() {
        return parseJson(retailMapsPath());
    }

    public InputStream openMapSvg(String mapId) {
        return openAsset(mapSvgPath(mapId));
    }

    /**
     * Returns null when openAsset gave null because the asset is missing, and also when reading or
     * parsing fails.
     */
    private JSONObject parseJson(String assetPath) {
        JSONObject result = null;
        try {
            InputStream is = openAsset(assetPath);
            result = is != null ? new JSONObject(StreamUtils.readAsString(is)) : null;
        } catch (JSONException|IOException e) {
            if (DebugFlags.isStrictEnabled()) {
                Log.w("IndoorMapViewStorageManager", String.format("assets/%s: %s.", assetPath, e.getMessage()));
            }
        }
        return result;
    }

    /**
     * An IOException from AssetManager.open, such as a missing file, becomes a null return.
     */
    private InputStream openAsset(String assetPath) {
        InputStream result = null;
        try {
            result = assets.open(assetPath);
            if (DebugFlags.isStrictEnabled()) {
                Log.w("IndoorMapViewStorageManager", String.format("assets/%s is loaded.", assetPath));
            }
        } catch (IOException e) {
            if (DebugFlags.isStrictEnabled()) {
                Log.w("IndoorMapViewStorageManager", String.format("assets/%s not found.", assetPath));
            }
        }
        return result;
    }

    /**
     * Retail id 7 gives retail#7/stores.json; the other JSON paths follow the same pattern.
     */
    private String storesPath() {
        return String.format("retail#%s/stores.json", retailId);
    }

    private String graphPath() {
        return String.format("retail#%s/graph.json", retailId);
    }

    private String retailMapsPath() {
        return String.format("retail#%s/retail_maps.json", retailId);
    }

    /**
     * Retail id 7 with map id 3 gives retail#7/retail_map#3.svg.
     */
    private String mapSvgPath(String mapId) {
        return String.format("retail#%s/retail_map#%s.svg", retailId, mapId);
    }
}
