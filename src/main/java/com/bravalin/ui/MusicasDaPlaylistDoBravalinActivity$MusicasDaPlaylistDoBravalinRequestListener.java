package com.bravalin.ui;

import android.util.Log;
import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.ListaDeMusicas;
import com.bravalin.ui.listener.PaginacaoRequestListener;

import java.util.List;

/**
 * Paging listener that writes straight into the activity's fields and views: musicas,
 * clearListOnLoad, requisicao and loading.
 */
class MusicasDaPlaylistDoBravalinActivity$MusicasDaPlaylistDoBravalinRequestListener
    extends PaginacaoRequestListener<ListaDeMusicas> {
  final MusicasDaPlaylistDoBravalinActivity activity;
  
  protected MusicasDaPlaylistDoBravalinActivity$MusicasDaPlaylistDoBravalinRequestListener(MusicasDaPlaylistDoBravalinActivity activity) {
    super(activity);
    this.activity = activity;
  }
  
  @Override
  public void onRequestStart() {
    // Only a fresh search hides the list behind the indicator. Later pages leave the list visible.
    if (activity.clearListOnLoad) {
      activity.listaFragment.getListView().setVisibility(View.GONE);
      activity.indicadorCarregando.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void onRequestFailure(SpiceException e) {
    Log.e("AppMusicas", "Falha na busca de músicas", e);
    finalizarCarregamento();
  }
  
  @Override
  public void onRequestSuccess(ListaDeMusicas result) {
    // The base paging listener handles the result before it is merged into the list.
    super.onRequestSuccess(result);
    List<Musica> listaDeMusicasAtuais = activity.musicas;
    if (activity.clearListOnLoad) {
      listaDeMusicasAtuais.clear();
      activity.clearListOnLoad = false;
    }
    listaDeMusicasAtuais.addAll(result);
    activity.listaFragment.getMusicasAdapter().notifyDataSetChanged();
    finalizarCarregamento();
  }
  
  /**
   * Shared by success and failure. It clears requisicao so that a later buscarMusicas does not
   * pass a finished request to d(). It also shows the list again, without the footer that
   * PaginacaoScrollListener shows while a further page loads.
   */
  private void finalizarCarregamento() {
    activity.requisicao = null;
    activity.listaFragment.getListView().setVisibility(View.VISIBLE);
    activity.listaFragment.getListView().hideLoadingIndicator();
    activity.indicadorCarregando.setVisibility(View.GONE);
    activity.loading = false;
  }
}
