package com.bravalin.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.bravalin.service.ConfiguracoesService;
import com.bravalin.service.player.PlayerService;
import com.bravalin.service.player.PlayerService$PlayerBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. While started it is bound to the PlayerService and hands the player to
 * whoever asks through obterPlayer. It also chooses the banner from the ad network in the settings
 * and shows the player view that opens the PlayerActivity.
 */
public abstract class ConectadaComPlayerServiceActivity extends BaseComMenuActivity {

	public interface OnPlayerObtidoListener {
		void onPlayerObtido(PlayerService player);
	}

	protected ConfiguracoesService preferencias;

	private PlayerService player;

	// Requests made before the service is connected; answered on connection.
	private final List<OnPlayerObtidoListener> pedidosDePlayer = new ArrayList<OnPlayerObtidoListener>();

	private final ServiceConnection conexaoComPlayer = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			player = ((PlayerService$PlayerBinder) binder).getPlayerService();
			for (OnPlayerObtidoListener listener : pedidosDePlayer) {
				listener.onPlayerObtido(player);
			}
			pedidosDePlayer.clear();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			player = null;
		}
	};

	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		super.onPreCreate(savedInstanceState);
		preferencias = new ConfiguracoesService(this);
	}

	@Override
	public void onViewsReady(Bundle savedInstanceState) {
		super.onViewsReady(savedInstanceState);
		Integer playerViewId = getPlayerViewId();
		if (playerViewId != null) {
			View playerView = findViewById(playerViewId);
			if (playerView != null) {
				playerView.setVisibility(deveExibirPlayer() ? View.VISIBLE : View.GONE);
				playerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						intentUtils.openPlayer(ConectadaComPlayerServiceActivity.this);
					}
				});
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindService(new Intent(this, PlayerService.class), conexaoComPlayer, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(conexaoComPlayer);
		player = null;
	}

	/**
	 * Answers at once when the service is connected; otherwise as soon as it connects.
	 */
	public void obterPlayer(OnPlayerObtidoListener listener) {
		if (player != null) {
			listener.onPlayerObtido(player);
		} else {
			pedidosDePlayer.add(listener);
		}
	}

	public ConfiguracoesService getConfiguracoesService() {
		return preferencias;
	}

	/**
	 * Any network other than "inloco" gets the AdMob banner.
	 */
	public void showBanner() {
		if (preferencias.getRedeDeAnuncios().equals("inloco")) {
			showUbeeBanner();
		} else {
			showAdMobBanner();
		}
	}

	public void showUbeeBanner() {
	}

	public void showAdMobBanner() {
	}

	@Override
	protected Integer getDefaultViewId() {
		return null;
	}

	/**
	 * Id of the view that shows the player; null when the screen has none.
	 */
	protected Integer getPlayerViewId() {
		return null;
	}

	protected boolean deveExibirPlayer() {
		return true;
	}

	/**
	 * True only on the app's main screen.
	 */
	protected boolean isTelaPrincipal() {
		return false;
	}
}
