/*
 * Polls connectivity every five seconds after a connection loss. Once connected, it resets the
 * attempt count and plays the current song again. Otherwise it reschedules itself until the 24th
 * failed check (about two minutes), then resets the count and stops polling.
 */
package com.bravalin.service.player;

class PlayerService$VerificadorDeConexaoPosQueda implements Runnable {

	final PlayerService playerService;

	/* default */PlayerService$VerificadorDeConexaoPosQueda(PlayerService service) {
		playerService = service;
	}

	@Override
	public void run() {
		playerService.logUtils.logDebug("Verificando se conexão com a internet voltou...");

		playerService.tentativasConexao++;

		if (playerService.connectivityUtils.isConnected()) {
			playerService.logUtils.logDebug("Conexão voltou.");
			playerService.tentativasConexao = 0;
			playerService.tocarMusicaAtual();
		} else {
			if (playerService.tentativasConexao < 24) {
				if (playerService.executor != null && !playerService.executor.isShutdown()) {
					playerService.executor.schedule(playerService.verificadorConexao, 5, PlayerService.unidadeTempoVerificacao);
				}
			} else {
				playerService.tentativasConexao = 0;
			}
		}
	}
}
