/*
 * Receives the audio-becoming-noisy broadcast and pauses playback as not user-initiated. The pause
 * is posted to the service's executor so it runs in order with other player work.
 */
package com.bravalin.service.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerService$SomBarulhentoBroadcastReceiver extends BroadcastReceiver {

	final PlayerService playerService;

	PlayerService$SomBarulhentoBroadcastReceiver(PlayerService service) {
		playerService = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		playerService.executor.submit(new Runnable() {

			@Override
			public void run() {
				playerService.logUtils.logDebug("Recebido aviso de som barulhento. Pausando...");
				playerService.pausar(false);
			}
		});

	}
}
