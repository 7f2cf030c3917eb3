/*
 * Fetches artist-name suggestions for a typed text from the server's autocompleteArtistas route.
 * The text is fixed at construction and sent as q when RoboSpice calls loadDataFromNetwork, which
 * runs execute.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.rest.ListaDeSugestoesArtistas;

public class AutocompleteArtistasRequest extends BaseRequest<ListaDeSugestoesArtistas> {

    private final String texto;

    public AutocompleteArtistasRequest(Context context, String texto) {
        super(context, ListaDeSugestoesArtistas.class);
        this.texto = texto;
    }

    @Override
    public ListaDeSugestoesArtistas execute() {
        return getRestTemplate().getForObject(baseUrl + "/autocompleteArtistas?q={q}", ListaDeSugestoesArtistas.class, texto);
    }

    @Override
    public String getCacheKey() {
        // Class name plus text: "rock" gives "AutocompleteArtistasRequest:rock", and a null text
        // gives "AutocompleteArtistasRequest:null".
        return getClass().getSimpleName() + ":" + texto;
    }
}
