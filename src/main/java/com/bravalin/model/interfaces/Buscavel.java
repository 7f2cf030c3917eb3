/*
 * Accessors a searchable item must provide, including an int ordem and an int tituloSecao.
 */
package com.bravalin.model.interfaces;

public interface Buscavel {
    String getTitulo();
    String getUrlCapa();
    int getOrdem();
    int getTituloSecao();
}
