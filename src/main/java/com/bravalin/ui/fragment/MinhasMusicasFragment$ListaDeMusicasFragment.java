/*
 * Shows the song tab. onCreateView only finds the list, the empty view and the trends button.
 * onActivityCreated builds the row adapter over musicas and attaches the tap handler that starts
 * playback. atualizar depends on onActivityCreated having run, because the adapter is null before
 * that.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.ui.FragmentsActivity;
import com.bravalin.util.IntentUtils;

import java.util.List;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;

/**
 * The song tab. Its list comes from the "musicas" argument; atualizar refills it from the owner
 * kept by setTela.
 */
public class MinhasMusicasFragment$ListaDeMusicasFragment extends RoboFragment implements MinhasMusicasFragment$IAtualizavel {

    FragmentsActivity activity;
    private ArrayAdapter adapter;
    private View emptyView;
    /**
     * Injected by RoboGuice; both the trends button and the tap handler use it.
     */
    @Inject
    IntentUtils intentUtils;
    private ListView listView;
    /**
     * The adapter's backing list; the tap handler passes this list to the player.
     */
    List<Musica> musicas;
    MinhasMusicasFragment parent;
    int tabIndex;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        activity = (FragmentsActivity)activity1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(getArguments() != null)
            tabIndex = getArguments().getInt("num");
        else
            tabIndex = 1;
        // Reads the song list that the pager adapter stored under "musicas". The next line calls
        // size on it, so it must be present.
        musicas = (List)getArguments().getSerializable("musicas");
        System.out.println((new StringBuilder("Teste: ")).append(musicas.size()).toString());
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_minhas_musicas_musicas, viewgroup, false);
        listView = (ListView)view.findViewById(android.R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        ((Button)view.findViewById(R.id.botao_ver_tendencias)).setOnClickListener(new MinhasMusicasFragment$ListaDeMusicasFragment$1(this));
        return view;
    }

    @Override
    public void setTela(MinhasMusicasFragment minhasmusicasfragment) {
        parent = minhasmusicasfragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // list_item_large must hold the title, subtitle and duration views that the row renderer
        // fills.
        adapter = new MinhasMusicasFragment$ListaDeMusicasFragment$2(this, getActivity(), R.layout.list_item_large, android.R.id.text1, musicas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MinhasMusicasFragment$ListaDeMusicasFragment$3(this));
        // The empty view appears only for an empty library, for example zero songs after the
        // rebuild.
        if(musicas.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void atualizar() {
        // Refills the adapter from the owner's rebuilt songs and rechecks whether it is empty.
        adapter.clear();
        // setTela must have set parent; parent.musicas is the new name-sorted list from the last
        // rebuild.
        adapter.addAll(parent.musicas);
        adapter.notifyDataSetChanged();
        // musicas backs the adapter, so after clear and addAll its size is the new count.
        if(musicas.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }
}
