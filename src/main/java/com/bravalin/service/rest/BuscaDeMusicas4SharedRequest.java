/*
 * Searches songs through the server's buscaDeMusicas4Shared route from a start offset. The query
 * and the offset are fixed at construction, and RestTemplate expands and encodes them into q and
 * start.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.rest.ListaDeMusicas4Shared;

public class BuscaDeMusicas4SharedRequest extends BaseRequest<ListaDeMusicas4Shared> {

    private final String query;
    private final int inicio;

    public BuscaDeMusicas4SharedRequest(Context context, String query, int inicio) {
        super(context, ListaDeMusicas4Shared.class);
        this.query = query;
        this.inicio = inicio;
    }

    @Override
    public ListaDeMusicas4Shared execute() {
        return getRestTemplate().getForObject(baseUrl + "/buscaDeMusicas4Shared?q={q}&start={start}", ListaDeMusicas4Shared.class, query, inicio);
    }

    @Override
    public String getCacheKey() {
        // Both values are in the key, so query "samba" at offset 20 gives
        // "BuscaDeMusicas4SharedRequest:samba:20", a different key from the same query at offset
        // 0.
        return getClass().getSimpleName() + ":" + query + ":" + inicio;
    }
}
