/*
 * Fetches a ListaDeGeneros for one page number from the server's generos route. The page is fixed
 * at construction.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.ListaDeGeneros;

public class GenerosRequest extends BaseRequest<ListaDeGeneros> {

    private final int page;

    public GenerosRequest(Context context, int page) {
        super(context, ListaDeGeneros.class);
        this.page = page;
    }

    @Override
    public ListaDeGeneros execute() {
        return getRestTemplate().getForObject(baseUrl + "/generos?p={p}", ListaDeGeneros.class, page);
    }

    @Override
    public String getCacheKey() {
        // Page 3 gives the key "GenerosRequest:3"; every page has its own key.
        return getClass().getSimpleName() + ":" + page;
    }
}
