/*
 * Fixes ListaDeBuscaveis to Musica; adds no members of its own.
 */
package com.bravalin.model.bean.rest;

import com.bravalin.model.bean.Musica;

public class ListaDeMusicas extends ListaDeBuscaveis<Musica> {
}
