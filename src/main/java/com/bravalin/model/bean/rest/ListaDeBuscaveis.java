package com.bravalin.model.bean.rest;

import java.util.ArrayList;

/**
 * Base of the lists the server returns; subclasses fix the element type so it can be named as a
 * class.
 */
public class ListaDeBuscaveis<T> extends ArrayList<T> {
}
