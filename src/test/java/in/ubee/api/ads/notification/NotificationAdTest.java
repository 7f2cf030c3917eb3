package in.ubee.api.ads.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.SdkHost;
import in.ubee.api.location.LocationIntents;
import in.ubee.models.LocationResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.AdServerApi;
import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationAdTest {

    private Application app;
    private NotificationManager notificacoes;

    @Before
    public void setUp() throws Exception {
        SdkHost.servidor();
        app = RuntimeEnvironment.getApplication();
        notificacoes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * peekNextScheduledAlarm leaves the alarm in place and returns null when none is set, so it
     * can be polled repeatedly.
     */
    private ShadowAlarmManager.ScheduledAlarm alarme() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void theAlarmEndsInANotificationAdWhoseTapOpensItsPage() throws Exception {
        // the app's settings turn notification ads on
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_enabled", true).commit();
        // The preference is committed before init, so init reads it as on.
        Ubee.init(app, UbeeOptions.getInstance(app));
        Host.esperar(() -> alarme() != null);

        // The alarm's PendingIntent is sent as the system would fire it. Idling the looper then
        // runs the receivers it reaches.
        alarme().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // the location service answers the registration with the city the device is in
        new LocationIntents().sendLocationBroadcast(app, new LocationResult(new JSONObject("{\"city\":\"São Paulo\",\"lat\":-23.55,\"lng\":-46.63}")), null);
        // The test waits for both the notification and the server's report, since they may arrive
        // in either order.
        Host.esperar(() -> shadowOf(notificacoes).getNotification(8233) != null && !AdServerApi.eventos.isEmpty());

        Notification n = shadowOf(notificacoes).getNotification(8233);
        assertEquals("Loja Vinil Centro", shadowOf(n).getContentTitle().toString());
        assertEquals("Você está perto: discos com 20% de desconto", shadowOf(n).getContentText().toString());
        assertTrue(AdServerApi.eventos.get(0).startsWith("visualizacao c4-"));
        // the next alarm follows the server's next_notification (an hour)
        assertTrue(alarme().triggerAtTime > System.currentTimeMillis() + 3500000L);

        // Sending contentIntent stands for the user's tap on the notification.
        n.contentIntent.send();
        // The intent is started from the application context, so it is recorded on the app's
        // shadow.
        Host.esperar(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent aberta = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.ExecutionMode.DEFAULT_NOTIFICATION, aberta.getSerializableExtra("ExecutionMode"));
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, aberta).setup().get();
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The page content arrives asynchronously after setup, so the test waits before reading
        // it.
        Host.esperar(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals(StandInServer.URL + "/api/v2/destinos/c4", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>Loja Vinil Centro</h1>"));
    }

    @Test
    public void withoutTheSettingNoAlarmIsSetAndAFiredAlarmShowsNothing() throws Exception {
        // No preference is written here, so init sees notification ads as off.
        Ubee.init(app, UbeeOptions.getInstance(app));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(alarme());

        // The explicit ALARM_FIRED broadcast to AdReceiver is expected to show nothing and
        // schedule no alarm.
        app.sendBroadcast(new Intent("in.ubee.api.ALARM_FIRED").setClass(app, in.ubee.api.ads.AdReceiver.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(alarme());
        assertNull(shadowOf(notificacoes).getNotification(8233));
    }
}
