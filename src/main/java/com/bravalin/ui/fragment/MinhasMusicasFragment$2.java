/*
 * Receives the BAIXOU_MUSICAS broadcast that the owning fragment registers, and handles it the
 * same way: it regroups the library and then hides the loading container.
 */
package com.bravalin.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MinhasMusicasFragment$2 extends BroadcastReceiver {
    final MinhasMusicasFragment fragment;

    MinhasMusicasFragment$2(MinhasMusicasFragment minhasmusicasfragment) {
        super();
        fragment = minhasmusicasfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.rebuildLibrary();
        // The container is hidden only after rebuildLibrary returns, so it stays visible while the
        // tabs are refilled.
        fragment.loadingContainer.setVisibility(View.GONE);
    }
}
