/*
 * Authenticates location requests with an app id and secret read from manifest metadata, using the
 * Ads pair when the Maps pair is incomplete; its token is stored under its own preference key.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.api.models.AbstractAuthenticator;

public class LocationAuthentication extends AbstractAuthenticator {

    public LocationAuthentication(Context context) {
        super(context);
        String mapsAppId = DeviceInfo.getMetaDataString(context, "in.ubee.api.MapsAppId");
        String mapsAppSecret = DeviceInfo.getMetaDataString(context, "in.ubee.api.MapsAppSecret");
        // If either Maps value is missing, both are replaced by the Ads values, even when those
        // are missing too.
        if (mapsAppId == null || mapsAppSecret == null) {
            mapsAppId = DeviceInfo.getMetaDataString(context, "in.ubee.api.AdsAppId");
            mapsAppSecret = DeviceInfo.getMetaDataString(context, "in.ubee.api.AdsAppSecret");
        }
        configure(context, mapsAppId, mapsAppSecret);
    }

    @Override
    public String getAuthKey() {
        return "";
    }

    @Override
    protected String preferenceKey() {
        return "LocationAuthenticationToken";
    }
}
