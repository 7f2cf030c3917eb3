package com.bravalin.ui.interfaces;

import android.view.ActionMode;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.bravalin.model.bean.Musica;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;

import java.util.List;

/**
 * Contract for a screen that hosts ListaDeMusicasFragment. That fragment's adapter is handed to
 * the contextual menu handler.
 */
public interface ListaDeMusicasActivity {

    /**
     * Trata o item escolhido no menu contextual da lista de músicas.
     */
    boolean handleContextualMenu(ActionMode actionMode, MenuItem menuItem,
                                 List<Musica> selecao, List<Musica> musicasOrdenadas,
                                 ListaDeMusicasFragment.MusicasAdapter adapter);

    /**
     * @return Menu contextual usado na lista de músicas.
     */
    int getMenuContextualDeMusicas();

    /**
     * Songs shown by the list.
     */
    List<Musica> getMusicas();

    /**
     * @return {@link ViewGroup} de cabeçalho da lista.
     */
    ViewGroup getListViewHeader();
}
