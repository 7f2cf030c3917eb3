/*
 * Fetches a ListaDeMusicas from the musicasRestantes route, using the tipo, parametro and pagina
 * carried by a DadosMusicasRestantesRequest.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.rest.DadosMusicasRestantesRequest;
import com.bravalin.model.bean.rest.ListaDeMusicas;

public class MusicasRestantesRequest extends BaseRequest<ListaDeMusicas> {

    /**
     * Values are read from this object each time execute or getCacheKey runs, not copied at
     * construction.
     */
    private final DadosMusicasRestantesRequest dados;

    public MusicasRestantesRequest(Context context, DadosMusicasRestantesRequest dados) {
        super(context, ListaDeMusicas.class);
        this.dados = dados;
    }

    @Override
    public ListaDeMusicas execute() {
        return getRestTemplate().getForObject(baseUrl + "/musicasRestantes?tipo={tipo}&parametro={parametro}&pagina={pagina}", ListaDeMusicas.class,
                dados.getTipo(), dados.getParametro(), dados.getPagina());
    }

    @Override
    public String getCacheKey() {
        // Has the same three values as the query string, in the same order.
        return getClass().getSimpleName() + ":" + dados.getTipo() + ":" + dados.getParametro() + ":" + dados.getPagina();
    }
}
