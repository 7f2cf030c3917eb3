/*
 * Fetches a page of songs from the musicasSimilares route for one Musica, sending its id, its name
 * and the page.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.ListaDeMusicas;

public class MusicasSimilaresRequest extends BaseRequest<ListaDeMusicas> {

    private final Musica musica;
    private final int page;

    public MusicasSimilaresRequest(Context context, Musica musica, int page) {
        super(context, ListaDeMusicas.class);
        this.musica = musica;
        this.page = page;
    }

    @Override
    public ListaDeMusicas execute() {
        return getRestTemplate().getForObject(baseUrl + "/musicasSimilares?id={id}&nome={nome}&p={p}", ListaDeMusicas.class,
                musica.getId(), musica.getNome(), page);
    }

    @Override
    public String getCacheKey() {
        // As in LetraRequest, the name is sent but left out of the key: id 7 at page 0 gives
        // "MusicasSimilaresRequest:7:0".
        return getClass().getSimpleName() + ":" + musica.getId() + ":" + page;
    }
}
