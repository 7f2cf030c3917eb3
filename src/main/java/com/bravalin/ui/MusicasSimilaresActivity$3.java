/*
 * Attached to painelSugestao itself, so tapping the panel swaps it for painelResultado in the same
 * way as the negative button.
 */
package com.bravalin.ui;

import android.view.View;
import android.view.View.OnClickListener;

class MusicasSimilaresActivity$3 implements OnClickListener {
  final MusicasSimilaresActivity activity;

  MusicasSimilaresActivity$3(com.bravalin.ui.MusicasSimilaresActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
	activity.painelSugestao.setVisibility(View.GONE);
	activity.painelResultado.setVisibility(View.VISIBLE);
  }
}
