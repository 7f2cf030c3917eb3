package com.bravalin.util;

import com.bravalin.model.bean.Artista;

import javax.inject.Inject;

public class ArtistaUtils {

    private UrlUtils urlUtils;

    @Inject
    public ArtistaUtils(UrlUtils urlUtils) {
        this.urlUtils = urlUtils;
    }

    /**
     * Resolves both of the artist's images to full URLs; an artist without photo gets the default
     * one.
     */
    public void normalizeImageUrls(Artista artista) {
        if (artista == null) {
            return;
        }
        String urlCapa = artista.getUrlCapa();
        artista.setUrlCapa(urlCapa == null || urlCapa.isEmpty() ? Artista.FOTO_PADRAO : urlUtils.resolveImageUrl(urlCapa));
        artista.setUrlCapaGrande(urlUtils.resolveImageUrl(artista.getUrlCapaGrande()));
    }
}
