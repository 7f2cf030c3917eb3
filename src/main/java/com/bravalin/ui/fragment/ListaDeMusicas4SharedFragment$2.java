package com.bravalin.ui.fragment;

import android.view.View;

import com.bravalin.ui.NovaBuscaDeMusicasActivity;

class ListaDeMusicas4SharedFragment$2 implements View.OnClickListener {
	  
	  final ListaDeMusicas4SharedFragment fragment;
	  
	  ListaDeMusicas4SharedFragment$2(ListaDeMusicas4SharedFragment parent) {
	    super();
	    fragment = parent;
	  }
	  
	  @Override
	  public void onClick(View v) {
	    // Valid only while attached to a NovaBuscaDeMusicasActivity; getActivity() returns null
	    // after detach. The sources are the search screen's tabs, so the search is opened again
	    // with this query, starting at the first source.
	    NovaBuscaDeMusicasActivity userInterfaceActivity = (NovaBuscaDeMusicasActivity) fragment.getActivity();
	    userInterfaceActivity.getIntentUtils().openSearch(userInterfaceActivity, fragment.query);
	  }
	}
