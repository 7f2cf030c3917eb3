package com.bravalin.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class StoreScratchTest {
    @Test
    public void scratch() throws Exception {
        Host.iniciar();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "gcm").putExtra("classe", "loja").putExtra("titulo", "Pro").putExtra("message", "Compre");
        com.bravalin.gcm.GcmIntentService s = Robolectric.buildIntentService(com.bravalin.gcm.GcmIntentService.class, push).create().get();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(s, "onHandleIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, push));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getNotification(2);
        System.out.println("NOTIF " + n + " " + shadowOf(n.contentIntent).getSavedIntent());
    }
}
