/*
 * Supplies the owning fragment's tabs to its ViewPager. getItem creates a page by reflection the
 * first time a position is requested. It gives the page the owner through setTela and the owner's
 * four current lists as arguments, then caches the page by position. After a library rebuild,
 * atualizarFragmentos tells each cached page to refill from the owner. TITLES and PAGES are
 * parallel arrays: 0 is artists, 1 albums, 2 songs and 3 genres.
 */
package com.bravalin.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.io.Serializable;

public class MinhasMusicasFragment$MyAdapter
        extends FragmentPagerAdapter
{

    /**
     * Each class needs a no-argument constructor that newInstance can reach, and must implement
     * the updatable contract.
     */
    private Class PAGES[];
    private String TITLES[];
    private final MinhasMusicasFragment fragment;
    /**
     * Pages created so far, keyed by tab position.
     */
    private SparseArray cachedFragments;

    @Override
    public int getCount()
    {
        // The tab count follows TITLES, whose four entries line up with PAGES.
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position)
    {
        try
        {
            // A cached page is returned as it is, with the arguments it got when created.
            if(cachedFragments.get(position) != null)
                return (Fragment)cachedFragments.get(position);
            Fragment page = (Fragment)PAGES[position].newInstance();
            // The cast throws ClassCastException if a page class does not implement the contract.
            MinhasMusicasFragment$IAtualizavel atualizavel = (MinhasMusicasFragment$IAtualizavel)page;
            atualizavel.setTela(fragment);
            Bundle arguments = new Bundle();
            // Every page gets all four lists and reads only its own key. The casts need the lists
            // to be Serializable, which holds for the ArrayLists that rebuildLibrary creates.
            arguments.putSerializable("artistas", (Serializable) fragment.artistas);
            arguments.putSerializable("albuns", (Serializable) fragment.albuns);
            arguments.putSerializable("musicas", (Serializable) fragment.musicas);
            arguments.putSerializable("generos", (Serializable) fragment.generos);
            page.setArguments(arguments);
            cachedFragments.put(position, page);
            return page;
        }
        catch(InstantiationException instantiationexception)
        {
            instantiationexception.printStackTrace();
        }
        catch(IllegalAccessException illegalaccessexception)
        {
            illegalaccessexception.printStackTrace();
        }
        // Reached only when reflection fails; the exception is printed and no page is returned.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return TITLES[position];
    }

    public void atualizarFragmentos()
    {
        // Asks every cached page to refresh, walking the cache by entry rather than by position.
        for(int position = 0; position < cachedFragments.size(); position++)
        {
            // valueAt walks the stored entries in key order, so only pages created so far are
            // refreshed.
            MinhasMusicasFragment$IAtualizavel atualizavel = (MinhasMusicasFragment$IAtualizavel)cachedFragments.valueAt(position);
            if(atualizavel != null)
                atualizavel.atualizar();
        }

    }

    public MinhasMusicasFragment$MyAdapter(FragmentManager fragmentmanager, MinhasMusicasFragment minhasmusicasfragment)
    {
        super(fragmentmanager);
        TITLES = (new String[] {
            "Artistas", "\u00c1lbuns", "M\u00fasicas", "G\u00eaneros"
        });
        PAGES = (new Class[] {
            MinhasMusicasFragment$ListaDeArtistasFragment.class, MinhasMusicasFragment$ListaDeAlbunsFragment.class, MinhasMusicasFragment$ListaDeMusicasFragment.class, MinhasMusicasFragment$ListaDeGenerosFragment.class
        });
        cachedFragments = new SparseArray();
        fragment = minhasmusicasfragment;
    }
}
