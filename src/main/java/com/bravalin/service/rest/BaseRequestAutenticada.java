package com.bravalin.service.rest;

import android.content.Context;

/**
 * A request that needs the user's session on the server.
 */
public abstract class BaseRequestAutenticada<T> extends BaseRequest<T> {

    public BaseRequestAutenticada(Context context, Class<T> clazz) {
        super(context, clazz);
    }
}
