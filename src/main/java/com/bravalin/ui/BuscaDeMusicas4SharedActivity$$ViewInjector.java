/*
 * Binds the search screen's loading-indicator view to its field on inject and clears that field on
 * reset, following the ButterKnife generated-injector pattern.
 */
package com.bravalin.ui;

import butterknife.ButterKnife.Finder;

import com.bravalin.R;

public class BuscaDeMusicas4SharedActivity$$ViewInjector
{
    public static void inject(Finder finder, final BuscaDeMusicas4SharedActivity target, Object source)
    {
        target.indicadorCarregando = (android.view.View) finder.findRequiredView(source, R.id.indicador_carregando, "field 'indicadorCarregando'");
    }

    public static void reset(BuscaDeMusicas4SharedActivity target)
    {
        target.indicadorCarregando = null;
    }
}
