/*
 * Orders songs by name when rebuildLibrary sorts them; the raw Comparator casts both arguments to
 * Musica.
 */
package com.bravalin.ui.fragment;

import com.bravalin.model.bean.Musica;

import java.util.Comparator;

class MinhasMusicasFragment$3
        implements Comparator {

    final MinhasMusicasFragment fragment;

    MinhasMusicasFragment$3(MinhasMusicasFragment minhasmusicasfragment) {
        super();
        fragment = minhasmusicasfragment;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByName((Musica)obj, (Musica)obj1);
    }

    public int compareByName(Musica musica, Musica musica1)
    {
        // String.compareTo is case-sensitive and compares UTF-16 units, so "Zeca" sorts before
        // "ana". A null name on either side throws NullPointerException.
        return musica.getNome().compareTo(musica1.getNome());
    }
}
