/*
 * Click handler for the fragment's menu button; it casts the fragment's host to TrendsActivity, so
 * the fragment must be attached to one, and opens the user's music screen.
 */
package com.bravalin.ui;

import android.view.View;

class TrendsActivity$ListaDeArtistasFragment$2 implements View.OnClickListener {
   final TrendsActivity$ListaDeArtistasFragment fragment;

    TrendsActivity$ListaDeArtistasFragment$2(final TrendsActivity$ListaDeArtistasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final TrendsActivity mainActivity = (TrendsActivity) this.fragment.getActivity();
        mainActivity.getIntentUtils().openMyMusics(mainActivity);
    }
}
