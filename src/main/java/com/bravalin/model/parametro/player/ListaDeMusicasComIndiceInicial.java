/*
 * Serializable pair of a song list and a start index, held in public mutable fields. The list
 * reference is stored as given, and indiceInicial is not checked against the list size.
 */
package com.bravalin.model.parametro.player;

import com.bravalin.model.bean.Musica;

import java.io.Serializable;
import java.util.List;

public class ListaDeMusicasComIndiceInicial implements Serializable {

    public List<Musica> musicas;
    public int indiceInicial;

    public ListaDeMusicasComIndiceInicial(List<Musica> musicas, int indiceInicial){
        this.musicas = musicas;
        this.indiceInicial = indiceInicial;
    }
}
