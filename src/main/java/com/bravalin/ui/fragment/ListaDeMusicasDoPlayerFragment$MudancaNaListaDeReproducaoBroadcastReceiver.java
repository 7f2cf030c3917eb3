/*
 * Redraws the player fragment's song list when its broadcast arrives; the fragment registers it in
 * onResume and unregisters it in onPause.
 */
package com.bravalin.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Acompanha as mudanças na lista de reprodução. */
class ListaDeMusicasDoPlayerFragment$MudancaNaListaDeReproducaoBroadcastReceiver extends BroadcastReceiver {
	  
	  final ListaDeMusicasDoPlayerFragment fragment;
	  
	  ListaDeMusicasDoPlayerFragment$MudancaNaListaDeReproducaoBroadcastReceiver(ListaDeMusicasDoPlayerFragment parent) {
	    super();
	    fragment = parent;
	  }
	  
	  @Override
	  public void onReceive(Context context, Intent intent) {
	    // The adapter may not exist yet when a broadcast arrives.
	    if (fragment.musicasAdapter != null)
	      fragment.musicasAdapter.notifyDataSetChanged();
	  }
	}
