/*
 * Binds the activity's loading-indicator field to the view found by its id in inject, and sets
 * that field back to null in reset.
 */
package com.bravalin.ui;

import butterknife.ButterKnife;

import com.bravalin.R;

public class BuscaDeMusicasNovaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.ui.BuscaDeMusicasNovaActivity target, Object source) {
    target.indicadorCarregando = finder.findRequiredView(source, R.id.indicador_carregando, "field 'indicadorCarregando'");
  }

  public static void reset(com.bravalin.ui.BuscaDeMusicasNovaActivity target) {
    target.indicadorCarregando = null;
  }
}
