/*
 * Runs one pager tab as a ListFragment over the albums, and a tap opens the album screen for that
 * album. onCreate must run before onCreateView, because the row adapter wraps the albuns list that
 * onCreate reads.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravalin.R;
import com.bravalin.model.bean.Album;
import com.bravalin.ui.FragmentsActivity;

import java.util.List;

/**
 * The album tab. Its list comes from the "albuns" argument set by the pager adapter; atualizar
 * refills it from the owner kept by setTela.
 */
public class MinhasMusicasFragment$ListaDeAlbunsFragment extends ListFragment implements MinhasMusicasFragment$IAtualizavel {

    /**
     * Screen class passed to trocarFragment when an album row is tapped.
     */
    public static final Class<? extends Fragment> telaAlbumClass = com.bravalin.ui.fragment.TelaAlbumFragment.class;
    FragmentsActivity activity;
    private ArrayAdapter adapter;
    /**
     * The adapter's backing list; the row renderer and the tap handler both index into it by
     * position.
     */
    List<Album> albuns;
    MinhasMusicasFragment parent;
    int tabIndex;


    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        // The cast requires the host activity to be a FragmentsActivity; the row renderer uses it
        // for the image service.
        activity = (FragmentsActivity)activity1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The pager adapter sets no "num" key, so getInt returns its default of 0 for pages the
        // adapter creates.
        if(getArguments() != null)
            tabIndex = getArguments().getInt("num");
        else
            tabIndex = 1;
        albuns = (List)getArguments().getSerializable("albuns");
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_minhas_musicas_lista, viewgroup, false);
        // Hides the layout's loading indicator, since the albums already arrive in the arguments.
        view.findViewById(R.id.carregando).setVisibility(View.GONE);
        adapter = new MinhasMusicasFragment$ListaDeAlbunsFragment$1(this, getActivity(), R.layout.grid_item, R.id.name, albuns);
        // setListAdapter binds to the layout's android.R.id.list, which is the same list id the
        // artist tab reads from this layout.
        setListAdapter(adapter);
        return view;
    }

    @Override
    public void setTela(MinhasMusicasFragment minhasmusicasfragment) {
        parent = minhasmusicasfragment;
    }

    @Override
    public void atualizar() {
        // Refills the adapter from the owner's rebuilt albums.
        adapter.clear();
        // ArrayAdapter's clear and addAll act on the list the adapter was built over, so albuns
        // itself ends up holding the owner's new albums. This needs onCreateView to have created
        // the adapter and setTela to have set parent.
        adapter.addAll(parent.albuns);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView listview, View view, int i, long l) {
        super.onListItemClick(listview, view, i, l);
        // The tapped album goes to the album screen under the "album" key.
        Album album = (Album)albuns.get(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", album);
        activity.trocarFragment(telaAlbumClass, true, false, false, bundle);
    }
}
