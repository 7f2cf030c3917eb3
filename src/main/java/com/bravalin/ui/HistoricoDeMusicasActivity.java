/*
 * Shows the play history as a song list. On the first creation it turns the ExecucaoDeMusica
 * records from MusicaDAO into their songs and hands them out through the ListaDeMusicasActivity
 * methods. The screen has no contextual menu and no list header.
 */
package com.bravalin.ui;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.ViewGroup;

import br.com.cybereagle.androidlibrary.annotation.Retained;

import com.bravalin.R;
import com.bravalin.model.bean.ExecucaoDeMusica;
import com.bravalin.model.bean.Musica;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.ui.fragment.ListaDeMusicasFragment.MusicasAdapter;
import com.bravalin.ui.interfaces.ListaDeMusicasActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The songs played last, newest first, as kept by MusicaDAO. A tap plays the list from that song.
 */
public class HistoricoDeMusicasActivity extends ConectadaComPlayerServiceActivity implements ListaDeMusicasActivity {

	@Inject
	MusicaDAO musicaDAO;

	@Retained
	List<Musica> musicas;

	@Override
	public void onFirstCreate(Bundle savedInstanceState) {
		// Built fresh, so the list starts empty when the DAO returns no executions.
		musicas = new ArrayList<Musica>();
		// No duplicates are removed: two executions of the same song add that song twice, in the
		// DAO's order.
		for (ExecucaoDeMusica execucao : musicaDAO.listHistorico(this)) {
			musicas.add(execucao.getMusica());
		}
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		setContentViewComMenu(R.layout.activity_historico);
	}

	@Override
	protected Integer getDefaultViewId() {
		return R.id.menuHistorico;
	}

	@Override
	public List<Musica> getMusicas() {
		return musicas;
	}

	@Override
	public int getMenuContextualDeMusicas() {
		// Zero is not a valid resource id, so no contextual menu is inflated, and
		// handleContextualMenu handles nothing.
		return 0;
	}

	@Override
	public boolean handleContextualMenu(ActionMode mode, MenuItem item, List<Musica> selecao, List<Musica> musicasOrdenadas,
			MusicasAdapter adapter) {
		return false;
	}

	@Override
	public ViewGroup getListViewHeader() {
		// No header view sits above the list.
		return null;
	}
}
