package com.bravalin.model.bean;

import com.bravalin.model.bean.rest.RespostaApi;

/**
 * The artist, album and cover the server found for a song name.
 */
public class RespostaArtista extends RespostaApi {
    private String artista;
    private String album;
    private String capa;

    public String getArtista() {
        return artista;
    }

    public String getAlbum() {
        return album;
    }

    public String getCapa() {
        return capa;
    }
}
