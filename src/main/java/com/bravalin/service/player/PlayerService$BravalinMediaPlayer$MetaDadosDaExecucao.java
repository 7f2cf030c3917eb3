/*
 * Adds up how many milliseconds of the current song were actually played. Each call adds the span
 * from the last end point to the given position, then moves the end point, so a seek skips the
 * range it jumps over.
 */
package com.bravalin.service.player;

class PlayerService$BravalinMediaPlayer$MetaDadosDaExecucao {

	final PlayerService$BravalinMediaPlayer player;

	int tempoExecutado;
	int tempoFinal;

	PlayerService$BravalinMediaPlayer$MetaDadosDaExecucao(PlayerService$BravalinMediaPlayer mediaPlayer) {
		player = mediaPlayer;
	}

	public void registrarExecucao(int currentPosition, int fim) {
		tempoExecutado += currentPosition - tempoFinal;
		tempoFinal = fim;
		player.playerService.logUtils.logDebug("Registrando execução partial. Tempo final: %d. Tempo executado: %d.", currentPosition,
				tempoExecutado);
	}

	public void registrarExecucao(int fim) {
		registrarExecucao(fim, fim);
	}
}
