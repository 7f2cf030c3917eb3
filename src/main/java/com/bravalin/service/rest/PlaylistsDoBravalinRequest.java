/*
 * Fetches the ListaDePlaylistsDoBravalin from the playlistsDoBravalin route, which takes no
 * parameters.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.ListaDePlaylistsDoBravalin;

public class PlaylistsDoBravalinRequest extends BaseRequest<ListaDePlaylistsDoBravalin> {

    public PlaylistsDoBravalinRequest(Context context) {
        super(context, ListaDePlaylistsDoBravalin.class);
    }

    @Override
    public ListaDePlaylistsDoBravalin execute() {
        return getRestTemplate().getForObject(baseUrl + "/playlistsDoBravalin", ListaDePlaylistsDoBravalin.class);
    }

    @Override
    public String getCacheKey() {
        // With no parameters the key is just the class name, so every instance shares it.
        return getClass().getSimpleName();
    }
}
