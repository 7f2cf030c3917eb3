/*
 * A concrete list type with Genero elements, adding no members.
 */
package com.bravalin.model.bean;

import java.util.ArrayList;

public class ListaDeGeneros extends ArrayList<Genero> {
}
