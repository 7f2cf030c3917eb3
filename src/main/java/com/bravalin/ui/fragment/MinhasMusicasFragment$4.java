/*
 * Orders the grouped artists by name when rebuildLibrary sorts them; both arguments are cast to
 * Artista.
 */
package com.bravalin.ui.fragment;

import com.bravalin.model.bean.Artista;

import java.util.Comparator;

class MinhasMusicasFragment$4
        implements Comparator {

    final MinhasMusicasFragment fragment;

    MinhasMusicasFragment$4(MinhasMusicasFragment minhasmusicasfragment) {
        super();
        fragment = minhasmusicasfragment;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByName((Artista)obj, (Artista)obj1);
    }

    public int compareByName(Artista artista, Artista artista1)
    {
        // Artist names come from each song's artist, and the same case-sensitive ordering applies,
        // so "Zeca" sorts before "ana".
        return artista.getNome().compareTo(artista1.getNome());
    }
}
