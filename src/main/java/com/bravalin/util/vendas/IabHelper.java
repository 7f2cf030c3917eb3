/*
 * startSetup binds to the store's billing service and reports through its listener whether in-app
 * billing is supported. queryPurchasedSkus and launchPurchaseFlow need that connection; without it
 * they return an empty list or an unavailable result. A purchase keeps its request code, SKU and
 * listener until the activity passes its result to handleActivityResult, which calls the listener
 * once. dispose unbinds and forgets the service and any pending purchase.
 */
package com.bravalin.util.vendas;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API version 3): binds to it, lists the
 * owned items and runs the purchase of one item.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Codes produced by this class are at or below this base, so they never collide with the
     * service's non-negative response codes.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public static final String ITEM_TYPE_INAPP = "inapp";

    private Context context;
    /**
     * Non-null only between the service connecting and either disconnecting or dispose.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * requestCode, skuEmCompra and purchaseListener describe the one purchase in progress; a new
     * launchPurchaseFlow replaces them.
     */
    private int requestCode;
    private String skuEmCompra;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        /**
         * @param sku the item bought, null when the purchase failed.
         */
        void onIabPurchaseFinished(IabResult result, String sku);
    }

    public IabHelper(Context context) {
        // The application context is kept, so the binding is not tied to the lifetime of the
        // activity passed in.
        this.context = context.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, later queries and purchases behave as if billing were
                // unavailable.
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                try {
                    // 3 is the API version asked for; the service's code is passed to the listener
                    // unchanged, with a message chosen by whether it is OK.
                    int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing v3 support."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limiting the intent to the store package makes it explicit, which bindService requires
        // for services on newer Android versions.
        serviceIntent.setPackage("com.android.vending");
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            // A failed bind keeps no connection, so dispose will not try to unbind it; the
            // listener is then called at once with result 3.
            serviceConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        service = null;
        // With the listener cleared, a purchase result that arrives after dispose makes
        // handleActivityResult return false.
        purchaseListener = null;
    }

    /**
     * The items the user owns; empty when the service does not answer.
     */
    public List<String> queryPurchasedSkus() {
        List<String> skus = new ArrayList<String>();
        if (service == null) {
            return skus;
        }
        try {
            // The null continuation token asks for the owned items from the start of the list.
            Bundle ownedItems = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
            // Items are added only when the response is OK and the list is present; otherwise the
            // result stays empty.
            if (ownedItems.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK && ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST") != null) {
                skus.addAll(ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
            }
        } catch (RemoteException e) {
            // Sem resposta do serviço: nenhum item comprado.
        }
        return skus;
    }

    /**
     * Opens the store's purchase screen; the result comes back through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (service == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A refusal from the service ends the flow here, and no purchase state is stored.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the store screen starts, so the result arriving in onActivityResult
            // can be matched to this purchase by its request code.
            this.requestCode = requestCode;
            this.skuEmCompra = sku;
            this.purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * To be called from the activity's onActivityResult. Returns whether the result was the
     * purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no purchase pending, return false so the
        // activity can handle them itself.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so each purchase is reported once and a repeated
        // result is not handled again.
        purchaseListener = null;
        // Checks run in order: missing data, then a non-OK activity result, then the RESPONSE_CODE
        // extra, which counts as OK when it is absent; the SKU is passed only for OK.
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
        } else if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            listener.onIabPurchaseFinished(new IabResult(response, null), response == BILLING_RESPONSE_RESULT_OK ? skuEmCompra : null);
        }
        return true;
    }

    /**
     * Returns a human-readable description for the given response code.
     */
    public static String getResponseDescription(int code) {
        // Service codes index this array directly: code 3 gives "3:Billing Unavailable".
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/"
                + "3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/"
                + "8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/"
                + "-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/"
                + "-1004:Send intent failed/"
                + "-1005:User cancelled/"
                + "-1006:Unknown purchase response/"
                + "-1007:Missing token/"
                + "-1008:Unknown error/"
                + "-1009:Subscriptions not available/"
                + "-1010:Invalid consumption attempt").split("/");

        if (code <= IABHELPER_ERROR_BASE) {
            // Helper codes count down from the base: -1004 gives index -1000 - (-1004) = 4,
            // "-1004:Send intent failed", while -1020 gives index 20, past the array, so
            // "-1020:Unknown IAB Helper Error" is returned.
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelperMsgs.length) {
                return iabhelperMsgs[index];
            }
            return String.valueOf(code) + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            // Service codes outside the array, such as 9, return "9:Unknown".
            return String.valueOf(code) + ":Unknown";
        }
        return iabMsgs[code];
    }
}
