/*
 * Holds one suggestion's id, name and photo address; with getters only, this class itself never
 * changes them.
 */
package com.bravalin.model.bean;

/**
 * One artist suggestion of the autocomplete.
 */
public class ItemAutocomplete {
    private String id;
    private String nome;
    private String foto;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getFoto() {
        return foto;
    }
}
