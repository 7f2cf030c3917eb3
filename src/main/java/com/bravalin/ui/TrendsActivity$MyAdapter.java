/*
 * Supplies the four pages of the trends pager, building a fresh fragment for each position from
 * parallel arrays of fragment classes, scope strings and tab titles. getCount uses the titles
 * array, so all three arrays must keep the same length and order.
 */
package com.bravalin.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravalin.R;
import com.bravalin.ui.fragment.ListaDeGenerosFragment;

public class TrendsActivity$MyAdapter extends FragmentPagerAdapter {
        private Class[] fragmentClasses;
        private String[] scopes;
        private String[] titles;
        
        public TrendsActivity$MyAdapter(final FragmentManager fm, final Resources resources) {
            super(fm);
            this.fragmentClasses = new Class[] { TrendsActivity$ListaDeArtistasFragment.class, TrendsActivity$ListaDeArtistasFragment.class, TrendsActivity$ListaDeArtistasFragment.class, ListaDeGenerosFragment.class };
            this.scopes = new String[] { "all", "internacional", "nacional", "generos" };
            this.titles = new String[] { resources.getString(R.string.trends_tab_todos_os_tipos), resources.getString(R.string.trends_tab_internacional), resources.getString(R.string.trends_tab_nacional), resources.getString(R.string.trends_tab_genero) };
        }
        
        @Override
        public int getCount() {
            return this.titles.length;
        }
        
        @Override
        public Fragment getItem(final int position) {
            try {
                // Position 1 creates a ListaDeArtistasFragment with escopo "internacional";
                // position 3 creates a ListaDeGenerosFragment with "generos". Classes are
                // instantiated reflectively, so each needs a public no-argument constructor.
                final Fragment fragment = (Fragment)this.fragmentClasses[position].newInstance();
                final Bundle arguments = new Bundle();
                arguments.putSerializable("escopo", this.scopes[position]);
                fragment.setArguments(arguments);
                return fragment;
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // If reflection fails, the exception is printed and no fragment is returned.
            return null;
        }
        
        @Override
        public CharSequence getPageTitle(final int position) {
            return this.titles[position];
        }
    }
