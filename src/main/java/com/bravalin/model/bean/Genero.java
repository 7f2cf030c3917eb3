/*
 * Serializable bean for a music genre: its name, photo address, a song count and the song list.
 */
package com.bravalin.model.bean;

import java.io.Serializable;
import java.util.List;

public class Genero implements Serializable {
    private String nome;
    private String foto;
    /**
     * Stored as its own number, not derived from musicas, so it can differ from the list's size.
     */
    private int qtdeDeMusicas;
    private List<Musica> musicas;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFoto() {
        return foto;
    }

    public int getQtdeDeMusicas() {
        return qtdeDeMusicas;
    }

    public void setQtdeDeMusicas(int qtdeDeMusicas) {
        this.qtdeDeMusicas = qtdeDeMusicas;
    }

    public List<Musica> getMusicas() {
        return musicas;
    }

    public void setMusicas(List<Musica> musicas) {
        this.musicas = musicas;
    }
}
