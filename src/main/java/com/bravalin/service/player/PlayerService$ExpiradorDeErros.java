/*
 * Every 300 seconds, lowers the consecutive-error count by one, never below zero. It reschedules
 * itself while the executor runs, so scattered errors expire.
 */
package com.bravalin.service.player;

class PlayerService$ExpiradorDeErros implements Runnable {

	final PlayerService playerService;

	PlayerService$ExpiradorDeErros(PlayerService service) {
		playerService = service;
	}

	@Override
	public void run() {
		if (playerService.errosConsecutivos > 0) {
			playerService.errosConsecutivos--;
		}
		if (playerService.executor != null && !playerService.executor.isShutdown()) {
			playerService.executor.schedule(this, 300, PlayerService.unidadeTempoExpiracao);
		}
	}
}
