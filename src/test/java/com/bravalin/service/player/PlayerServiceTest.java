/*
 * Drives PlayerService through IntentUtils commands, media key broadcasts and audio focus
 * callbacks. It observes the service through its foreground notification's text, its state and
 * list getters, the history table and the stored preferences. Before each test the host is
 * started, the ventania songs are fetched from the server, and a receiver begins collecting every
 * state broadcast into estados. esperarNotificacao waits for a text and then for an empty task on
 * the player's executor; esperarTocando adds a check of state and current song. Playback time is
 * moved forward by idling the main looper's clock.
 */
package com.bravalin.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.DadosMusicasRestantesRequest;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.service.rest.BuscaDeMusicasRequest;
import com.bravalin.util.IntentUtils;
import com.bravalin.util.RestTemplateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.Host;
import stub.StandInServer;

/**
 * The player service as the app drives it: IntentUtils' commands, reaching it through the host,
 * with the stand-in server's songs played by the host's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

	private final IntentUtils intentUtils = new IntentUtils();
	/**
	 * Filled by the receiver registered in iniciar, in the order the state broadcasts arrive.
	 */
	private final List<EstadoDoPlayer> estados = new ArrayList<EstadoDoPlayer>();
	private Application app;
	/** "ventania": Vento Norte, Estrada de Terra, Batida Noturna. */
	private ArrayList<Musica> ventania;

	@Before
	public void iniciar() throws Exception {
		Host.iniciar();
		app = RuntimeEnvironment.getApplication();
		ventania = buscar("ventania");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				estados.add((EstadoDoPlayer) intent.getParcelableExtra("ESTADO"));
			}
		}, new IntentFilter("ACTION_MUDOU_ESTADO_DO_PLAYER"));
	}

	/**
	 * Runs the search request directly on the calling thread with a rest template from
	 * RestTemplateUtils. It copies the result into the ArrayList the commands take.
	 */
	private ArrayList<Musica> buscar(String q) throws Exception {
		BuscaDeMusicasRequest busca = new BuscaDeMusicasRequest(app, q, 0);
		busca.setRestTemplate(RestTemplateUtils.createRestTemplate(app));
		return new ArrayList<Musica>(busca.loadDataFromNetwork());
	}

	/**
	 * Read from Host.player on each call, so the helpers follow the instance that
	 * reinicioRestauraListaMusicaEPosicao puts there after the restart.
	 */
	private static PlayerService player() {
		return Host.player;
	}

	/**
	 * The last notification the service passed to startForeground; null until it has posted one.
	 */
	private static Notification notificacao() {
		return shadowOf(player()).getLastForegroundNotification();
	}

	/** Waits until the notification tells this text (e.g. "Tocando a música Vento Norte..."). */
	private static void esperarNotificacao(final String texto) throws Exception {
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				Notification n = notificacao();
				// String.valueOf turns a missing text into "null", so it never matches the
				// expected text.
				return n != null && texto.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}
		});
		// the command that set it ends on the player's thread (a pause sets its timer and its cause after the text)
		player().executor.submit(() -> { }).get();
	}

	/**
	 * The notification text alone does not prove the state, so the service's own state and current
	 * song must agree as well.
	 */
	private static void esperarTocando(final String musica) throws Exception {
		esperarNotificacao("Tocando a música " + musica + "...");
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return player().getEstado() == EstadoDoPlayer.TOCANDO && musica.equals(player().getMusicaAtual().getNome());
			}
		});
	}

	/** Play goes on from where the song was paused. */
	private void retomar(String musica, int posicao) throws Exception {
		// Play with no list given resumes the current song, and the position must be where the
		// pause left it.
		intentUtils.play(app);
		esperarTocando(musica);
		assertEquals(posicao, player().getPosicaoAtual());
	}

	@Test
	public void tocaAListaComNotificacaoEstadoEHistorico() throws Exception {
		intentUtils.playMusics(app, ventania);
		esperarTocando("Vento Norte");

		Notification n = notificacao();
		assertEquals("Vento Norte", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(3, n.actions.length);
		assertEquals(com.bravalin.ui.PlayerActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// containsAll ignores order and repeats, so this only shows each of these states was
		// broadcast at least once.
		assertTrue(estados.containsAll(java.util.Arrays.asList(EstadoDoPlayer.TROCANDO_MUSICA, EstadoDoPlayer.PREPARANDO, EstadoDoPlayer.TOCANDO)));
		assertEquals("m3", new MusicaDAO().listHistorico(app).get(0).getMusica().getId());

		// the notification's actions: next, then play/pause
		n.actions[2].actionIntent.send();
		esperarTocando("Estrada de Terra");
		notificacao().actions[1].actionIntent.send();
		esperarNotificacao("Pausado na música Estrada de Terra");
		assertEquals(EstadoDoPlayer.PAUSADO, player().getEstado());
		// Two songs have played, one history entry each; the pause added none.
		assertEquals(2, new MusicaDAO().listHistorico(app).size());
	}

	@Test
	public void umaMusicaSemAudioPassaParaAProxima() throws Exception {
		// A fresh copy of the third song is changed, leaving ventania as fetched. Its audio URL
		// points at m404.wav, and the player must move on to the next song.
		Musica semAudio = buscar("ventania").get(2);
		semAudio.setId("m404");
		semAudio.setUrlMP3(StandInServer.URL + "/audio/m404.wav");
		ArrayList<Musica> lista = new ArrayList<Musica>();
		lista.add(semAudio);
		lista.add(ventania.get(0));
		intentUtils.playMusics(app, lista);
		esperarTocando("Vento Norte");
	}

	@Test
	public void proximaEAnteriorDaoAVoltaNaListaEPlayPauseRetoma() throws Exception {
		// Starting at index 2, the last song, next wraps to index 0 and previous wraps back to 2.
		intentUtils.playPlaylist(app, new ListaDeMusicasComIndiceInicial(ventania, 2));
		esperarTocando("Batida Noturna");
		intentUtils.nextMusic(app);
		esperarTocando("Vento Norte");
		intentUtils.previousMusic(app);
		esperarTocando("Batida Noturna");
		intentUtils.playAtIndex(app, 1, null);
		esperarTocando("Estrada de Terra");

		// Thirty seconds of clock time moves the playback position to 30000 ms, which the pause
		// must keep.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		intentUtils.togglePlayPause(app);
		esperarNotificacao("Pausado na música Estrada de Terra");
		assertEquals(30000, player().getPosicaoAtual());
		retomar("Estrada de Terra", 30000);
	}

	@Test
	public void fimDaUltimaMusicaSoVoltaAoInicioComLoop() throws Exception {
		intentUtils.setLoop(app, false);
		intentUtils.playPlaylist(app, new ListaDeMusicasComIndiceInicial(ventania, 1));
		esperarTocando("Estrada de Terra");
		// This much clock time carries Estrada de Terra to its end, as the next wait shows. The
		// next idle ends Batida Noturna, the last song, which with loop off leaves the player
		// paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(198000));
		esperarTocando("Batida Noturna");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(171000));
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return player().getEstado() == EstadoDoPlayer.PAUSADO;
			}
		});
		// The default of true means a missing LOOP key would fail this check.
		assertFalse(app.getSharedPreferences("BravalinPreferences", 0).getBoolean("LOOP", true));

		intentUtils.setLoop(app, true);
		intentUtils.play(app);
		esperarTocando("Batida Noturna");
		// With loop on, the end of the last song wraps to the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(171000));
		esperarTocando("Vento Norte");
	}

	@Test
	public void aleatorioEmbaralhaAOrdemETocaTodas() throws Exception {
		intentUtils.playMusics(app, ventania);
		esperarTocando("Vento Norte");
		intentUtils.setShuffle(app, true);
		// the setting is stored last
		Host.esperar(() -> app.getSharedPreferences("BravalinPreferences", 0).getBoolean("SHUFFLE", false));
		assertTrue(player().getShuffle());
		List<Integer> ordem = player().getReadOnlyCopyOrdemShuffle();
		// Three distinct indexes for three songs: the order is a permutation of 0, 1, 2.
		assertEquals(3, new java.util.HashSet<Integer>(ordem).size());
		// the song playing stays current; next follows the shuffled order
		assertEquals("Vento Norte", player().getMusicaAtual().getNome());
		// Example: for the order [2, 0, 1], song 0 sits at position 1, so next plays index
		// ordem.get(2) = 1, Estrada de Terra. When 0 is last, the modulo wraps to the order's
		// start.
		int posicao = ordem.indexOf(0);
		intentUtils.nextMusic(app);
		esperarTocando(ventania.get(ordem.get((posicao + 1) % 3)).getNome());
	}

	@Test
	public void reinicioRestauraListaMusicaEPosicao() throws Exception {
		intentUtils.playMusics(app, ventania);
		esperarTocando("Vento Norte");
		intentUtils.nextMusic(app);
		esperarTocando("Estrada de Terra");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
		intentUtils.pausePlayer(app);
		esperarNotificacao("Pausado na música Estrada de Terra");

		// Ends the service by hand and binds a new instance. The new one restores its list, song
		// and position, so the test waits for a current song before checking them.
		player().onDestroy();
		Host.player = Host.vincular(PlayerService.class);
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return player().getMusicaAtual() != null;
			}
		});
		assertEquals(3, player().getTamanhoLista());
		assertEquals("Estrada de Terra", player().getMusicaAtual().getNome());
		assertEquals(42000, player().getPosicaoAtual());
		retomar("Estrada de Terra", 42000);
	}

	@Test
	public void similaresViramAListaDepoisDaMusica() throws Exception {
		Musica mare = buscar("mare de setembro").get(0);
		// The song plays first; its similar songs arrive later and are placed after it at indexes
		// 1 and 2 while it stays current.
		intentUtils.playSimilarMusics(app, mare);
		esperarTocando("Maré de Setembro");
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return player().getTamanhoLista() == 3;
			}
		});
		assertEquals("Farol Aceso", player().getMusica(1).getNome());
		assertEquals("Castelo de Areia", player().getMusica(2).getNome());
		assertEquals("Maré de Setembro", player().getMusicaAtual().getNome());
	}

	@Test
	public void restantesSaoPedidasEAcrescentadas() throws Exception {
		ArrayList<Musica> primeira = new ArrayList<Musica>(ventania.subList(0, 1));
		// Only one song is given, with a request for the rest of the Folk genre; the list grows
		// from 1 to 3 while the first song keeps playing.
		intentUtils.playPlaylist(app, new ListaDeMusicasComIndiceInicial(primeira, 0), new DadosMusicasRestantesRequest("genero", "Folk", 0));
		esperarTocando("Vento Norte");
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return player().getTamanhoLista() == 3;
			}
		});
		assertEquals("Compass Rose", player().getMusica(1).getNome());
		assertEquals("Vento Norte", player().getMusicaAtual().getNome());

		intentUtils.pausePlayer(app);
		esperarNotificacao("Pausado na música Vento Norte");
		// Adding two songs while paused brings the list from 3 to 5 and, as the wait shows,
		// playback resumes.
		intentUtils.addMusics(app, new ArrayList<Musica>(ventania.subList(1, 3)));
		esperarTocando("Vento Norte");
		assertEquals(5, player().getTamanhoLista());
	}

	@Test
	public void somBarulhentoEFocoDeAudio() throws Exception {
		intentUtils.playMusics(app, ventania);
		esperarTocando("Vento Norte");
		// The listener passed with the latest audio focus request; calling it directly delivers
		// focus changes as the system would.
		AudioManager.OnAudioFocusChangeListener foco = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

		// a call takes the focus for a while: paused until it comes back, and the headphones still pause after
		foco.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		esperarNotificacao("Pausado na música Vento Norte");
		foco.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		esperarTocando("Vento Norte");
		// Focus lost with ducking, then the headphones unplugged: the noisy broadcast pauses the
		// song.
		foco.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		esperarNotificacao("Pausado na música Vento Norte");
		// not paused by the user: the focus coming back resumes, at full volume
		foco.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		esperarTocando("Vento Norte");

		intentUtils.pausePlayer(app);
		esperarNotificacao("Pausado na música Vento Norte");
		foco.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		intentUtils.nextMusic(app);
		esperarTocando("Estrada de Terra");
		// the song's cover, loaded on a thread of its own, shows in the notification
		Host.esperar(() -> !Host.rodaCodigoDoApp());

		// Permanent loss stops the player and takes the service out of the foreground.
		foco.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return player().getEstado() == EstadoDoPlayer.PARADO;
			}
		});
		assertTrue(shadowOf(player()).isForegroundStopped());
	}

	@Test
	public void teclasDeMidiaComandamOPlayer() throws Exception {
		intentUtils.playMusics(app, ventania);
		esperarTocando("Vento Norte");
		// Through tecla, next advances, the headset hook pauses, previous goes back and plays, and
		// stop makes the service stop itself.
		tecla(KeyEvent.KEYCODE_MEDIA_NEXT);
		esperarTocando("Estrada de Terra");
		tecla(KeyEvent.KEYCODE_HEADSETHOOK);
		esperarNotificacao("Pausado na música Estrada de Terra");
		tecla(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		esperarTocando("Vento Norte");
		tecla(KeyEvent.KEYCODE_MEDIA_STOP);
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(player()).isStoppedBySelf();
			}
		});
	}

	/** The timers run on the service's executor in real time: their delays are checked and each is run as it comes due. */
	@Test
	public void pausaLimpaEFechaNosTemposDoCodigo() throws Exception {
		final PlayerService player = player();
		intentUtils.playMusics(app, ventania);
		esperarTocando("Vento Norte");
		intentUtils.pausePlayer(app);
		esperarNotificacao("Pausado na música Vento Norte");
		// Cleanup is due 60 s after the pause; the tolerance of 1 absorbs the time elapsed since
		// it was scheduled.
		assertEquals(60, player.futuroLimpeza.getDelay(java.util.concurrent.TimeUnit.SECONDS), 1);

		// Running the cleanup task on the executor and waiting with get() takes the place of
		// waiting out its delay. It leaves the foreground, keeps the state PAUSADO and schedules
		// the close 120 s later.
		player.executor.submit(player.limpadorDeRecursos).get();
		assertTrue(shadowOf(player).isForegroundStopped());
		assertEquals(EstadoDoPlayer.PAUSADO, player.getEstado());
		assertEquals(120, player.futuroFechamento.getDelay(java.util.concurrent.TimeUnit.SECONDS), 1);

		// a screen still bound: the player is released, and stops once the last one unbinds
		player.executor.submit(player.fechadorDePlayer).get();
		assertEquals(EstadoDoPlayer.PARADO, player.getEstado());
		// Once unbound, the close is scheduled 10 s away, and running it makes the service stop
		// itself.
		player.onUnbind(new Intent(app, PlayerService.class));
		assertEquals(10, player.futuroFechamentoDesconectado.getDelay(java.util.concurrent.TimeUnit.SECONDS), 1);
		player.executor.submit(player.fechadorDePlayerDesconectado).get();
		assertTrue(shadowOf(player).isStoppedBySelf());
	}

	/**
	 * Sends only the key-down event of the media button; no key-up follows.
	 */
	private void tecla(int codigo) {
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, codigo)));
	}
}
