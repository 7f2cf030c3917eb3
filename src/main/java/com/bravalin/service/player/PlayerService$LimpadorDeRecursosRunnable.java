/*
 * Runs 60 seconds after a pause. It drops the foreground notification, audio focus and Wi-Fi lock
 * but keeps the MediaPlayer, then schedules the closer 120 seconds later unless the executor is
 * shut down.
 */
package com.bravalin.service.player;

class PlayerService$LimpadorDeRecursosRunnable implements Runnable {

	final PlayerService playerService;

	PlayerService$LimpadorDeRecursosRunnable(PlayerService service) {
		playerService = service;
	}

	@Override
	public void run() {
		playerService.logUtils.logDebug("Executando o limpador de recursos e agendando o fechador do Player...");
		playerService.relaxarRecursos(false);
		if (playerService.executor != null && !playerService.executor.isShutdown()) {
			playerService.futuroFechamento = playerService.executor.schedule(playerService.fechadorDePlayer, 120, PlayerService.unidadeTempoFechamento);
		}
	}
}
