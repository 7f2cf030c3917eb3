/*
 * Runs 120 seconds after the resource cleaner. With no bound client it stops the service;
 * otherwise it releases the player fully and marks the service to stop on the next unbind.
 */
package com.bravalin.service.player;

class PlayerService$FechadorDePlayerRunnable implements Runnable {

	final PlayerService playerService;

	PlayerService$FechadorDePlayerRunnable(PlayerService service) {
		playerService = service;
	}

	@Override
	public void run() {
		playerService.logUtils.logDebug("Executando o fechador do Player...");
		if (playerService.clienteConectado) {
			playerService.logUtils.logDebug("Há clientes conectados. Deixando para parar o Player quando desconectarem desconectarem...");
			playerService.pararAoDesconectar = true;
			playerService.relaxarRecursos(true);
		} else {
			playerService.pararServico();
		}
	}
}
