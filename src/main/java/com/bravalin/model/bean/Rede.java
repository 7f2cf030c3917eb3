package com.bravalin.model.bean;

/**
 * Ad network chosen by the server, e.g. "inloco".
 */
public class Rede {
    private String tipo;

    public String getTipo() {
        return tipo;
    }
}
