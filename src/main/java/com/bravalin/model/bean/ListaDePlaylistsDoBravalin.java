package com.bravalin.model.bean;

import com.bravalin.model.bean.rest.ListaDeBuscaveis;

/**
 * Fixes the element type to PlaylistDoBravalin, so the concrete list can be named as a class.
 */
public class ListaDePlaylistsDoBravalin extends ListaDeBuscaveis<PlaylistDoBravalin> {
}
