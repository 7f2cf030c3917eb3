/*
 * Listens for the LEU_MUSICAS broadcast that the owning fragment registers. On each broadcast it
 * prints a line to standard output, regroups the library through rebuildLibrary, and then hides
 * the loading container.
 */
package com.bravalin.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MinhasMusicasFragment$1 extends BroadcastReceiver {
    final MinhasMusicasFragment fragment;

    MinhasMusicasFragment$1(MinhasMusicasFragment minhasmusicasfragment) {
        super();
        fragment = minhasmusicasfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Teste");
        fragment.rebuildLibrary();
        fragment.loadingContainer.setVisibility(View.GONE);
    }
}
