package com.bravalin.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bravalin.R;
import com.bravalin.ui.LojaDeMusicasActivity;
import com.bravalin.ui.MinhasMusicasActivity;
import com.bravalin.ui.PlaylistsDoBravalinActivity;
import com.bravalin.ui.TrendsActivity;

/**
 * Runs on the IntentService worker thread. Every handled message type posts the same notification.
 */
public class GcmIntentService extends IntentService {
	private static String tag = "GcmIntentService";
	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you
		// received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		// With empty extras nothing is shown, but the wake lock is still released below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			 // Send errors, deletions and regular messages all notify. Unknown types are ignored.
			 if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
			 .equals(messageType)) {
				 showNotification(extras);
			 } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
			 .equals(messageType)) {
				 showNotification(extras);
			 } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
			 .equals(messageType)) {
				 showNotification(extras);
				 Log.i(tag, "Received: " + extras.toString());
			 }
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void showNotification(Bundle extras) {
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Cria o Intent que vai abrir em seguida a classe associada a Notificação
		Class classe = null;
		boolean vaiParaPlayStore = false;
		// The "classe" extra picks the screen to open. A missing or unknown value falls back to
		// TrendsActivity. "play_store" opens TrendsActivity with abrir_play_store set.
		if (extras.getString("classe") == null){
			classe = TrendsActivity.class;
		} else if (extras.getString("classe").equals("trends")) {
			classe = TrendsActivity.class;
		} else if (extras.getString("classe").equals("playlists")) {
			classe = PlaylistsDoBravalinActivity.class;
		} else if (extras.getString("classe").equals("loja")) {
			classe = LojaDeMusicasActivity.class;
		} else if (extras.getString("classe").equals("colecao")) {
			classe = MinhasMusicasActivity.class;
		} else if (extras.getString("classe").equals("play_store")) {
			// abre TrendsActivity com o extra abrir_play_store
			classe = TrendsActivity.class;
			vaiParaPlayStore = true;
        } else {
			classe = TrendsActivity.class;
		}
		Intent intent = new Intent(this, classe);
		intent.putExtra("notificacao_bravalin", 1); // Flag para indicar que a classe deve ser exibida como Notificação para o usuário
		if (vaiParaPlayStore){
			intent.putExtra("abrir_play_store", true);
		}

		// Request code 1 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent, so its extras always hold the latest message's target.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_notification_bravalin)
				.setContentTitle(extras.getString("titulo"))
				.setSound(soundUri).setStyle(new NotificationCompat.BigTextStyle().bigText(extras.getString("message"))) //permitir expandir o Text
				.setContentText(extras.getString("message"));

		mBuilder.setContentIntent(contentIntent);
		// A fixed id makes each new message replace the previous one instead of stacking. It is 2
		// because the player's notification uses 1.
		notificationManager.notify(2, mBuilder.build());
	}
}
