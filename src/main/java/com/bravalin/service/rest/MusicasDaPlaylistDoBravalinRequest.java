/*
 * Fetches one page of the songs in the playlist called nomePlaylist from the
 * musicasDaPlaylistDoBravalin route, passing nome and p, and returns a ListaDeMusicas.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.rest.ListaDeMusicas;

public class MusicasDaPlaylistDoBravalinRequest extends BaseRequest<ListaDeMusicas> {

    private final String nomePlaylist;
    private final int page;

    public MusicasDaPlaylistDoBravalinRequest(Context context, String nomePlaylist, int page) {
        super(context, ListaDeMusicas.class);
        this.nomePlaylist = nomePlaylist;
        this.page = page;
    }

    @Override
    public ListaDeMusicas execute() {
        return getRestTemplate().getForObject(baseUrl + "/musicasDaPlaylistDoBravalin?nome={nome}&p={p}", ListaDeMusicas.class, nomePlaylist, page);
    }

    @Override
    public String getCacheKey() {
        // Playlist "Top" at page 1 gives "MusicasDaPlaylistDoBravalinRequest:Top:1", so each page
        // is cached under its own key.
        return getClass().getSimpleName() + ":" + nomePlaylist + ":" + page;
    }
}
