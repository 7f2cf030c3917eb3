/*
 * Fixes ListaDeBuscaveis to Musica4Shared; adds no members of its own.
 */
package com.bravalin.model.bean.rest;

import com.bravalin.model.bean.Musica4Shared;

public class ListaDeMusicas4Shared extends ListaDeBuscaveis<Musica4Shared> {
}
