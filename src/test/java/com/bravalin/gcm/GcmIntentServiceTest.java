/*
 * Checks how GcmIntentService turns a GCM message into a notification: the titulo and message
 * extras become its title and text, and the classe extra picks the activity its content intent
 * opens, each opened intent marked with notificacao_bravalin = 1. The first test goes through the
 * app's receiver and then runs the start command Host recorded for the service. The second builds
 * each message with mensagem and runs it straight in the service through entregar, which clears
 * the shared notification manager before every delivery.
 */
package com.bravalin.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.bravalin.R;
import com.bravalin.ui.LojaDeMusicasActivity;
import com.bravalin.ui.MinhasMusicasActivity;
import com.bravalin.ui.PlaylistsDoBravalinActivity;
import com.bravalin.ui.TrendsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stub.Catalogo;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager gerenciador;
    private ShadowNotificationManager notificacoes;

    @Before
    public void servidor() throws Exception {
        Host.iniciar();
        gerenciador = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow records what is posted through gerenciador; entregar counts and reads
        // notifications through it.
        notificacoes = shadowOf(gerenciador);
    }

    @Test
    public void umaMensagemPostaANotificacaoQueAbreAsPlaylists() throws Exception {
        app.sendBroadcast(mensagem("playlists").setPackage(app.getPackageName()));
        // Waits until Host records a start command for the service, then runs that very intent, so
        // the notification checked is the one the receiver's path produced.
        Host.esperar(() -> Host.comandoPara(GcmIntentService.class) != null);
        Notification notificacao = entregar(Host.comandoPara(GcmIntentService.class));
        assertEquals("Novas playlists", notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ouça agora", notificacao.extras.getString(Notification.EXTRA_TEXT));
        // The message's notification must not take id 1, which the assertion text gives as the
        // player's.
        assertNull("the player's notification id", notificacoes.getNotification(1));

        notificacao.contentIntent.send();
        Intent aberta = shadowOf(app).getNextStartedActivity();
        // The default 0 means the extra is missing, so a value of 1 shows the activity was opened
        // from the notification.
        assertEquals(1, aberta.getIntExtra("notificacao_bravalin", 0));
        final GridView grade = (GridView) Host.abrir(PlaylistsDoBravalinActivity.class, aberta).get().findViewById(R.id.playlistGrid);
        Host.esperar(() -> grade.getAdapter().getCount() >= Catalogo.get().playlists.size());
    }

    @Test
    public void aClasseEscolheATelaEAPlayStoreAbreOInicioComOPedido() throws Exception {
        // Parallel arrays: message class i must open screen i. A null, an unknown (outra) and
        // trends all open TrendsActivity, as does play_store, which differs only by its extra; the
        // class string is each assertion's message.
        String[] classes = {null, "trends", "outra", "loja", "colecao", "play_store"};
        Class<?>[] telas = {TrendsActivity.class, TrendsActivity.class, TrendsActivity.class, LojaDeMusicasActivity.class,
                MinhasMusicasActivity.class, TrendsActivity.class};
        for (int i = 0; i < classes.length; i++) {
            Intent aberta = shadowOf(entregar(mensagem(classes[i])).contentIntent).getSavedIntent();
            assertEquals(classes[i], telas[i].getName(), aberta.getComponent().getClassName());
            assertEquals(classes[i], "play_store".equals(classes[i]), aberta.getBooleanExtra("abrir_play_store", false));
            assertEquals(1, aberta.getIntExtra("notificacao_bravalin", 0));
        }
        // Opening the start screen with the play_store intent makes it start the store's details
        // page for the app's package.
        TrendsActivity inicio = Host.abrir(TrendsActivity.class, shadowOf(entregar(mensagem("play_store")).contentIntent).getSavedIntent()).get();
        assertEquals("market://details?id=com.bravalin", shadowOf(inicio).getNextStartedActivity().getDataString());
    }

    private static Intent mensagem(String classe) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("classe", classe)
                .putExtra("titulo", "Novas playlists").putExtra("message", "Ouça agora");
    }

    /** Runs the intent in the service, as Android does with a started IntentService, until it posts its notification. */
    private Notification entregar(Intent intent) throws Exception {
        // Without clearing, a notification left by an earlier delivery would satisfy the wait and
        // be returned in place of the new one.
        gerenciador.cancelAll();
        Robolectric.buildService(GcmIntentService.class, intent).create().startCommand(0, 1);
        // The notification can appear after startCommand returns, so the count is polled.
        Host.esperar(() -> notificacoes.size() == 1);
        return notificacoes.getAllNotifications().get(0);
    }
}
