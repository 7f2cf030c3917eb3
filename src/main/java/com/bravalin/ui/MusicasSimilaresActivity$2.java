/*
 * setupViews attaches this to botao_negativo_sugestao_similares. A click hides painelSugestao and
 * shows painelResultado in its place.
 */
package com.bravalin.ui;

import android.view.View;
import android.view.View.OnClickListener;

class MusicasSimilaresActivity$2 implements OnClickListener {
  final MusicasSimilaresActivity activity;

  MusicasSimilaresActivity$2(com.bravalin.ui.MusicasSimilaresActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
	activity.painelSugestao.setVisibility(View.GONE);
	activity.painelResultado.setVisibility(View.VISIBLE);
  }
}
