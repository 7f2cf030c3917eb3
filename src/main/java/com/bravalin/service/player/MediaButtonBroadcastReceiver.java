/*
 * Receives media-button broadcasts, ignores any other action, and maps each listed key press to
 * one IntentUtils call.
 */
package com.bravalin.service.player;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.bravalin.util.IntentUtils;

import javax.inject.Inject;

import roboguice.receiver.RoboBroadcastReceiver;

/**
 * Turns media keys (headset, lock screen, Bluetooth) into the same player commands the app sends.
 */
public class MediaButtonBroadcastReceiver extends RoboBroadcastReceiver {

	@Inject IntentUtils intentUtils;

	@Override
	protected void handleReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// One press arrives as a down event and an up event; acting only on ACTION_DOWN keeps a
		// single press from firing twice.
		if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		// Keys not listed here fall through and are ignored.
		switch (keyEvent.getKeyCode()) {
			// The headset's single button acts as play/pause.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				intentUtils.togglePlayPause(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				intentUtils.play(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				intentUtils.pausePlayer(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				intentUtils.nextMusic(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				intentUtils.previousMusic(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				intentUtils.stopPlayer(context);
				break;
		}
	}
}
