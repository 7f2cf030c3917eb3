/*
 * Makes a click on botao_teste in the given source call onCliqueTeste on the target fragment; the
 * layout must contain that view.
 */
package com.bravalin.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.R;

public class Teste2Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Teste2Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.botao_teste, "method 'onCliqueTeste'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onCliqueTeste();
      }
    });
  }

  /**
   * Empty because inject stores nothing in the target.
   */
  public static void reset(Teste2Fragment target) {
  }
}
