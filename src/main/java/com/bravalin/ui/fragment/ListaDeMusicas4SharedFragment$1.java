/*
 * Retry button handler: shows the loading view, hides the error view, shows the results area again
 * and reruns the current query through atualizarBusca.
 */
package com.bravalin.ui.fragment;

import android.view.View;

class ListaDeMusicas4SharedFragment$1 implements View.OnClickListener {
	  
	  final ListaDeMusicas4SharedFragment fragment;
	  
	  ListaDeMusicas4SharedFragment$1(ListaDeMusicas4SharedFragment parent) {
	    super();
	    fragment = parent;
	  }
	  
	  @Override
	  public void onClick(View v) {
	    fragment.carregando.setVisibility(View.VISIBLE);
	    // Reseta a tela
	    fragment.errorView.setVisibility(View.GONE);
	    fragment.resultsView.setVisibility(View.VISIBLE);

	    // atualizarBusca scrolls to the top and asks for offset 0, so songs already in the list
	    // are cleared first.
	    fragment.atualizarBusca(fragment.query);
	  }
	}
