/*
 * Sends three device values to the server's criarConta route and returns the Usuario read from the
 * reply. The values are captured at construction and only read when the request runs.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.Usuario;
import com.bravalin.util.RestUtils;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Creates the device's account on the server for its GCM registration id.
 */
public class CriarContaRequest extends BaseRequest<Usuario> {

    private final String idGCM;
    private final String nomeDispositivo;
    private final String versaoAndroid;

    public CriarContaRequest(Context context, String idGCM, String nomeDispositivo, String versaoAndroid) {
        super(context, Usuario.class);
        this.idGCM = idGCM;
        this.nomeDispositivo = nomeDispositivo;
        this.versaoAndroid = versaoAndroid;
    }

    @Override
    public Usuario execute() {
        // LinkedMultiValueMap keeps the three keys in insertion order before
        // RestUtils.createEntity wraps them for the POST.
        MultiValueMap<String, String> parametros = new LinkedMultiValueMap<String, String>();
        parametros.add("idGCM", idGCM);
        parametros.add("nomeDispositivo", nomeDispositivo);
        parametros.add("versaoAndroid", versaoAndroid);
        return getRestTemplate().postForObject(baseUrl + "/criarConta", new RestUtils().createEntity(parametros), Usuario.class);
    }

    @Override
    public String getCacheKey() {
        // Only idGCM is in the key, so two calls with the same id but another device name or
        // Android version share one key.
        return getClass().getSimpleName() + ":" + idGCM;
    }
}
