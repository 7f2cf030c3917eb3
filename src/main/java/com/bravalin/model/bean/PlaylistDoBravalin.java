/*
 * Serializable, read-only playlist entry: name, description, song count and photo, with getters
 * only; the count is a stored number.
 */
package com.bravalin.model.bean;

import java.io.Serializable;

public class PlaylistDoBravalin implements Serializable {
    private String nome;
    private String descricao;
    private int qtdeDeMusicas;
    private String foto;

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getQtdeDeMusicas() {
        return qtdeDeMusicas;
    }

    public String getFoto() {
        return foto;
    }
}
