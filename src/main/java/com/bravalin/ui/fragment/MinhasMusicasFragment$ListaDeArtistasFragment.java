/*
 * Shows the artist tab as a ListView with an empty-state view and a trends button. onCreate reads
 * the "artistas" list, onCreateView finds the views, and onActivityCreated builds the adapter and
 * the tap handler. atualizar therefore works only after onActivityCreated, and it refills from the
 * parent fragment that setTela supplied.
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
import com.bravalin.model.bean.Artista;
import com.bravalin.ui.FragmentsActivity;
import com.bravalin.util.IntentUtils;

import java.util.List;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;

public class MinhasMusicasFragment$ListaDeArtistasFragment extends RoboFragment implements MinhasMusicasFragment$IAtualizavel {

    /**
     * Screen class opened when an artist row is tapped.
     */
    public static final Class<? extends Fragment> telaArtistaClass = com.bravalin.ui.fragment.TelaArtistaFragment.class;
    FragmentsActivity activity;
    private ArrayAdapter adapter;
    List<Artista> artistas;
    /**
     * Injected by RoboGuice because this class extends RoboFragment; the trends button handler
     * uses it.
     */
    @Inject
    IntentUtils intentUtils;
    private ListView listView;
    private View emptyView;
    MinhasMusicasFragment parent;
    int tabIndex;


    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        activity = (FragmentsActivity)activity1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(getArguments() != null)
            tabIndex = getArguments().getInt("num");
        else
            tabIndex = 1;
        // The pager adapter stores this list under "artistas" for every page it creates.
        artistas = (List)getArguments().getSerializable("artistas");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Adds one fixed entry, so the bundle handed to the superclass holds at least one entry.
        bundle.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_minhas_musicas_lista, viewgroup, false);
        view.findViewById(R.id.carregando).setVisibility(View.GONE);
        listView = (ListView)view.findViewById(android.R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        ((Button)view.findViewById(R.id.botao_ver_tendencias)).setOnClickListener(new MinhasMusicasFragment$ListaDeArtistasFragment$1(this));
        // Hides the empty view as soon as there are artists; onActivityCreated repeats the check
        // and also handles the empty case.
        if(artistas.size() > 0)
            emptyView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setTela(MinhasMusicasFragment minhasmusicasfragment) {
        parent = minhasmusicasfragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The adapter is built over artistas itself, so the clear and addAll calls in atualizar
        // change that same list.
        adapter = new MinhasMusicasFragment$ListaDeArtistasFragment$2(this, getActivity(), R.layout.grid_item, R.id.name, artistas);
        if(artistas.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MinhasMusicasFragment$ListaDeArtistasFragment$3(this));
    }

    @Override
    public void atualizar() {
        adapter.clear();
        // Needs onActivityCreated to have created the adapter and setTela to have set parent.
        adapter.addAll(parent.artistas);
        adapter.notifyDataSetChanged();
        // artistas backs the adapter, so this size already shows the refilled contents. A rebuild
        // with no songs leaves it at 0 and shows the empty view.
        if(artistas.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }
}
