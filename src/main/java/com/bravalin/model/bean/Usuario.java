package com.bravalin.model.bean;

import java.io.Serializable;

/**
 * Device account created by the server for a GCM registration id.
 */
public class Usuario implements Serializable {
    private String id;
    private String idGCM;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdGCM() {
        return idGCM;
    }

    public void setIdGCM(String idGCM) {
        this.idGCM = idGCM;
    }
}
