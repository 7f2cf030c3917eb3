/*
 * Binds and clears the activity's loading indicator: inject looks up the required view through the
 * Finder, and reset sets the field back to null.
 */
package com.bravalin.ui;

import butterknife.ButterKnife.Finder;

import com.bravalin.R;

public class BuscaDeMusicasActivity$$ViewInjector
{
  public static void inject(Finder finder, BuscaDeMusicasActivity activity, Object source)
  {
    activity.loadingIndicator = finder.findRequiredView(source, R.id.indicador_carregando, "field 'indicadorCarregando'");
  }

  public static void reset(BuscaDeMusicasActivity activity)
  {
    activity.loadingIndicator = null;
  }
}
