/*
 * Bundles the request, its cache key, its cache lifetime and its listener into one value. All four
 * are set once in the constructor and are afterwards only read through getters, since the class
 * has no setters.
 */
package com.bravalin.model.bean.rest;

import com.octo.android.robospice.request.SpiceRequest;
import com.bravalin.service.interfaces.BaseRequestListener;

/**
 * A request with what spiceManager.execute needs, so it can be queued and sent again.
 */
public class Requisicao<T> {
    private SpiceRequest<T> spiceRequest;
    private Object requestCacheKey;
    /**
     * Passed through unchanged, in whatever units spiceManager.execute expects.
     */
    private long cacheExpiryDuration;
    private BaseRequestListener<T> requestListener;

    public Requisicao(SpiceRequest<T> spiceRequest, Object requestCacheKey, long cacheExpiryDuration, BaseRequestListener<T> requestListener) {
        this.spiceRequest = spiceRequest;
        this.requestCacheKey = requestCacheKey;
        this.cacheExpiryDuration = cacheExpiryDuration;
        this.requestListener = requestListener;
    }

    public SpiceRequest<T> getSpiceRequest() {
        return spiceRequest;
    }

    public Object getRequestCacheKey() {
        return requestCacheKey;
    }

    public long getCacheExpiryDuration() {
        return cacheExpiryDuration;
    }

    public BaseRequestListener<T> getRequestListener() {
        return requestListener;
    }
}
