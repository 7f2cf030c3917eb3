/*
 * Answers whether the device has an active network, and whether it is Wi-Fi, through
 * ConnectivityManager. Each check uses the passed Context or, when that is null, the one stored by
 * setContext, so setContext must run first for callers that pass null. checkConnected turns a
 * missing connection into NetworkUnavailableException.
 */
package in.ubee.private_;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.ubee.communication.exception.NetworkUnavailableException;

/**
 * Network helper class for verifying whether network is available or not.
 *
 */
public final class NetworkUtils2 {
    private static Context appContext;

    public static void setContext(final Context context) {
        appContext = context;
    }

    public static boolean isConnected(final Context context) {
        final NetworkInfo info = getActiveInfo(context);
        // A network still connecting also counts, so a link that is coming up passes this check.
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isWifi(final Context context) {
        final NetworkInfo info = getActiveInfo(context);
        return info != null &&
                info.getType() == ConnectivityManager.TYPE_WIFI &&
                info.isConnectedOrConnecting();
    }

    private static NetworkInfo getActiveInfo(final Context context) {
        Context cntxt = context != null ? context : appContext;

        Preconditions.checkNotNull(cntxt, "Context");

        final ConnectivityManager cm = (ConnectivityManager) cntxt.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static void checkConnected(final Context context)
            throws NetworkUnavailableException {
        if (!isConnected(context)) {
            throw new NetworkUnavailableException("Network not available");
        }
    }
}
