/*
 * Handed to bound clients by onBind so they can call the service directly.
 */
package com.bravalin.service.player;

import android.os.Binder;

public class PlayerService$PlayerBinder extends Binder {

	final PlayerService playerService;

	public PlayerService$PlayerBinder(PlayerService service) {
		playerService = service;
	}

	public PlayerService getPlayerService() {
		return playerService;
	}
}
