/*
 * Asks the qualRedeDeAnuncios route for a Rede, with no parameters.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.Rede;

public class QualRedeDeAnunciosRequest extends BaseRequest<Rede> {

    public QualRedeDeAnunciosRequest(Context context) {
        super(context, Rede.class);
    }

    @Override
    public Rede execute() {
        return getRestTemplate().getForObject(baseUrl + "/qualRedeDeAnuncios", Rede.class);
    }

    @Override
    public String getCacheKey() {
        // One constant key serves all instances.
        return getClass().getSimpleName();
    }
}
