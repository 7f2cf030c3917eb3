package com.bravalin.service.interfaces;

import com.octo.android.robospice.request.listener.RequestListener;

/**
 * A RequestListener that is also told when its request starts.
 */
public interface BaseRequestListener<T> extends RequestListener<T> {
    void onRequestStart();
}
