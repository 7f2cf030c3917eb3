package com.bravalin.service.player;

import android.media.AudioManager;

/**
 * Registers a RemoteControlClientCompat's platform client with the AudioManager.
 */
public class RemoteControlHelper {

	public static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat remoteControlClient) {
		audioManager.registerRemoteControlClient(remoteControlClient.getActualRemoteControlClient());
	}
}
