package com.bravalin.alarme;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

/**
 * Started by the alarm manager when an alarm is due: plays the alarm's tone and arms the alarms
 * again for their next time.
 */
public class AlarmService extends Service {

	private Ringtone toque;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (toque != null) {
				toque.stop();
			}
			toque = RingtoneManager.getRingtone(this, Uri.parse(intent.getStringExtra("alarmTone")));
			if (toque == null) {
				toque = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			}
			if (toque != null) {
				// on the alarm's volume, so a silenced ringer does not silence the alarm
				toque.setStreamType(AudioManager.STREAM_ALARM);
				toque.play();
			}
			AlarmManagerHelper.setAlarms(this);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (toque != null) {
			toque.stop();
		}
		super.onDestroy();
	}
}
