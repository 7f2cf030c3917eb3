/*
 * Authenticated request that fetches trending artists as a ListaDeArtistas for the given scope and
 * the app's current country code. execute delegates to fetchTrends, and the cache key is built
 * from the same two values used in the URL.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.rest.ListaDeArtistas;
import com.bravalin.service.BravalinApp;

public class TrendsRequest extends BaseRequestAutenticada {

    private final String scope;

    @Override
    public Object execute() {
        return fetchTrends();
    }

    public TrendsRequest(Context context, String scope) {
        super(context, ListaDeArtistas.class);
        this.scope = scope;
    }

    public ListaDeArtistas fetchTrends() {
        String url = baseUrl + "/apisc/trendss?escopo=" + scope
                + "&p="+ BravalinApp.countryCode;
        return getRestTemplate().getForObject(url, ListaDeArtistas.class);
    }

    @Override
    public String getCacheKey() {
        // Both query values are part of the key, so changing the scope or the country code gives a
        // separate cache entry.
        return getClass().getSimpleName() + ":" + scope + ":" + BravalinApp.countryCode;
    }
}
