/*
 * Fixes ListaDeBuscaveis to Artista; adds no members of its own.
 */
package com.bravalin.model.bean.rest;

import com.bravalin.model.bean.Artista;

public class ListaDeArtistas extends ListaDeBuscaveis<Artista> {
}
