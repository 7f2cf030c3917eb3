package com.bravalin.model.bean.rest;

import com.google.gson.Gson;

/**
 * The stored "TOKEN" setting, a JSON object {"token": ...}.
 */
public class DadosDeAutenticacao {
    private String token;

    public DadosDeAutenticacao(String json) {
        token = new Gson().fromJson(json, DadosDeAutenticacao.class).token;
    }

    public String getToken() {
        return token;
    }
}
