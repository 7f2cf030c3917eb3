/*
 * Shows the genre tab with its own fragment_minhas_musicas_generos layout, an empty view and a
 * trends button. Unlike the artist and song tabs, it builds the adapter and the tap handler in
 * onCreateView, so atualizar can run once the view exists. onCreate must run first, so that
 * generos is set before the adapter wraps it.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.bravalin.R;
import com.bravalin.model.bean.Genero;
import com.bravalin.ui.FragmentsActivity;
import com.bravalin.util.IntentUtils;

import java.util.List;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;

/**
 * The genre tab. Its list comes from the "generos" argument; atualizar refills it from the owner
 * kept by setTela.
 */
public class MinhasMusicasFragment$ListaDeGenerosFragment extends RoboFragment implements MinhasMusicasFragment$IAtualizavel {

    /**
     * Screen class opened when a genre row is tapped.
     */
    public static final Class<? extends Fragment> telaGenerosClass = com.bravalin.ui.fragment.TelaGenerosFragment.class;
    FragmentsActivity activity;
    private ArrayAdapter adapter;
    List<Genero> generos;
    MinhasMusicasFragment parent;
    /**
     * Injected by RoboGuice; the trends button handler calls openTrends on it.
     */
    @Inject
    IntentUtils intentUtils;
    private ListView listView;
    private View emptyView;
    int tabIndex;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        // Needs a FragmentsActivity host; the tap handler uses this reference for trocarFragment.
        activity = (FragmentsActivity)activity1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(getArguments() != null)
            tabIndex = getArguments().getInt("num");
        else
            tabIndex = 1;
        // Reads the list that the pager adapter stored under "generos".
        generos = (List)getArguments().getSerializable("generos");
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_minhas_musicas_generos, viewgroup, false);
        listView = (ListView)view.findViewById(android.R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        ((Button)view.findViewById(R.id.botao_ver_tendencias)).setOnClickListener(new MinhasMusicasFragment$ListaDeGenerosFragment$1(this));
        // Built over generos, so the adapter's later clear and addAll change that same list.
        adapter = new MinhasMusicasFragment$ListaDeGenerosFragment$2(this, getActivity(), R.layout.grid_item, android.R.id.text1, generos);
        // The empty view shows only when no genres arrived, for example when the library has no
        // songs.
        if(generos.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MinhasMusicasFragment$ListaDeGenerosFragment$3(this));
        return view;
    }

    @Override
    public void setTela(MinhasMusicasFragment minhasmusicasfragment) {
        parent = minhasmusicasfragment;
    }

    @Override
    public void atualizar() {
        // Refills the adapter from the owner's rebuilt genres.
        adapter.clear();
        // Needs setTela to have set parent. parent.generos is a new list after each rebuild, kept
        // in first-seen order.
        adapter.addAll(parent.generos);
        adapter.notifyDataSetChanged();
        // generos backs the adapter, so this check sees the refilled size.
        if(generos.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }
}
