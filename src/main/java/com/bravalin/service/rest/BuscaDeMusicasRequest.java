/*
 * Searches the server's buscaDeMusicas route by text and page, with an apenasBaixaveis flag. The
 * three-argument constructor passes false for the flag. All three values go into both the query
 * string and the cache key.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.rest.ListaDeMusicas;

public class BuscaDeMusicasRequest extends BaseRequest<ListaDeMusicas> {

    private final String query;
    private final int page;
    private final boolean apenasBaixaveis;

    public BuscaDeMusicasRequest(Context context, String query, int page) {
        this(context, query, page, false);
    }

    public BuscaDeMusicasRequest(Context context, String query, int page, boolean apenasBaixaveis) {
        super(context, ListaDeMusicas.class);
        this.query = query;
        this.page = page;
        this.apenasBaixaveis = apenasBaixaveis;
    }

    @Override
    public ListaDeMusicas execute() {
        return getRestTemplate().getForObject(baseUrl + "/buscaDeMusicas?q={q}&p={p}&apenasBaixaveis={apenasBaixaveis}", ListaDeMusicas.class,
                query, page, apenasBaixaveis);
    }

    @Override
    public String getCacheKey() {
        // Query "rock", page 2, flag off gives "BuscaDeMusicasRequest:rock:2:false", which is
        // distinct from the flagged search.
        return getClass().getSimpleName() + ":" + query + ":" + page + ":" + apenasBaixaveis;
    }
}
