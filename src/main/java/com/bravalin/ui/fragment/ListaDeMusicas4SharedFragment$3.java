/*
 * Receives the outcome of each search request started by buscarMusicas and switches the fragment's
 * loading, error, empty and results views to match. Each successful page is appended to the
 * fragment's musicas list, which the adapter then redraws.
 */
package com.bravalin.ui.fragment;

import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.rest.ListaDeMusicas4Shared;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.listener.PaginacaoRequestListener;

class ListaDeMusicas4SharedFragment$3 extends PaginacaoRequestListener<ListaDeMusicas4Shared> {
	  
	  final ListaDeMusicas4SharedFragment fragment;
	  
	  ListaDeMusicas4SharedFragment$3(ListaDeMusicas4SharedFragment parent, ActivityComPaginacao paginacao) {
	    super(paginacao);
	    fragment = parent;
	  }
	  
	  @Override
	  public void onRequestStart() {
	    fragment.carregando.setVisibility(View.VISIBLE);
	  }
	  
	  @Override
	  public void onRequestFailure(SpiceException spiceException) {
	    System.out.println("Falhou");
	    // On failure only the error view stays visible; its retry button undoes this and runs the
	    // query again.
	    fragment.errorView.setVisibility(View.VISIBLE);
	    fragment.emptyView.setVisibility(View.GONE);
	    fragment.carregando.setVisibility(View.GONE);
	    fragment.resultsView.setVisibility(View.GONE);
	  }
	  
	  @Override
	  public void onRequestSuccess(ListaDeMusicas4Shared result) {
	    super.onRequestSuccess(result);
	    // The empty view appears only when nothing has been loaded at all. An empty later page,
	    // for example offset 20 after 20 songs, takes the else branch: it adds nothing and just
	    // hides the footer's loading indicator.
	    if(result.size() == 0 && fragment.musicas.size() == 0) {
	      fragment.emptyView.setVisibility(View.VISIBLE);
	      fragment.carregando.setVisibility(View.GONE);
	      fragment.resultsView.setVisibility(View.VISIBLE);
	    } else {
	      fragment.emptyView.setVisibility(View.GONE);
	      fragment.musicas.addAll(result);
	      fragment.adapter.notifyDataSetChanged();
	      fragment.carregando.setVisibility(View.GONE);
	      fragment.resultsView.setVisibility(View.VISIBLE);
	      fragment.listView.hideLoadingIndicator();
	    }
	  }
	}
