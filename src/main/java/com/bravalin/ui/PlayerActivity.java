package com.bravalin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import br.com.cybereagle.androidwidgets.view.CircularViewPager;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.service.player.EstadoDoPlayer;
import com.bravalin.service.player.PlayerService;
import com.bravalin.ui.adapter.MusicasDoPlayerPagerAdapter;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;
import com.bravalin.ui.fragment.ListaDeMusicasFragment.MusicasAdapter;
import com.bravalin.ui.interfaces.ListaDeMusicasActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The player: one page per song of the play queue, the queue as a list, and the play/pause,
 * previous, next, loop and shuffle buttons. A song it picks itself (a page or a queue item) carries
 * its UUID, so the state broadcasts that causes do not redraw the screen a second time; the buttons'
 * commands and a changed queue always redraw it.
 */
public class PlayerActivity extends ConectadaComPlayerServiceActivity implements ListaDeMusicasActivity {

	private final UUID uuid = UUID.randomUUID();

	// Copy of the player's queue; pages and list read from it.
	private final List<Musica> musicas = new ArrayList<Musica>();

	private CircularViewPager viewPager;
	private MusicasDoPlayerPagerAdapter pagerAdapter;
	private ListaDeMusicasFragment listaDeMusicasFragment;
	private ImageView botaoPlayPause;
	private CheckBox botaoLoop;
	private CheckBox botaoShuffle;
	private int indexMusicaAtual;

	private BroadcastReceiver mudancaDeEstadoReceiver;

	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		setContentViewComMenu(R.layout.activity_player);

		viewPager = (CircularViewPager) findViewById(R.id.pager_musicas);
		pagerAdapter = new MusicasDoPlayerPagerAdapter(this, viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only a page the user moved to starts another song.
				if (position != indexMusicaAtual) {
					indexMusicaAtual = position;
					intentUtils.playAtIndex(PlayerActivity.this, position, uuid);
				}
			}
		});

		listaDeMusicasFragment = (ListaDeMusicasFragment) getSupportFragmentManager().findFragmentById(R.id.lista_de_musicas_do_player);

		botaoPlayPause = (ImageView) findViewById(R.id.botao_play_pause);
		botaoPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intentUtils.togglePlayPause(PlayerActivity.this);
			}
		});
		findViewById(R.id.botao_anterior).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intentUtils.previousMusic(PlayerActivity.this);
			}
		});
		findViewById(R.id.botao_proxima).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intentUtils.nextMusic(PlayerActivity.this);
			}
		});
		botaoLoop = (CheckBox) findViewById(R.id.botao_loop);
		botaoLoop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intentUtils.setLoop(PlayerActivity.this, botaoLoop.isChecked());
			}
		});
		botaoShuffle = (CheckBox) findViewById(R.id.botao_shuffle);
		botaoShuffle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intentUtils.setShuffle(PlayerActivity.this, botaoShuffle.isChecked());
			}
		});
		findViewById(R.id.botao_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intentUtils.downloadMusic(PlayerActivity.this);
			}
		});
		findViewById(R.id.botao_lista).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				View lista = listaDeMusicasFragment.getView();
				lista.setVisibility(lista.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		mudancaDeEstadoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!uuid.equals(intent.getSerializableExtra("UUID_CHAMADOR"))) {
					atualizarTela();
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filtro = new IntentFilter("ACTION_MUDOU_ESTADO_DO_PLAYER");
		filtro.addAction("ACTION_MUDOU_LISTA_DE_REPRODUCAO");
		// Only this app holds the permission, so another app's broadcast with these actions is not read.
		registerReceiver(mudancaDeEstadoReceiver, filtro, getPackageName() + ".permission.PRIVATE_BROADCAST", null);
		atualizarTela();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mudancaDeEstadoReceiver);
	}

	/**
	 * Copies the player's queue, goes to the page of the current song and shows play or pause.
	 */
	public void atualizarTela() {
		obterPlayer(new OnPlayerObtidoListener() {
			@Override
			public void onPlayerObtido(PlayerService player) {
				musicas.clear();
				musicas.addAll(player.getReadOnlyCopyMusicas());
				pagerAdapter.notifyDataSetChanged();
				if (listaDeMusicasFragment.getMusicasAdapter() != null) {
					listaDeMusicasFragment.getMusicasAdapter().notifyDataSetChanged();
				}
				// Pages follow the queue's order; with shuffle on the player's index is a shuffled position.
				selecionarPosicao(Math.max(0, musicas.indexOf(player.getMusicaAtual())), false);
				botaoPlayPause.setImageResource(player.getEstado() == EstadoDoPlayer.TOCANDO ? R.drawable.ic_action_pause
						: R.drawable.ic_action_play);
				botaoLoop.setChecked(player.getLoop());
				botaoShuffle.setChecked(player.getShuffle());
			}
		});
	}

	public void selecionarPosicao(int posicao, boolean animar) {
		indexMusicaAtual = posicao;
		viewPager.setCurrentItem(posicao, animar);
	}

	/**
	 * @return null when the queue has no song at this index.
	 */
	public Musica getMusica(int index) {
		if (index < 0 || index >= musicas.size()) {
			return null;
		}
		return musicas.get(index);
	}

	public int getQuantidadeDeMusicas() {
		return musicas.size();
	}

	public UUID getUUID() {
		return uuid;
	}

	@Override
	public List<Musica> getMusicas() {
		return musicas;
	}

	@Override
	public int getMenuContextualDeMusicas() {
		return 0;
	}

	@Override
	public boolean handleContextualMenu(ActionMode mode, MenuItem item, List<Musica> selecao, List<Musica> musicasOrdenadas,
			MusicasAdapter adapter) {
		return false;
	}

	@Override
	public ViewGroup getListViewHeader() {
		return null;
	}
}
