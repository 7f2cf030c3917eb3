package com.bravalin.service.player;

import com.bravalin.model.bean.ICallbackCalculo;
import com.bravalin.model.bean.Musica;

import java.util.UUID;

/**
 * Mirrors the MediaPlayer state machine. Each constant decides what start, pause, seek, position
 * and duration do in that state, and the defaults below cover the others.
 */
enum PlayerService$EstadoInternoDoPlayer {

	/** State when a media source is not set */
	IDLE,

	/** State after the media source has been set */
	INITIALIZED,

	/** State if an attempt to prepare() has been made and not finished */
	PREPARING {
		// Leaves the MediaPlayer alone. onPrepared compares the prepared source with the current
		// song and switches if they differ.
		@Override
		void iniciar(PlayerService player, Musica musica, UUID uuid) {
			player.logUtils.logDebug("O MediaPlayer está preparando. Aguardando ele sair desse estado...");
			player.textoNotificacao = player.stringUtils.format("Trocando para a música %s",
                    musica.getNome());
			player.alterarEstado(EstadoDoPlayer.PREPARANDO, uuid);
		}

		@Override
		void executarAcao(PlayerService player) {
			player.filaDeExecucao.offer(new Runnable() {

				@Override
				public void run() {
					// Ação vazia: a fila não vazia impede que o onPrepared
					// comece a tocar.
				}
			});
		}
	},

	/** State after a call to the prepare() */
	PREPARED {
		// Start then pause moves a prepared player to PAUSED, so a later play resumes it instead
		// of preparing again.
		@Override
		void executarAcao(PlayerService player) {
			player.bravalinMediaPlayer.tocar();
			player.bravalinMediaPlayer.pausar();
		}

		@Override
		void iniciar(PlayerService player, Musica musica, UUID uuid) {
			// A prepared player is reset and prepared again, even for the same song.
			resetarETocar(player, musica, uuid);
		};

		@Override
		int getDuracao(PlayerService player) {
			return getDuracaoMediaPlayer(player);
		};

		@Override
		int getPosicao(PlayerService player) {
			return getPosicaoMediaPlayer(player);
		};

		@Override
		boolean seekEstado(PlayerService player, int milisegundos) {
			seekMediaPlayer(player, milisegundos);
			return true;
		}
	},
	/** The playback was paused */
	PAUSED {
		@Override
		void iniciar(PlayerService player, Musica musica, UUID uuid) {
			// Resumes when the song is the one loaded and resets otherwise. Songs are compared
			// with equals.
			tocarOuTrocar(player, musica, uuid);
		}

		@Override
		int getDuracao(PlayerService player) {
			return getDuracaoMediaPlayer(player);
		}

		@Override
		int getPosicao(PlayerService player) {
			return getPosicaoMediaPlayer(player);
		}

		@Override
		boolean seekEstado(PlayerService player, int milisegundos) {
			seekMediaPlayer(player, milisegundos);
			return true;
		}
	},
	/** at least one start() call has been made */
	STARTED {
		@Override
		void executarAcao(PlayerService player) {
			pausarMediaPlayer(player);
		}

		@Override
		int getDuracao(PlayerService player) {
			return getDuracaoMediaPlayer(player);
		};

		@Override
		int getPosicao(PlayerService player) {
			return getPosicaoMediaPlayer(player);
		};

		@Override
		boolean seekEstado(PlayerService player, int milisegundos) {
			seekMediaPlayer(player, milisegundos);
			return true;
		}
	},
	/** Stop has been called */
	STOPED,

	/** The playback completed */
	PLAYBACK_COMPLETED {
		@Override
		void executarAcao(PlayerService player) {
			pausarMediaPlayer(player);
		}

		@Override
		int getDuracao(PlayerService player) {
			return getDuracaoMediaPlayer(player);
		}

		@Override
		int getPosicao(PlayerService player) {
			return getPosicaoMediaPlayer(player);
		}

		@Override
		boolean seekEstado(PlayerService player, int milisegundos) {
			seekMediaPlayer(player, milisegundos);
			return true;
		}
	},
	/** The MediaPlayer was Released */
	RELEASED {
		@Override
		void iniciar(PlayerService player, Musica musica, UUID uuid) {
		}
	},
	/** Error occurred */
	ERROR {
		@Override
		void executarAcao(PlayerService player) {
			// Reset returns the player to IDLE so the next play starts fresh.
			player.bravalinMediaPlayer.resetar();
		}
	};

	private static void tocarOuTrocar(PlayerService player, Musica musica, UUID uuid) {
		if (musica.equals(player.bravalinMediaPlayer.getDataSource())) {
			retomarMusica(player, musica, uuid);
		} else {
			resetarETocar(player, musica, uuid);
		}
	}

	private static void retomarMusica(PlayerService player, Musica musica, UUID uuid) {
		player.logUtils.logDebug("O player estava pausado. Voltando a tocar...");
		player.iniciarReproducao(musica, uuid);
	}

	private static int getDuracaoMediaPlayer(PlayerService player) {
		return player.bravalinMediaPlayer.getDurationFromMediaPlayer();
	}

	private static int getPosicaoMediaPlayer(PlayerService player) {
		return player.bravalinMediaPlayer.getCurrentPositionFromMediaPlayer();
	}

	private static void seekMediaPlayer(PlayerService player, int milisegundos) {
		player.bravalinMediaPlayer.seekTo(milisegundos);
		// The target is saved so iniciarReproducao seeks there when playback resumes.
		player.posicaoSalva = milisegundos;
	}

	private static void pausarMediaPlayer(PlayerService player) {
		player.bravalinMediaPlayer.pausar();
	}

	/**
	 * The URL is computed asynchronously. A null URL prepares nothing and leaves the player IDLE.
	 */
	private static void resetarETocar(final PlayerService player, final Musica musica, final UUID uuid) {
		player.logUtils.logDebug("Resetando o player para tocar a música %s.", musica);
		player.bravalinMediaPlayer.resetar();
		musica.calculeUrlMp3(new ICallbackCalculo() {

			@Override
			public void calculou(String urlMusica) {
				if (urlMusica != null) {
					musica.setUrlMP3(urlMusica);
					player.prepararMusica(musica, uuid);
				}

			}
		});
	}

	/*
	 * O comportamento padrão é resetar e tocar. Os estados PREPARING, PAUSED
	 * e RELEASED possuem comportamentos diferentes.
	 */
	void iniciar(PlayerService player, Musica musica, UUID uuid) {
		resetarETocar(player, musica, uuid);
	}

	/*
	 * Não faz nada por padrão. Sobrescrita pelos estados PREPARING, PREPARED,
	 * STARTED, PLAYBACK_COMPLETED e ERROR.
	 */
	void executarAcao(PlayerService player) {
	}

	/*
	 * Retorna false por padrão. Os estados PREPARED, PAUSED, STARTED e
	 * PLAYBACK_COMPLETED fazem o seek e guardam a posição.
	 */
	boolean seekEstado(PlayerService player, int milisegundos) {
		return false;
	}

	/**
	 * States without a loaded player fall back to the saved values, or 0.
	 */
	int getPosicao(PlayerService player) {
		return player.posicaoSalva != null ? player.posicaoSalva : 0;
	}

	/**
	 * Example: 40% buffered of a 200000 ms song gives 80000 ms.
	 */
	int getPosicaoBufferizada(PlayerService player) {
		return player.percentualBuffer * getDuracao(player) / 100;
	}

	int getDuracao(PlayerService player) {
		return player.duracaoSalva != null ? player.duracaoSalva : 0;
	}
}
