/*
 * Fixes ListaDeBuscaveis to ItemAutocomplete; adds no members of its own.
 */
package com.bravalin.model.bean.rest;

import com.bravalin.model.bean.ItemAutocomplete;

public class ListaDeSugestoesArtistas extends ListaDeBuscaveis<ItemAutocomplete> {
}
