/*
 * setupViews attaches this to botao_positivo_musicas_similares. It keeps the activity so that a
 * click can pass it to the activity's intentUtils.
 */
package com.bravalin.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Positive-button handler that hands the activity to intentUtils.abrir.
 */
class MusicasSimilaresActivity$1 implements OnClickListener {
  final MusicasSimilaresActivity activity;

  MusicasSimilaresActivity$1(com.bravalin.ui.MusicasSimilaresActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.intentUtils.abrir(activity);
  }
}
