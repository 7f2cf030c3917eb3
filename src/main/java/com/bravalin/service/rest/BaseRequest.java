package com.bravalin.service.rest;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.bravalin.R;

/**
 * A request to the Bravalin server. The RestTemplate comes from BravalinSpiceService, and
 * subclasses build their URLs on baseUrl.
 */
public abstract class BaseRequest<T> extends SpringAndroidSpiceRequest<T> {

    protected String baseUrl;

    public BaseRequest(Context context, Class<T> clazz) {
        super(clazz);
        baseUrl = context.getString(R.string.base_url);
    }

    public abstract T execute();

    @Override
    public T loadDataFromNetwork() throws Exception {
        return execute();
    }

    public abstract String getCacheKey();
}
