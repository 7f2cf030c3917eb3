/*
 * Registers the device with Google Cloud Messaging on a background thread and writes the result
 * into the owning TrendsActivity. registerDevice creates the activity's gcm client if it is
 * missing, registers with senderId and stores the returned ID in registrationId, then returns a
 * status text as the task result.
 */
package com.bravalin.ui;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class TrendsActivity$1 extends AsyncTask<Object, Void, Object> {
   final TrendsActivity activity;

    TrendsActivity$1(final TrendsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return this.registerDevice(params);
    }

    protected String registerDevice(final Object[] params) {
        String msg = "";
        try {
            if (this.activity.gcm == null) {
                this.activity.gcm = GoogleCloudMessaging.getInstance(this.activity);
            }
            // register is a blocking network call, so it runs here in doInBackground; on
            // IOException registrationId keeps its previous value and the returned text carries
            // the exception message instead.
            this.activity.registrationId = this.activity.gcm.register(this.activity.senderId);
            msg = "Device registered, registration ID=" + this.activity.registrationId;
        }
        catch (IOException ex) {
            if (ex != null) {
                msg = "Error :" + ex.getMessage();
            }
        }
        return msg;
    }
}
