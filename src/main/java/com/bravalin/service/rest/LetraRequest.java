/*
 * Asks the server's letra route for the LetraVagalume of one Musica, sending its id and name. The
 * Musica is only read when the request runs.
 */
package com.bravalin.service.rest;

import android.content.Context;

import com.bravalin.model.bean.LetraVagalume;
import com.bravalin.model.bean.Musica;

public class LetraRequest extends BaseRequest<LetraVagalume> {

    private final Musica musica;

    public LetraRequest(Context context, Musica musica) {
        super(context, LetraVagalume.class);
        this.musica = musica;
    }

    @Override
    public LetraVagalume execute() {
        return getRestTemplate().getForObject(baseUrl + "/letra?id={id}&nome={nome}", LetraVagalume.class, musica.getId(), musica.getNome());
    }

    @Override
    public String getCacheKey() {
        // Only the id is in the key, so the name that is sent never changes it.
        return getClass().getSimpleName() + ":" + musica.getId();
    }
}
