/*
 * Orders the grouped albums by name when rebuildLibrary sorts them; both arguments are cast to
 * Album.
 */
package com.bravalin.ui.fragment;

import com.bravalin.model.bean.Album;

import java.util.Comparator;

class MinhasMusicasFragment$5
        implements Comparator {

    final MinhasMusicasFragment fragment;

    MinhasMusicasFragment$5(MinhasMusicasFragment minhasmusicasfragment) {
        super();
        fragment = minhasmusicasfragment;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByName((Album)obj, (Album)obj1);
    }

    public int compareByName(Album album, Album album1)
    {
        // Album names are never null here, because rebuildLibrary substitutes the unknown-album
        // string. Two albums with the same name by different artists compare as equal.
        return album.getNome().compareTo(album1.getNome());
    }
}
