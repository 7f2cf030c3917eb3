/*
 * Fragment that inflates fragment_teste2 and offers onCliqueTeste as the click target that
 * Teste2Fragment$$ViewInjector wires up.
 */
package com.bravalin.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalin.R;

public class Teste2Fragment extends BaseFragment {
    public static final Class<? extends Fragment> minhasMusicasFragment = MinhasMusicasFragment.class;

    @Override
    public int getTitleResourceId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateView(inflater, R.layout.fragment_teste2, container);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called by the listener that Teste2Fragment$$ViewInjector attaches to botao_teste.
     */
    public void onCliqueTeste(){

    }
}
