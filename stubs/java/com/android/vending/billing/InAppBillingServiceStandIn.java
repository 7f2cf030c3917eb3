// A plain stand-in for the Play Store's in-app billing service (the one bound with the action
// com.android.vending.billing.InAppBillingService.BIND): billing is supported, the user owns
// nothing, and a purchase asks for the Play Store's purchase screen, which is not here, so it
// never completes. The host (stub.Host) registers the binder of onBind for the billing intent.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class InAppBillingServiceStandIn extends Service {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    /** The Play Store's purchase screen that BUY_INTENT opens, with the item in the extra "sku". */
    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";

    private static final int BILLING_RESPONSE_RESULT_OK = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return new Cobranca(this);
    }

    /** The service's answers. */
    public static class Cobranca extends IInAppBillingService.Stub {

        private final Context context;

        public Cobranca(Context context) {
            this.context = context;
        }

        /** The items the user owns: none. */
        protected ArrayList<String> itensComprados() {
            return new ArrayList<String>();
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return BILLING_RESPONSE_RESULT_OK;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent purchase = new Intent(PURCHASE_ACTION).setPackage(PACKAGE).putExtra("packageName", packageName).putExtra("sku", sku);
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", itensComprados());
            return bundle;
        }
    }
}
