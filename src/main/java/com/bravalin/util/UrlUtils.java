package com.bravalin.util;

import com.bravalin.model.bean.Album;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Turns the image addresses the server sends into full URLs: absolute addresses stay as they are,
 * paths are taken as relative to the media host.
 */
@Singleton
public class UrlUtils {

    private static final String HOST_DE_MIDIA = "http://media.example";

    private StringUtils stringUtils;

    @Inject
    public UrlUtils(StringUtils stringUtils) {
        this.stringUtils = stringUtils;
    }

    /**
     * An album without cover gets the default cover.
     */
    public String resolveCoverUrl(String url) {
        if (url == null || url.isEmpty()) {
            return Album.FOTO_PADRAO;
        }
        return resolveImageUrl(url);
    }

    public String resolveImageUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return stringUtils.format("%s/%s", HOST_DE_MIDIA, url.startsWith("/") ? url.substring(1) : url);
    }
}
