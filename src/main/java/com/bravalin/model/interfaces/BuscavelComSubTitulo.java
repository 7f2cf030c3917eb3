/*
 * Extends Buscavel with one more accessor, getSubTitulo.
 */
package com.bravalin.model.interfaces;

public interface BuscavelComSubTitulo extends Buscavel {
    String getSubTitulo();
}
