/*
 * Fixes ListaDeBuscaveis to GeneroTrends; adds no members of its own.
 */
package com.bravalin.model.bean.rest;

import com.bravalin.model.bean.GeneroTrends;

public class GenerosTrends extends ListaDeBuscaveis<GeneroTrends> {
}
