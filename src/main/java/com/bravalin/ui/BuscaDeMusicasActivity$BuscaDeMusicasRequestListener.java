/*
 * Handles each paged song search request on behalf of the activity by writing straight into its
 * fields. When a new search starts, it hides the list and shows the loading indicator. On success
 * it clears the shared song list only for a new search, appends the page and refreshes the
 * adapter. On failure it logs the error and swaps the loading view for the error view. Both
 * outcomes restore the list and drop the stored request.
 */
package com.bravalin.ui;

import android.util.Log;
import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.ListaDeMusicas;
import com.bravalin.ui.listener.PaginacaoRequestListener;

import java.util.List;

class BuscaDeMusicasActivity$BuscaDeMusicasRequestListener extends PaginacaoRequestListener<ListaDeMusicas>
{
  final BuscaDeMusicasActivity activity;

  protected BuscaDeMusicasActivity$BuscaDeMusicasRequestListener(BuscaDeMusicasActivity activity)
  {
    super(activity);
    this.activity = activity;
  }

  public void onRequestStart()
  {
    // Only the first page of a new search hides the list, so later pages load without blanking the
    // results already shown.
    if (this.activity.novaBusca)
    {
      this.activity.listaFragment.getListView().setVisibility(View.GONE);
      this.activity.loadingIndicator.setVisibility(View.VISIBLE);
    }
  }

  public void onRequestFailure(SpiceException spiceException)
  {
    Log.e("Bravalin", "Falha na busca de músicas", spiceException);
    ocultarCarregamento();
    this.activity.errorView.setVisibility(View.VISIBLE);
    this.activity.loadingView.setVisibility(View.GONE);
    this.activity.buscando = false;
  }

  public void onRequestSuccess(ListaDeMusicas result)
  {
    super.onRequestSuccess(result);
    List<Musica> lista = this.activity.musicas;
    if (this.activity.novaBusca)
    {
      // The first reply of a new search replaces the old results, and clearing novaBusca makes
      // every later page append instead.
      lista.clear();
      this.activity.novaBusca = false;
    }
    this.activity.buscando = false;
    lista.addAll(result);
    this.activity.listaFragment.getMusicasAdapter().notifyDataSetChanged();
    ocultarCarregamento();
  }

  private void ocultarCarregamento()
  {
    // A null request tells realizarBusca there is nothing left to cancel.
    this.activity.requisicao = null;
    this.activity.listaFragment.getListView().setVisibility(View.VISIBLE);
    this.activity.loadingIndicator.setVisibility(View.GONE);
    this.activity.buscando = false;
  }
}
