/*
 * Receives the remaining songs of a playlist that loads in the background. A non-empty result is
 * appended with the index recalculated, so the playing song stays current under shuffle. The
 * pending-request field is cleared on success and on failure.
 */
package com.bravalin.service.player;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.bravalin.model.bean.rest.ListaDeMusicas;

class PlayerService$MusicasRestantesRequestListener implements RequestListener<ListaDeMusicas> {
	final PlayerService playerService;

	PlayerService$MusicasRestantesRequestListener(PlayerService service) {
		playerService = service;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		playerService.logUtils.logError(e, "Erro ao baixar músicas restantes.");
		playerService.musicasRestantesRequest = null;
	}

	@Override
	public void onRequestSuccess(ListaDeMusicas listaMusicas) {
		if (listaMusicas.size() > 0) {
			playerService.adicionarNaLista(listaMusicas, true);
		}
		playerService.musicasRestantesRequest = null;
	}
}
