/*
 * Holds the songs, playlists and artists of the trends screen; it has setters only, so it offers
 * no way to read them back.
 */
package com.bravalin.model.bean;

import java.util.List;

public class Trends {
    private List<Musica> musicas;
    private List<Playlist> playlists;
    private List<Artista> artistas;

    public void setMusicas(List<Musica> musicas) {
        this.musicas = musicas;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    public void setArtistas(List<Artista> artistas) {
        this.artistas = artistas;
    }
}
