/*
 * Posts a map holding nome and musicas to the salvePlaylist route and asks for a RespostaApi. When
 * RespostaMessageConverter reads the reply, it binds the whole envelope without checking sucesso,
 * so a refused save comes back as a value.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.RespostaApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves a playlist with the given name and songs on the server.
 */
public class SalvePlaylistRequest extends BaseRequest<RespostaApi> {

    private final List<Musica> musicas;
    private final String nome;

    public SalvePlaylistRequest(Context context, List<Musica> musicas, String nome) {
        super(context, RespostaApi.class);
        this.musicas = musicas;
        this.nome = nome;
    }

    @Override
    public RespostaApi execute() {
        Map<String, Object> playlist = new HashMap<String, Object>();
        playlist.put("nome", nome);
        playlist.put("musicas", musicas);
        return getRestTemplate().postForObject(baseUrl + "/salvePlaylist", playlist, RespostaApi.class);
    }

    @Override
    public String getCacheKey() {
        // The key holds only the name, so saving other songs under the same name gives the same
        // key.
        return getClass().getSimpleName() + ":" + nome;
    }
}
