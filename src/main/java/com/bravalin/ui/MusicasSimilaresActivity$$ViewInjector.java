/*
 * ButterKnife binding for MusicasSimilaresActivity: inject looks up the required view
 * indicador_carregando into indicadorCarregando, and reset clears that field to null.
 */
package com.bravalin.ui;

import butterknife.ButterKnife;

import com.bravalin.R;

public class MusicasSimilaresActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.ui.MusicasSimilaresActivity target, Object source) {
    target.indicadorCarregando = finder.findRequiredView(source, R.id.indicador_carregando, "field 'indicadorCarregando'");
  }
  
  public static void reset(com.bravalin.ui.MusicasSimilaresActivity target) {
    target.indicadorCarregando = null;
  }
}
