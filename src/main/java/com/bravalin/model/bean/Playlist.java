/*
 * Serializable playlist bean with an id, a name, its songs and two cover image addresses, a small
 * and a large one.
 */
package com.bravalin.model.bean;

import java.io.Serializable;
import java.util.List;

public class Playlist implements Serializable {
    private String id;
    private String nome;
    private List<Musica> musicas;
    /**
     * Only the two cover addresses have setters; id, name and songs can be read but not changed
     * through this class.
     */
    private String urlCapa;
    private String urlCapaGrande;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public List<Musica> getMusicas() {
        return musicas;
    }

    public String getUrlCapa() {
        return urlCapa;
    }

    public void setUrlCapa(String urlCapa) {
        this.urlCapa = urlCapa;
    }

    public String getUrlCapaGrande() {
        return urlCapaGrande;
    }

    public void setUrlCapaGrande(String urlCapaGrande) {
        this.urlCapaGrande = urlCapaGrande;
    }
}
