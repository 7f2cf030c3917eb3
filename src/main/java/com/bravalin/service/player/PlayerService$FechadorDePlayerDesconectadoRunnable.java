/*
 * Stops the service if no client is bound when it runs, and clears its own stored future either
 * way.
 */
package com.bravalin.service.player;

class PlayerService$FechadorDePlayerDesconectadoRunnable implements Runnable {

	final PlayerService playerService;

	PlayerService$FechadorDePlayerDesconectadoRunnable(PlayerService service) {
		playerService = service;
	}

	@Override
	public void run() {
		if (!playerService.clienteConectado) {
			playerService.pararServico();
		}
		playerService.futuroFechamentoDesconectado = null;
	}
}
