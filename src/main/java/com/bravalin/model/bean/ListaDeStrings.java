/*
 * A concrete list type with String elements, adding no members.
 */
package com.bravalin.model.bean;

import java.util.ArrayList;

public class ListaDeStrings extends ArrayList<String> {
}
