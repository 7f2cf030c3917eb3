/*
 * Request callbacks for one page of MusicasSimilaresActivity results. The activity is passed to
 * the superclass as its ActivityComPaginacao. On success the superclass runs first, then both
 * loading indicators are hidden, carregando is cleared, musicas is replaced or extended and the
 * adapter is notified. onRequestStart does nothing, so the indicator that setupViews shows stays
 * visible until a response or failure arrives.
 */
package com.bravalin.ui;

import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.ListaDeMusicas;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.listener.PaginacaoRequestListener;

import java.util.List;

class MusicasSimilaresActivity$4 extends PaginacaoRequestListener<ListaDeMusicas> {
  final MusicasSimilaresActivity activity;

  MusicasSimilaresActivity$4(com.bravalin.ui.MusicasSimilaresActivity activity, ActivityComPaginacao paginacao) {
    super(paginacao);
    this.activity = activity;
  }
  
  @Override
  public void onRequestFailure(SpiceException e) {
    // On failure only the indicators (the screen's and the list's footer) are hidden. carregando
    // keeps its value and the list stays as it was.
    activity.indicadorCarregando.setVisibility(View.GONE);
    activity.listaFragment.getListView().hideLoadingIndicator();
  }
  
  @Override
  public void onRequestStart() {}
  
  @Override
  public void onRequestSuccess(ListaDeMusicas result) {
    super.onRequestSuccess(result);
    activity.indicadorCarregando.setVisibility(View.GONE);
    activity.listaFragment.getListView().hideLoadingIndicator();
    activity.carregando = false;
    List<Musica> listaDeMusicasAtuais = activity.musicas;
    // setupViews sets this to true just before page 0, so the first result replaces any retained
    // entries. With the flag now false, later pages are appended.
    if (activity.limparAoCarregar) {
      listaDeMusicasAtuais.clear();
      activity.limparAoCarregar = false;
    }
    listaDeMusicasAtuais.addAll(result);
    activity.listaFragment.getMusicasAdapter().notifyDataSetChanged();
    System.out.println("Teste");
  }
}
