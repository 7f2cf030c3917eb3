package com.bravalin.model.bean.rest;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * The server's reply envelope: {"sucesso": true|false, "objeto": ...}.
 */
public class RespostaApi {
    private boolean sucesso;
    private Object objeto;

    public RespostaApi() {
    }

    public RespostaApi(boolean sucesso, Object objeto) {
        this.sucesso = sucesso;
        this.objeto = objeto;
    }

    /**
     * A failed request: not a success, the exception as the object.
     */
    public RespostaApi(SpiceException e) {
        this(false, e);
    }

    public boolean isSucesso() {
        return sucesso;
    }

    public Object getObjeto() {
        return objeto;
    }

    @Override
    public String toString() {
        return "RespostaApi{sucesso=" + sucesso + ", objeto=" + objeto + '}';
    }
}
