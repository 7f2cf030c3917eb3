/*
 * Wraps one MediaPlayer for the service. criarMediaPlayer creates the player lazily, and most
 * methods call it first, so a released player comes back in IDLE. Each lifecycle step records its
 * state in estadoInterno. Requests whose handling depends on that state (starting a song, pausing,
 * seeking, position, duration) go to the current PlayerService$EstadoInternoDoPlayer constant.
 * setDataSource starts a fresh MetaDadosDaExecucao, which pausar, seekTo and the completion and
 * error markers then feed with played time.
 */
package com.bravalin.service.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.bravalin.model.bean.Musica;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.service.BravalinApp;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

class PlayerService$BravalinMediaPlayer {

	private MediaPlayer mediaPlayer;
	Musica dataSource;
	/**
	 * Created anew by setDataSource. pausar, seekTo, marcarCompletado and marcarErro call it
	 * directly, so they expect a data source to have been set.
	 */
	private PlayerService$BravalinMediaPlayer$MetaDadosDaExecucao metaDados;
	PlayerService playerService;
	PlayerService$EstadoInternoDoPlayer estadoInterno;

	public PlayerService$BravalinMediaPlayer(PlayerService playerService) {
		this.playerService = playerService;
		estadoInterno = PlayerService$EstadoInternoDoPlayer.RELEASED;
	}

	public void criarMediaPlayer() {
		if (mediaPlayer == null) {
			playerService.logUtils.logDebug("Criando MediaPlayer...");
			mediaPlayer = new MediaPlayer();
			setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.IDLE);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setWakeMode(playerService.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnPreparedListener(playerService);
			mediaPlayer.setOnCompletionListener(playerService);
			mediaPlayer.setOnErrorListener(playerService);
			mediaPlayer.setOnBufferingUpdateListener(playerService);
		}
	}

	public boolean possuiMediaPlayer() {
		return mediaPlayer != null;
	}

	public synchronized void resetar() {
		criarMediaPlayer();
		mediaPlayer.reset();
		setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.IDLE);
	}

	/**
	 * First copies the song's offline flag, file and downloading flag from the saved copy in the
	 * map from getMusicasById, and deletes the saved record when its file is gone. A song that is
	 * offline and has an existing file is read from disk; any other song is streamed from
	 * getUrlMP3.
	 */
	public synchronized void setDataSource(Musica musica) throws IOException {
		criarMediaPlayer();
		dataSource = musica;
		metaDados = new PlayerService$BravalinMediaPlayer$MetaDadosDaExecucao(this);
		Map<String, Musica> musicasFromHash = BravalinApp.getMusicasById();
		if (musicasFromHash.containsKey(musica.getId())) {
			Musica musicaSalva = musicasFromHash.get(musica.getId());
			musica.setOffline(musicaSalva.isOffline());
			musica.setFileMusica(musicaSalva.getFileMusica());
			musica.setBaixando(musicaSalva.isBaixando());
			if (musica.getFileMusica() == null || !musica.getFileMusica().exists()) {
				new MusicaDAO().deleteMusica(BravalinApp.instance, musica);
			}
		}
		if (musica.isOffline() && musica.getFileMusica() != null && musica.getFileMusica().exists()) {
			FileInputStream fis = new FileInputStream(musica.getFileMusica());
			try {
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
		} else {
			try {
				mediaPlayer.setDataSource(musica.getUrlMP3());
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
		setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.INITIALIZED);
		// Offline audio needs no network buffering, so the buffer is set to 100 here. onCompletion
		// treats anything below 100 as a dropped stream rather than the song's end.
		if(musica.isOffline()) {
			playerService.percentualBuffer = 100;
		}
		new MusicaDAO().saveHistorico(playerService.getApplicationContext(), musica);
	}

	/**
	 * PREPARING is set before the call. Until onPrepared runs marcarPreparado,
	 * pausarConformeEstado queues into filaDeExecucao and tocarMusica only updates the
	 * notification.
	 */
	public synchronized void prepararAsync() {
		criarMediaPlayer();
		setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.PREPARING);
		mediaPlayer.prepareAsync();
	}

	public synchronized void tocar() {
		criarMediaPlayer();
		mediaPlayer.start();
		setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.STARTED);
	}

	/**
	 * The position is read after PAUSED is set, because PAUSED reads it from the MediaPlayer. For
	 * example, pausing at 90000 ms after a seek left tempoFinal at 60000 adds 30000 ms.
	 */
	public synchronized void pausar() {
		criarMediaPlayer();
		mediaPlayer.pause();
		setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.PAUSED);
		int posicaoAnterior = getPosicaoAtual();
		metaDados.registrarExecucao(posicaoAnterior);
	}

	public synchronized void liberar() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.RELEASED);
			mediaPlayer = null;
		}
	}

	public void setVolume(float left, float right) {
		criarMediaPlayer();
		mediaPlayer.setVolume(left, right);
	}

	public int getCurrentPositionFromMediaPlayer() {
		criarMediaPlayer();
		return mediaPlayer.getCurrentPosition();
	}

	public int getDurationFromMediaPlayer() {
		criarMediaPlayer();
		return mediaPlayer.getDuration();
	}

	/**
	 * The position is read before seeking and closes the played segment. At 30000 ms with
	 * tempoFinal 0, seeking to 60000 adds 30000 ms and makes 60000 the new start.
	 */
	public void seekTo(int milisegundos) {
		criarMediaPlayer();
		int posicaoAnterior = getPosicaoAtual();
		mediaPlayer.seekTo(milisegundos);
		metaDados.registrarExecucao(posicaoAnterior, milisegundos);
	}

	public synchronized void marcarPreparado() {
		setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.PREPARED);
	}

	/**
	 * The state changes first so that getPosicaoAtual reads the MediaPlayer's position.
	 */
	public synchronized void marcarCompletado() {
		setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.PLAYBACK_COMPLETED);
		metaDados.registrarExecucao(getPosicaoAtual());
	}

	public synchronized void marcarErro() {
		setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer.ERROR);
		metaDados.registrarExecucao(getPosicaoAtual());
	}

	public synchronized void tocarMusica(Musica musica, UUID uuid) {
		criarMediaPlayer();
		estadoInterno.iniciar(playerService, musica, uuid);
	}

	/**
	 * STARTED and PLAYBACK_COMPLETED pause, PREPARED starts then pauses, PREPARING queues an empty
	 * task that stops onPrepared from playing, ERROR resets, and other states do nothing.
	 */
	public synchronized void pausarConformeEstado() {
		criarMediaPlayer();
		estadoInterno.executarAcao(playerService);
	}

	public synchronized boolean seekConformeEstado(int milisegundos) {
		criarMediaPlayer();
		return estadoInterno.seekEstado(playerService, milisegundos);
	}

	/**
	 * PREPARED, PAUSED, STARTED and PLAYBACK_COMPLETED read the MediaPlayer; other states return
	 * posicaoSalva, or 0 when it is null.
	 */
	public synchronized int getPosicaoAtual() {
		return estadoInterno.getPosicao(playerService);
	}

	public synchronized int getPosicaoBufferizada() {
		return estadoInterno.getPosicaoBufferizada(playerService);
	}

	public synchronized int getDuracao() {
		return estadoInterno.getDuracao(playerService);
	}

	private void setEstadoInternoDoPlayer(PlayerService$EstadoInternoDoPlayer estadoInternoDoPlayer) {
		playerService.logUtils.logDebug("Estado do MediaPlayer: %s", estadoInternoDoPlayer);
		estadoInterno = estadoInternoDoPlayer;
	}

	final PlayerService$EstadoInternoDoPlayer getEstadoInternoDoPlayer() {
		return estadoInterno;
	}

	public Musica getDataSource() {
		return dataSource;
	}

	public PlayerService$BravalinMediaPlayer$MetaDadosDaExecucao getMetaDadosDaExecucao() {
		return metaDados;
	}
}
