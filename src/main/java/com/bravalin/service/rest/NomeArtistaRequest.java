/*
 * Sends a song name to the server's nomeArtista route as the musica parameter and returns the
 * RespostaArtista it gets back.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.RespostaArtista;

public class NomeArtistaRequest extends BaseRequest<RespostaArtista> {

    private final String nomeMusica;

    public NomeArtistaRequest(Context context, String nomeMusica) {
        super(context, RespostaArtista.class);
        this.nomeMusica = nomeMusica;
    }

    @Override
    public RespostaArtista execute() {
        return getRestTemplate().getForObject(baseUrl + "/nomeArtista?musica={musica}", RespostaArtista.class, nomeMusica);
    }

    @Override
    public String getCacheKey() {
        // The key is the class name and the song name, so requests for identical names share one
        // key.
        return getClass().getSimpleName() + ":" + nomeMusica;
    }
}
