/*
 * The pager adapter calls setTela when it creates a page and atualizar after each library rebuild.
 */
package com.bravalin.ui.fragment;

public interface MinhasMusicasFragment$IAtualizavel
{
    public abstract void atualizar();

    public abstract void setTela(MinhasMusicasFragment minhasmusicasfragment);
}
