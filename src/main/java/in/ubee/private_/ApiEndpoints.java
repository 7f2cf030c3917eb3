/*
 * Builds every URL the SDK calls: three base URLs for maps, ads and location, the token endpoints,
 * path templates for retail resources and ads, and fixed config file URLs. All of them pass
 * through toServer, so setting the in.ubee.server system property redirects the whole SDK to one
 * server while keeping each path. Templates are private; callers get endpoints from the formatter
 * methods, which fill the %s placeholders and append query parameters such as access_token.
 */
package in.ubee.private_;

import java.net.URI;

public final class ApiEndpoints {
    /**
     * Read once when the class loads; changing the property later has no effect on the URLs built
     * here. It must stay declared above the base URLs, since static fields are initialized in
     * textual order and toServer reads it.
     */
    private static final String server = System.getProperty("in.ubee.server");
    /**
     * Declared before every Endpoint field that concatenates them; moved below, they would still
     * be null there and the endpoints would begin with the text null.
     */
    private static final String mapsBaseUrl = getMapsBaseUrl();
    private static final String adsBaseUrl = getAdsBaseUrl();
    private static final String locationBaseUrl = getLocationBaseUrl();

    /**
     * With the system property "in.ubee.server" set (e.g. "http://127.0.0.1:8080"), every SDK url
     * keeps its path but goes to that server: the apis, config files, log uploads and crash reports.
     * Unset, the given hosts are used.
     */
    public static String toServer(String url) {
        // getRawPath keeps only the path, so scheme, host, port and any query of the original URL
        // are dropped; the ads base URL becomes the server followed by /api/v2.
        return server == null ? url : server + URI.create(url).getRawPath();
    }

    public static String toServerHost(String host) {
        // Returns only the host part of the override, without scheme or port; for the example
        // server that is 127.0.0.1.
        return server == null ? host : URI.create(server).getHost();
    }

    // every build type uses the same host
    private static String getAdsBaseUrl() {
        switch (DebugFlags.getBuildType()) {
            default:
                return toServer("https://ads.sdkhost.example:443/api/v2");
        }
    }

    private static String getMapsBaseUrl() {
        switch (DebugFlags.getBuildType()) {
            default:
                return toServer("https://maps.sdkhost.example:443/api/v1");
        }
    }

    private static String getLocationBaseUrl() {
        switch (DebugFlags.getBuildType()) {
            default:
                return toServer("https://location.sdkhost.example:443/v2");
        }
    }

    // ==================
    // API Authentication
    // ==================
    public static final Endpoint mapsOauthToken = Endpoint.post(mapsBaseUrl + "/oauth/token");
    public static final Endpoint adsOauthToken = Endpoint.post(adsBaseUrl + "/oauth/token");

    // ==================
    // PRIVATE MAPS ENDPOINTS
    // ==================
    private static final Endpoint retails = Endpoint.get(mapsBaseUrl + "/retails");
    private static final Endpoint retailImage = Endpoint.get(mapsBaseUrl + "/retails/%s/image");
    private static final Endpoint retailImageThumb = Endpoint.get(mapsBaseUrl + "/retails/%s/image/thumb");
    private static final Endpoint retailNavigationData = Endpoint.get(mapsBaseUrl + "/retails/%s/navigation_data");
    private static final Endpoint retailNavigationGraph = Endpoint.get(mapsBaseUrl + "/retails/%s/navigation_graph");
    private static final Endpoint crowdFingerprints = Endpoint.post(mapsBaseUrl + "/crowd/fingerprints");
    private static final Endpoint retailMaps = Endpoint.get(mapsBaseUrl + "/retails/%s/retail_maps");
    /**
     * This template has two placeholders, filled by retailId and then mapId in getRetailMapSvgUrl.
     */
    private static final Endpoint retailMapSvg = Endpoint.get(mapsBaseUrl + "/retails/%s/retail_maps/%s/image/svg");
    private static final Endpoint retailAreas = Endpoint.get(mapsBaseUrl + "/retails/%s/areas");

    // =====================
    // PRIVATE ADS ENDPOINTS
    // =====================
    private static final Endpoint adFor = Endpoint.get(adsBaseUrl + "/ad_for");
    private static final Endpoint feed = Endpoint.get(adsBaseUrl + "/feed");
    private static final Endpoint categories = Endpoint.get(adsBaseUrl + "/categories");
    private static final Endpoint nearRetailPush = Endpoint.get(adsBaseUrl + "/retails/near/push");

    // ========================
    // PRIVATE LOCATION ENDPOINT
    // ========================
    private static final Endpoint locationLocate = Endpoint.post(locationBaseUrl + "/location/locate");

    // =======================
    // Endpoint Path Formatter
    // =======================
    public static Endpoint getNavigationDataUrl(String retailId) {
        // Unlike the other retail formatters, no access_token parameter is added here.
        return new Endpoint(retailNavigationData)
                .format(retailId)
                .flatten();
    }

    public static Endpoint getNavigationGraphUrl(String retailId, String apiToken) {
        return new Endpoint(retailNavigationGraph)
                .format(retailId)
                .addParam("access_token", apiToken)
                .flatten();
    }

    public static Endpoint getRetailMapsUrl(String retailId, String apiToken) {
        return new Endpoint(retailMaps)
                .format(retailId)
                .addParam("access_token", apiToken)
                .flatten();
    }

    /**
     * The two ids fill the path in order, and version and access_token become query parameters.
     */
    public static Endpoint getRetailMapSvgUrl(String retailId, String mapId, long version, String apiToken) {
        return new Endpoint(retailMapSvg)
                .format(retailId, mapId)
                .addParam("version", version)
                .addParam("access_token", apiToken)
                .flatten();
    }

    public static Endpoint getAreasUrl(String retailId, String apiToken) {
        return new Endpoint(retailAreas)
                .format(retailId)
                .addParam("access_token", apiToken)
                .flatten();
    }

    public static Endpoint getAdForUrl(String apiToken) {
        return new Endpoint(adFor)
                .addParam("access_token", apiToken)
                .flatten();
    }

    public static Endpoint getFeedUrl(String apiToken) {
        return new Endpoint(feed)
                .addParam("access_token", apiToken)
                .flatten();
    }

    /**
     * The location endpoint takes no token parameter; it is a POST, as declared for
     * locationLocate.
     */
    public static Endpoint getLocationUrl() {
        return new Endpoint(locationLocate)
                .flatten();
    }


    public static Endpoint getCrowdsourcingConfigUrl() {
        // The four config URLs differ only in the file name; after toServer only the path, e.g.
        // /mobile-api/Android/v1.6/Config/service.conf for the service config, is kept.
        return new Endpoint(0, toServer("https://s3.amazonaws.com/mobile-api/Android/v1.6/Config/crowdsourcing.conf"));
    }

    public static Endpoint getServiceConfigUrl() {
        return new Endpoint(0, toServer("https://s3.amazonaws.com/mobile-api/Android/v1.6/Config/service.conf"));
    }

    public static Endpoint getLocationConfigUrl() {
        return new Endpoint(0, toServer("https://s3.amazonaws.com/mobile-api/Android/v1.6/Config/location.conf"));
    }

    public static Endpoint getScanConfigUrl() {
        return new Endpoint(0, toServer("https://s3.amazonaws.com/mobile-api/Android/v1.6/Config/scan.conf"));
    }
}
