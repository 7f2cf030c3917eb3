package com.bravalin.model.bean.rest;

import java.io.Serializable;

/**
 * Where the songs after a played list come from: the list's kind (e.g. "busca", "playlist"), its
 * parameter (the query or the playlist name) and the next page to fetch.
 */
public class DadosMusicasRestantesRequest implements Serializable {
    private String tipo;
    private String parametro;
    private int pagina;

    public DadosMusicasRestantesRequest(String tipo, String parametro, int pagina) {
        this.tipo = tipo;
        this.parametro = parametro;
        this.pagina = pagina;
    }

    public String getTipo() {
        return tipo;
    }

    public String getParametro() {
        return parametro;
    }

    public int getPagina() {
        return pagina;
    }
}
