/*
 * Names the device's current connection, taken from ConnectivityManager's active network, as a
 * short lowercase string such as wifi, lte or bluetooth.
 */
package in.ubee.private_;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

    /**
     * Can return null when there is no active network; querying it needs the ACCESS_NETWORK_STATE
     * permission.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return connManager.getActiveNetworkInfo();
    }

    /**
     * Returns null both when there is no active network and when the active one is not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return null;
        }

        return mapNetworkType(info.getType(), info.getSubtype());
    }

    /**
     * Wi-Fi maps to "wifi", and type 7 maps to "bluetooth". Mobile is named by its subtype; for
     * example, TYPE_MOBILE with NETWORK_TYPE_HSPAP gives "hspap". Any other network type returns
     * null.
     */
    private static String mapNetworkType(int networkType, int subType) {
        String networkTypeName = null;

        if (networkType == ConnectivityManager.TYPE_WIFI) {
            networkTypeName = "wifi";
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkTypeName = "gprs";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkTypeName = "1xrtt";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkTypeName = "cdma";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkTypeName = "edge";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkTypeName = "evdo_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkTypeName = "evdo_a";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkTypeName = "hsdpa";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkTypeName = "hspa";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkTypeName = "iden";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkTypeName = "hsupa";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkTypeName = "umts";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkTypeName = "evdo_b";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkTypeName = "lte";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkTypeName = "ehrpd";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkTypeName = "hspap";
                    break;
                // UNKNOWN and every subtype not listed share the generic name "mobile".
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    networkTypeName = "mobile";
                    break;
            }
        } else if (networkType == 7) {
            networkTypeName = "bluetooth";
        }
        return networkTypeName;
    }
}
