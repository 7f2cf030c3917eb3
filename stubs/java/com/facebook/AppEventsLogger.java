// A plain stand-in for the Facebook SDK's AppEventsLogger: app activation is not reported.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context, String applicationId) {
    }
}
