/*
 * Maps-side counterpart of AdsAuthenticator: it configures itself from the MapsAppId and
 * MapsAppSecret meta-data values, saves under its own preference key and returns
 * ApiEndpoints.mapsOauthToken's value as its auth key.
 */
package in.ubee.api.models;

import android.content.Context;

import in.ubee.private_.ApiEndpoints;
import in.ubee.private_.DeviceInfo;

public class MapsAuthenticator extends AbstractAuthenticator {

    public MapsAuthenticator(Context context) {
        super(context);
        configure(context, DeviceInfo.getMetaDataString(context, "in.ubee.api.MapsAppId"),
                DeviceInfo.getMetaDataString(context, "in.ubee.api.MapsAppSecret"));
    }

    @Override
    protected String preferenceKey() {
        return "MapsAuthenticationToken";
    }

    @Override
    public String getAuthKey() {
        return ApiEndpoints.mapsOauthToken.getValue();
    }
}
