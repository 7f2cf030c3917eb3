/*
 * Supplies the two pages of the search screen's pager: the song list and the trending-artist list.
 * Page titles come from string resources. Each fragment gets a fixed scope string in its
 * arguments. Fragments are built by reflection the first time they are asked for and kept in a
 * list, so later calls return the same instance, as the activity needs when it reaches page 0.
 */
package com.bravalin.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravalin.R;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;

import java.util.ArrayList;
import java.util.List;

public class BuscaDeMusicasNovaActivity$MyAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Both arrays must stay the same length as titles, which getCount returns (2), or getItem
     * indexes past their end.
     */
    private Class[] fragmentClasses = {ListaDeMusicasFragment.class, BuscaDeMusicasNovaActivity$ListaDeArtistasFragment.class};
    private String[] titles;
    private String[] fragmentTitles = {"Músicas", "Playlists"};

    public BuscaDeMusicasNovaActivity$MyAdapter(FragmentManager fm, Resources resources) {
        super(fm);
        titles = new String[]{resources.getString(R.string.musicas), resources.getString(R.string.playlists)};
    }

    @Override
    public int getCount() {
        // Two pages, one for each resource title.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // A cached fragment is looked up by list index, which matches its position when pages
            // are first asked for in order 0, then 1.
            if (fragments.size() > position) {
                return fragments.get(position);
            }

            // newInstance needs a public no-argument constructor. If it fails, the stack trace is
            // printed and null is returned.
            Fragment f = (Fragment) fragmentClasses[position].newInstance();
            Bundle bundle = new Bundle();
            // For example, position 1 gets Playlists, which ListaDeArtistasFragment reads as its
            // escopo.
            bundle.putSerializable("escopo", fragmentTitles[position]);
            f.setArguments(bundle);
            fragments.add(f);
            return f;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
