/*
 * Ads-side authenticator: it configures itself from the values DeviceInfo.getMetaDataString
 * returns for the two AdsApp keys and stores itself under its own preference key, apart from the
 * maps authenticator.
 */
package in.ubee.api.models;

import android.content.Context;

import in.ubee.private_.ApiEndpoints;
import in.ubee.private_.DeviceInfo;

public class AdsAuthenticator extends AbstractAuthenticator {

    public AdsAuthenticator(Context context) {
        super(context);
        configure(context, DeviceInfo.getMetaDataString(context, "in.ubee.api.AdsAppId"),
                DeviceInfo.getMetaDataString(context, "in.ubee.api.AdsAppSecret"));
    }

    @Override
    protected String preferenceKey() {
        return "AdsAuthenticationToken";
    }

    @Override
    public String getAuthKey() {
        return ApiEndpoints.adsOauthToken.getValue();
    }

}
