/*
 * Runs music playback in the background. Commands arrive as intents in onStartCommand, as direct
 * calls from bound clients, or as MediaPlayer and audio-focus callbacks, and most are funneled
 * onto one single-thread scheduled executor so player work runs in order. The service keeps the
 * playlist (a random-access set guarded by lockMusicas), the current index and optional shuffle
 * order, a saved position and duration, and a public state broadcast on each change. Timed
 * runnables on the same executor clean up after a pause, close the service, expire errors and poll
 * lost connectivity. State is loaded from shared preferences in onCreate and saved in onDestroy.
 */
package com.bravalin.service.player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import br.com.cybereagle.androidlibrary.util.ConnectivityUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.SpiceManager;
import com.bravalin.R;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.rest.DadosMusicasRestantesRequest;
import com.bravalin.model.bean.rest.ListaDeMusicas;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.service.ConfiguracoesService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.BravalinApp.TrackerName;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.rest.MusicasRestantesRequest;
import com.bravalin.service.rest.MusicasSimilaresRequest;
import com.bravalin.util.ArquivoUtils;
import com.bravalin.util.GerenciadorDeDownloads;
import com.bravalin.util.IntentUtils;
import com.bravalin.util.ListaDeReproducaoUtils;
import com.bravalin.util.LogUtils;
import com.bravalin.util.RandomAccessLinkedHashSet;
import com.bravalin.util.StringUtils;
import com.bravalin.util.TrackingUtils;
import com.bravalin.util.interfaces.RandomAccessSet;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import roboguice.service.RoboService;
import roboguice.util.Ln;

public class PlayerService extends RoboService implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	/**
	 * All these units are seconds, so the delays passed to schedule below (60, 120, 10, 5 and 300)
	 * are seconds.
	 */
	private static final TimeUnit unidadeTempoLimpeza = TimeUnit.SECONDS;
	/* default */static final TimeUnit unidadeTempoFechamento = TimeUnit.SECONDS;
	private static final TimeUnit unidadeTempoDesconexao = TimeUnit.SECONDS;
	/* default */static final TimeUnit unidadeTempoVerificacao = TimeUnit.SECONDS;
	/* default */static final TimeUnit unidadeTempoExpiracao = TimeUnit.SECONDS;
	private static IntentFilter filtroRuidoAudio = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

	@Inject StringUtils stringUtils;
	@Inject LogUtils logUtils;
	@Inject ConfiguracoesService configuracoes;
	@Inject IntentUtils intentUtils;
	@Inject private ListaDeReproducaoUtils listaDeReproducaoUtils;
	@Inject private WifiManager wifiManager;
	@Inject private AudioManager audioManager;
	@Inject ConnectivityUtils connectivityUtils;
	@Inject TrackingUtils trackingUtils;

	/**
	 * A permutation of list indices built by embaralharLista. ordemInversaShuffle maps each list
	 * index back to its position in it: three songs shuffled to [2, 0, 1] give the inverse {2→0,
	 * 0→1, 1→2}.
	 */
	List<Integer> ordemShuffle;
	Map<Integer, Integer> ordemInversaShuffle;
	long timestampShuffle;
	/**
	 * A set, so songs already present are dropped when added. Index and size reads that go with
	 * changes are done under lockMusicas.
	 */
	RandomAccessSet<Musica> musicas;
	long timestampListaMusicas;

	private final IBinder binder = new PlayerService$PlayerBinder(this);
	Handler handler;
	/**
	 * Raised by tratarErroConexao for each failure while online, and lowered by one every 300
	 * seconds by the error expirer. Reaching 5 releases the player and resets the count to 0.
	 */
	int errosConsecutivos = 0;
	EstadoDoPlayer estado = EstadoDoPlayer.PARADO;
	/**
	 * Set last by the onCreate task, so getMusicaAtual returns null to callers that arrive before
	 * the saved playlist is loaded.
	 */
	boolean playerPronto;
	String textoNotificacao;
	/**
	 * Without shuffle this is a list index. With shuffle, ajustarIndexShuffle fills it from
	 * ordemInversaShuffle, whose values are shuffled positions, and calcularIndexAtual resolves it
	 * through ordemShuffle before it is used with musicas.
	 */
	int indexMusicaAtual;
	/**
	 * One worker thread, so submitted and scheduled tasks run one at a time in order. onCreate
	 * submits its setup first, so intents and callbacks queued later find the fields initialized.
	 */
	ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	ArquivoUtils arquivoUtils = new ArquivoUtils();
	PlayerService$LimpadorDeRecursosRunnable limpadorDeRecursos;
	ScheduledFuture<?> futuroLimpeza;
	PlayerService$FechadorDePlayerRunnable fechadorDePlayer;
	ScheduledFuture<?> futuroFechamento;
	PlayerService$FechadorDePlayerDesconectadoRunnable fechadorDePlayerDesconectado;
	ScheduledFuture<?> futuroFechamentoDesconectado;
	PlayerService$VerificadorDeConexaoPosQueda verificadorConexao;
	int tentativasConexao;
	boolean pausadoPeloUsuario;
	PlayerService$ExpiradorDeErros expiradorDeErros;
	boolean clienteConectado;
	private WifiManager.WifiLock wifiLock;
	/**
	 * Null means no saved value. States without a usable MediaPlayer report these (or 0) as
	 * position and duration. Pausing and failed completions store them so that resuming can seek
	 * back.
	 */
	Integer posicaoSalva;
	Integer duracaoSalva;
	/**
	 * Updated by onBufferingUpdate and forced to 100 for offline songs; onCompletion only advances
	 * when it is 100.
	 */
	int percentualBuffer;
	PlayerService$BravalinMediaPlayer bravalinMediaPlayer;
	/**
	 * tocarMusica clears it; the closer and permanent audio-focus loss set it. While it is true,
	 * onUnbind schedules the service to stop ten seconds after the last client leaves.
	 */
	boolean pararAoDesconectar = true;
	ComponentName mediaButtonComponent;
	private Set<Musica> musicasComErro;
	PlayerService$SomBarulhentoBroadcastReceiver somBarulhentoReceiver;
	private RemoteControlClientCompat remoteControlClient;
	final Object lockMusicas = new Object();
	boolean salvarEstadoAoDestruir = true;
	MusicasRestantesRequest musicasRestantesRequest;
	/**
	 * When onPrepared finds this queue non-empty, it drains and runs the queued tasks instead of
	 * starting playback.
	 */
	Queue<Runnable> filaDeExecucao;
	@Inject protected SpiceManager spiceManager;

	/**
	 * The handler and an empty playlist are created at once on the main thread, so Toast posts and
	 * size checks work immediately. Everything else, including loading the saved playlist, shuffle
	 * order, position and index, runs on the executor.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		musicas = new RandomAccessLinkedHashSet<Musica>(0);

		executor.submit(new Runnable() {

			@Override
			public void run() {
				Ln.d("Criando PlayerService...");

				bravalinMediaPlayer = new PlayerService$BravalinMediaPlayer(PlayerService.this);
				limpadorDeRecursos = new PlayerService$LimpadorDeRecursosRunnable(PlayerService.this);
				fechadorDePlayer = new PlayerService$FechadorDePlayerRunnable(PlayerService.this);
				fechadorDePlayerDesconectado = new PlayerService$FechadorDePlayerDesconectadoRunnable(PlayerService.this);
				verificadorConexao = new PlayerService$VerificadorDeConexaoPosQueda(PlayerService.this);
				expiradorDeErros = new PlayerService$ExpiradorDeErros(PlayerService.this);
				// The first decrement comes after 300 seconds; after that the expirer reschedules
				// itself.
				executor.schedule(expiradorDeErros, 300, unidadeTempoExpiracao);
				somBarulhentoReceiver = new PlayerService$SomBarulhentoBroadcastReceiver(PlayerService.this);
				mediaButtonComponent = new ComponentName(getApplicationContext(), MediaButtonBroadcastReceiver.class);

				spiceManager.start(getApplicationContext());
				trackingUtils.startTracking();
				SharedPreferences sharedPreferences = configuracoes.getSharedPreferences();
				musicas = configuracoes.getMusicasDoPlayer(sharedPreferences);
				timestampListaMusicas = configuracoes.getUltimaModificacaoDasMusicasDoPlayer(sharedPreferences);
				ordemShuffle = configuracoes.getOrdemShuffleDasMusicasDoPlayer(sharedPreferences);
				timestampShuffle = configuracoes.getUltimaModificacaoDaOrdemShuffle(sharedPreferences);
				ordemInversaShuffle = configuracoes.getInversoOrdemShuffleDasMusicasDoPlayer(sharedPreferences);
				posicaoSalva = configuracoes.getPosicaoCorrenteDaMusicaDoPlayer(sharedPreferences);
				duracaoSalva = configuracoes.getDuracaoDaMusicaDoPlayer(sharedPreferences);
				indexMusicaAtual = configuracoes.getIndexAtualDasMusicasDoPlayer(sharedPreferences);
				filaDeExecucao = new LinkedList<Runnable>();

				// Set only after every saved value is loaded, so readers of playerPronto see a
				// complete state.
				setEstado(EstadoDoPlayer.INICIALIZADO);
				playerPronto = true;
			}
		});
	}

	private void cancelarLimpeza() {
		if (futuroLimpeza != null) {
			Ln.d("Cancelando limpeza de recursos do Player");
			futuroLimpeza.cancel(false);
			futuroLimpeza = null;
		}
	}

	private void cancelarFechamento() {
		if (futuroFechamento != null) {
			Ln.d("Cancelando fechamento do Player");
			futuroFechamento.cancel(false);
			futuroFechamento = null;
		}
	}

	/**
	 * Unlike the other two cancels, this one passes true, so a closer that is already running may
	 * be interrupted.
	 */
	private void cancelarFechamentoDesconectado() {
		if (futuroFechamentoDesconectado != null) {
			futuroFechamentoDesconectado.cancel(true);
			futuroFechamentoDesconectado = null;
		}
	}

	/**
	 * Does nothing before onCreate's task has built the wrapper. Afterwards it resets and releases
	 * the MediaPlayer, sets the public state to PARADO, and cancels pending cleanup and close
	 * timers, since nothing is left to clean.
	 */
	private void liberarPlayer() {
		if (bravalinMediaPlayer != null) {
			Ln.d("Liberando MediaPlayer...");
			bravalinMediaPlayer.resetar();
			bravalinMediaPlayer.liberar();
			setEstado(EstadoDoPlayer.PARADO);
			cancelarFechamento();
			cancelarLimpeza();
		}
	}

	/**
	 * The intent can be null when the system recreates this sticky service, and then nothing
	 * happens. Each command is read and dispatched on the executor, so commands run in arrival
	 * order behind any pending player work.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		if (intent != null) {
			executor.submit(new Runnable() {

				@SuppressWarnings("unchecked")
				@Override
				public void run() {
                    final OperacaoDoPlayer operacao = intent.getParcelableExtra("OPERACAO");
                    UUID uuid = (UUID) intent.getSerializableExtra("UUID_CHAMADOR");
					if (operacao != null) {
						switch (operacao) {
							case ALTERNAR_PLAY_PAUSE:
								Ln.d("Player recebeu requisição de alternar play/pause");
								alternarPlayPause(uuid);
								break;
							case PLAY:
								// Without a non-negative index, the current song is played
								// instead.
								int indexInicial = intent.getIntExtra("ARGUMENTO", -1);
								if (indexInicial >= 0) {
									Ln.d("Player recebeu requisição de tocar música de index %d", indexInicial);
									tocarIndex(indexInicial, uuid);
								} else {
									Ln.d("Player recebeu requisição de tocar música atual. Index: %d", indexMusicaAtual);
									tocarMusicaAtual(uuid);
								}
								break;
							case PAUSE:
								Ln.d("Player recebeu requisição de pausar");
								pausar(uuid, true);
								break;
							case AVANCAR:
								Ln.d("Player recebeu requisição de avançar para próxima música");
								trackingUtils.track("Trocou a música", getInformacoesReproducao());
								proximaMusica(uuid);
								break;
							case VOLTAR:
								Ln.d("Player recebeu requisição de voltar para música anterior");
								trackingUtils.track("Trocou a música", getInformacoesReproducao());
								voltarMusica(uuid);
								break;
							case LOOP:
								boolean loop = intent.getBooleanExtra("ARGUMENTO", false);
								setLoop(loop);
								Ln.d("Player recebeu requisição de alterar loop. Novo valor: %b", loop);
								if (loop) {
									trackingUtils.track("Ativou loop");
								} else {
									trackingUtils.track("Desativou loop");
								}
								break;
							case SHUFFLE:
								boolean shuffle = intent.getBooleanExtra("ARGUMENTO", false);
								setShuffle(shuffle);
								Ln.d("Player recebeu requisição de alterar shuffle. Novo valor: %b", shuffle);
								if (shuffle) {
									trackingUtils.track("Ativou shuffle");
								} else {
									trackingUtils.track("Desativou shuffle");
								}
								break;
							case PARAR_SEM_SALVAR_ESTADO:
								Ln.d("Player recebeu requisição de parar sem salvar estado");
								// Falls through to PARAR, so onDestroy skips writing the playlist
								// and position to shared preferences.
								salvarEstadoAoDestruir = false;
								// segue para o PARAR
							case PARAR:
								Ln.d("Player recebeu requisição de parar");
								pararServico();
								break;
							case TOCAR_MUSICAS_SIMILARES:
								final Musica musicaSimilar = (Musica) intent.getSerializableExtra("ARGUMENTO");
								final ArrayList<Musica> musicaSimilarList = new ArrayList<Musica>();
								musicaSimilarList.add(musicaSimilar);
								// The request and its result are only announced through
								// intentUtils; this case neither changes the playlist nor starts
								// playback.
								intentUtils.notifySimilarSongsRequested(getApplicationContext(), musicaSimilarList);

								// The song plays at once; the similar songs are appended when they arrive.
								MusicasSimilaresRequest request = new MusicasSimilaresRequest(getApplicationContext(), musicaSimilar, 0);
								spiceManager.execute(request, request.getCacheKey(), -1L, new BaseRequestListener<ListaDeMusicas>() {
									@Override
									public void onRequestSuccess(ListaDeMusicas musicas) {
										intentUtils.notifySimilarSongsLoaded(getApplicationContext(), musicas);
									}

									@Override
									public void onRequestStart() {
									}

									@Override
									public void onRequestFailure(SpiceException e) {
										System.out.println("erro");
									}
								});
								break;
							case TROCAR_LISTA_DE_MUSICAS:
								List<Musica> listaMusicas = null;
								int indiceInicial = 0;
								Serializable musicasParaTrocar = (Serializable) intent.getSerializableExtra("ARGUMENTO");

								if (musicasParaTrocar instanceof List<?>) {
									Ln.d("Player recebeu requisição de trocar lista de reprodução");
									listaMusicas = (List<Musica>) musicasParaTrocar;
								} else if (musicasParaTrocar instanceof ListaDeMusicasComIndiceInicial) {
									ListaDeMusicasComIndiceInicial listaComIndice = (ListaDeMusicasComIndiceInicial) musicasParaTrocar;
									listaMusicas = listaComIndice.musicas;
									indiceInicial = listaComIndice.indiceInicial;
									Ln.d("Player recebeu requisição de trocar lista de reprodução e tocar a música de index %d", indiceInicial);
								} else {
									// Thrown inside the submitted task, so only this command ends;
									// submit keeps the exception in its Future, which is not read.
									throw new IllegalArgumentException("Argumento recebido para troca de músicas inválido.");
								}

								if (listaMusicas != null) {
									// The chosen song is taken before setMusicas, because the set
									// drops duplicates and indices can shift. For example, [A, B,
									// A, C] with indiceInicial 3 picks C; the stored list becomes
									// [A, B, C], 3 is out of range, and indexOf(C) gives 2.
									Musica musicaElegida = listaMusicas.get(indiceInicial);
									setMusicas(listaMusicas);

									// Se o index indicado existir e a música
									// desse index for a mesma da instância
									// passada anteriormente, toca a música desse
									// index. Se não, pesquisa pelo index dela,
									// tendo em vista que a lista de músicas pode
									// ter mudado por causa da remoção de
									// músicas repetidas.
									if (indiceInicial >= musicas.size() || !musicaElegida.equals(musicas.get(indiceInicial))) {
										logUtils.logDebug("A música requisitada mudou de index devido a remoção de músicas repetidas. Obtendo novo index...");
										indiceInicial = musicas.indexOf(musicaElegida);
									}

									tocarIndex(indiceInicial, uuid);
								}

								DadosMusicasRestantesRequest dadosRequest = (DadosMusicasRestantesRequest) intent.getSerializableExtra("DADOS_MUSICAS_RESTANTES_REQUEST");
								if (dadosRequest != null) {
									MusicasRestantesRequest novaRequest = new MusicasRestantesRequest(getApplicationContext(), dadosRequest);
									// A request that is still running is cancelled, so only the
									// newest remaining-songs load appends to the list.
									if (musicasRestantesRequest != null) {
										musicasRestantesRequest.cancel();
									}

									musicasRestantesRequest = novaRequest;
									spiceManager.execute(novaRequest, novaRequest.getCacheKey(), -1L, new PlayerService$MusicasRestantesRequestListener(PlayerService.this));
								}
								break;
							case ADICIONAR_E_TOCAR_MUSICA:
								Ln.d("Player recebeu requisição de adicionar música na lista de reprodução e tocá-la");
								// The lock keeps the lookup and the append together. A song not
								// yet present goes to the end, so the list size before the append
								// is its index; under shuffle, tocarIndex converts that index.
								synchronized (lockMusicas) {
									Musica musicaParaAdicionar = (Musica) intent.getSerializableExtra("ARGUMENTO");
									int index = musicas.indexOf(musicaParaAdicionar);

									if (index < 0) {
										index = musicas.size();
										List<Musica> musica = new ArrayList<Musica>(1);
										musica.add(musicaParaAdicionar);
										adicionarNaLista(musica, false);
										timestampListaMusicas = System.currentTimeMillis();
									}
									tocarIndex(index, uuid);
								}
								break;
							case ADICIONAR_MUSICAS:
								Ln.d("Player recebeu requisição de adicionar músicas na lista de reprodução");
								List<Musica> musicasParaAdicionar = (List<Musica>) intent.getSerializableExtra("ARGUMENTO");

								adicionarMusicas(musicasParaAdicionar);

								DadosMusicasRestantesRequest dadosDosProximos = (DadosMusicasRestantesRequest) intent.getSerializableExtra("DADOS_MUSICAS_RESTANTES_REQUEST");

								if (dadosDosProximos != null) {
									musicasRestantesRequest = new MusicasRestantesRequest(getApplicationContext(), dadosDosProximos);
									spiceManager.execute(musicasRestantesRequest, musicasRestantesRequest.getCacheKey(), -1L, new PlayerService$MusicasRestantesRequestListener(
											PlayerService.this));
								}
								break;
							case DOWNLOAD:
								// The notification is refreshed after the download starts.
								GerenciadorDeDownloads.download(getApplicationContext(), getMusicaAtual(), arquivoUtils);
								atualizarNotificacao(getMusicaAtual());
								break;
						}
					}
				}

			});
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Marks a client as present, which keeps both closers from stopping the service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		clienteConectado = true;
		Ln.d("onBind do PlayerService chamado.");
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		clienteConectado = true;
		cancelarFechamentoDesconectado();
		Ln.d("onRebind do PlayerService chamado.");
	}

	/**
	 * Returning true sends later binds through onRebind, which cancels the pending close. With
	 * pararAoDesconectar set, the service stops ten seconds after the last client leaves unless a
	 * client binds again first.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		clienteConectado = false;
		Ln.d("onUnbind do PlayerService chamado.");
		if (pararAoDesconectar) {
			Ln.d("Não há nenhum cliente conectado e o PlayerService está marcado para parar. Aguardando conexão antes de finalizar serviço...");
			cancelarFechamentoDesconectado();
			if (fechadorDePlayerDesconectado != null) {
				futuroFechamentoDesconectado = executor.schedule(fechadorDePlayerDesconectado, 10, unidadeTempoDesconexao);
			}
		}
		return true;
	}

	/**
	 * The executor is shut down before saving, so the self-rescheduling runnables, which check
	 * isShutdown, stop rescheduling. The state is written in one commit only while
	 * salvarEstadoAoDestruir is still true.
	 */
	@Override
	public void onDestroy() {
		Ln.d("Destruindo PlayerService...");
		setEstado(EstadoDoPlayer.PARADO);
		relaxarRecursos(true);
		abandonarFocoAudio();
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
		try {
			unregisterReceiver(somBarulhentoReceiver);
		} catch (IllegalArgumentException err) { /*
												 * Ignorando porque não tem o
												 * que fazer
												 */}
		Ln.d("Parando SpiceService do PlayerService...");
		spiceManager.shouldStop();
		trackingUtils.stopTracking();
		Ln.d("Parando ScheduledExecutorService do PlayerService...");
		executor.shutdown();
		if (salvarEstadoAoDestruir) {
			Ln.d("ScheduledExecutorService do PlayerService parado... Gravando dados...");
			SharedPreferences.Editor editorSharedPreferences = configuracoes.getEditorSharedPreferences();
			configuracoes.saveMusicasDoPlayer(musicas, editorSharedPreferences);
			configuracoes.saveUltimaModificacaoDasMusicasDoPlayer(timestampListaMusicas, editorSharedPreferences);
			configuracoes.saveOrdemShuffleDasMusicasDoPlayer(ordemShuffle, editorSharedPreferences);
			configuracoes.saveUltimaModificacaoDaOrdemShuffle(timestampShuffle, editorSharedPreferences);
			configuracoes.saveInversoOrdemShuffleDasMusicasDoPlayer(ordemInversaShuffle, editorSharedPreferences);
			configuracoes.savePosicaoCorrenteDaMusicaDoPlayer(posicaoSalva, editorSharedPreferences);
			configuracoes.saveDuracaoDaMusicaDoPlayer(duracaoSalva, editorSharedPreferences);
			configuracoes.saveIndexAtualDasMusicasDoPlayer(indexMusicaAtual, editorSharedPreferences);
			editorSharedPreferences.commit();
			Ln.d("Dados do PlayerService gravados com sucesso!");
		}

		if (musicasComErro != null) {
			Ln.e("As seguintes músicas tiveram erro em sua execução: %s", musicasComErro);
		}

		super.onDestroy();
		Ln.d("PlayerService destruído.");
	}

	/**
	 * Always drops the foreground notification, audio focus and Wi-Fi lock. Only when toda is true
	 * is the MediaPlayer released as well, so a later resume has to prepare again.
	 */
	void relaxarRecursos(boolean toda) {
		Ln.d("Relaxando recursos...");

		stopForeground(true);
		if (toda) {
			liberarPlayer();
		}
		abandonarFocoAudio();
		liberarWifiLock();
	}

	/**
	 * PREPARANDO counts as playing, so toggling during preparation pauses instead of starting
	 * again.
	 */
	private void alternarPlayPause(UUID uuid) {
		if (estado == EstadoDoPlayer.TOCANDO || estado == EstadoDoPlayer.PREPARANDO) {
			pausar(uuid, true);
		} else {
			tocarMusicaAtual(uuid);
		}
	}

	/* default */final void tocarMusicaAtual() {
		tocarMusicaAtual((UUID) null);
	}

	private void tocarMusicaAtual(UUID uuid) {
		Ln.d("Atendendo requisição de tocar música atual...");
		if (temMusicas())
			tocarMusica(uuid);
	}

	/**
	 * On an empty list it posts a Toast through the main-thread handler, since callers usually run
	 * on the executor thread.
	 */
	private boolean temMusicas() {
		synchronized (lockMusicas) {
			if (musicas.size() == 0) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), BravalinApp.instance.getResources().getString(R.string.msg_lista_vazia), Toast.LENGTH_LONG)
								.show();
					}
				});
				return false;
			}
			return true;
		}
	}

	/**
	 * Returns null before the saved state is loaded, when the list is empty, or when the resolved
	 * index is out of range; that last case also stores the crash keys.
	 */
	public Musica getMusicaAtual() {
		if (!playerPronto) {
			return null;
		}
		synchronized (lockMusicas) {
			if (musicas.size() == 0)
				return null;
			try {
				return musicas.get(calcularIndexAtual());
			} catch (IndexOutOfBoundsException e) {
				logEstado();
				logUtils.logError(e, "Erro ao obter música atual.");
				return null;
			}
		}
	}

	/**
	 * i is an index into musicas; with shuffle it is first converted to a shuffled position. The
	 * saved position and duration are cleared, so the chosen song starts from the beginning rather
	 * than where the previous song paused.
	 */
	private void tocarIndex(int i, UUID uuid) {
		if (temMusicas()) {
			logUtils.logDebug("Tocando música de index %d", i);
			alterarEstado(EstadoDoPlayer.TROCANDO_MUSICA, uuid);
			if (getShuffle()) {
				ajustarIndexShuffle(i);
			} else {
				indexMusicaAtual = i;
			}
			posicaoSalva = null;
			duracaoSalva = null;
			tocarMusica(uuid);
		}
	}

	private void ajustarIndexShuffle(int i) {
		indexMusicaAtual = listaDeReproducaoUtils.getValueAt(i, ordemInversaShuffle);
		logUtils.logDebug("Index %d ajustado com shuffle, gerando o index %d", i, indexMusicaAtual);
	}

	/**
	 * Starts the current song through the wrapper's state-dependent start. It then registers the
	 * noisy-audio and media-button receivers, creates the remote control client once, and
	 * publishes metadata and the notification.
	 */
	private void tocarMusica(UUID uuid) {
		final Musica musica = getMusicaAtual();
		logUtils.logDebug("Tocando música %s.", musica);
		// Keeps onUnbind from scheduling a stop while a song is playing.
		pararAoDesconectar = false;

		// Tracking failures are swallowed so they never block playback.
		try {
			Tracker tracker = BravalinApp.instance.getTracker(TrackerName.APP_TRACKER);
			tracker.send((new HitBuilders.EventBuilder()).setCategory("PLAYER").setAction("TOCOU_MUSICA").setLabel((musica.getTitulo())).build());
		} catch (Exception e) {}

		cancelarFechamento();
		cancelarLimpeza();
		bravalinMediaPlayer.tocarMusica(musica, uuid);
		registerReceiver(somBarulhentoReceiver, filtroRuidoAudio);
		audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
		if (remoteControlClient == null) {
			Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			mediaButtonIntent.setComponent(mediaButtonComponent);
			PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
			remoteControlClient = new RemoteControlClientCompat(mediaPendingIntent);
			RemoteControlHelper.registerRemoteControlClient(audioManager, remoteControlClient);
		}
		remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
				| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_STOP);

		// From Ice Cream Sandwich on, text metadata is published at once and the large cover is
		// fetched on a separate thread, because Picasso's get() blocks. Metadata and notification
		// are updated again only if the song is still current.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			atualizarMetadados(musica, null);
			new Thread() {

				@Override
				public void run() {
					try {
						Bitmap capa = Picasso.with(PlayerService.this).load(musica.getUrlCapaGrandeComStub()).skipMemoryCache().get();
						// Skipped when another song started while the cover loaded.
						if (musica.equals(getMusicaAtual())) {
							atualizarMetadados(musica, capa);
							atualizarNotificacao(musica);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			atualizarMetadados(musica, null);
			atualizarNotificacao(musica);
		}

	}

	private void atualizarMetadados(Musica musica, Bitmap bmp) {
		RemoteControlClientCompat.MetadataEditorCompat editor = remoteControlClient.editMetadata(true).putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, musica.getNomeUsuario())
				.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, musica.getNomeAlbum()).putString(MediaMetadataRetriever.METADATA_KEY_TITLE, musica.getNome());
		if (bmp != null) {
			editor.putBitmap(100, bmp);
		}
		editor.apply();

	}

	/**
	 * Called once resetarETocar has a URL. Preparation is asynchronous and onPrepared continues
	 * from here. Any failure is logged and queued for tratarErroConexao, and the state moves to
	 * PREPARANDO only if prepareAsync did not throw.
	 */
	void prepararMusica(Musica musica, UUID uuid) {
		logUtils.logDebug("Preparando a música %s...", musica);
		try {
			bravalinMediaPlayer.setDataSource(musica);
			bravalinMediaPlayer.prepararAsync();
			alterarEstado(EstadoDoPlayer.PREPARANDO, uuid);
			textoNotificacao = stringUtils.format("Preparando a música %s", musica.getNome());
			atualizarNotificacao(musica);
		} catch (Exception e) {
			logUtils.logError(e, "Erro ao preparar música %s.", musica);
			// Queued, so the tocarMusica that led here ends before the player moves on.
			executor.submit(new Runnable() {

				@Override
				public void run() {
					tratarErroConexao();
				}
			});
		}

	}

	void pausar(boolean porCausaDeUsuario) {
		pausar((UUID) null, porCausaDeUsuario);
	}

	/**
	 * Position and duration are saved before the state-dependent pause, while the MediaPlayer can
	 * still report them, so later queries and iniciarReproducao use them. The noisy-audio receiver
	 * is unregistered, and the error thrown when it was not registered is ignored.
	 */
	private void pausar(UUID uuid, boolean porCausaDeUsuario) {
		logUtils.logDebug("Pausando o Player...");
		if (bravalinMediaPlayer != null) {
			posicaoSalva = getPosicaoAtual();
			duracaoSalva = getDuracao();
			bravalinMediaPlayer.pausarConformeEstado();
			alterarEstado(EstadoDoPlayer.PAUSADO, uuid);

			Musica musica = getMusicaAtual();
			textoNotificacao = stringUtils.format("Pausado na música %s", musica.getNome());
			atualizarNotificacao(musica);
			logUtils.logDebug("Player pausado na música %s.", musica);
			try {
				unregisterReceiver(somBarulhentoReceiver);
			} catch (IllegalArgumentException e) { /*
												 * Ignorando porque não tem o
												 * que fazer
												 */}
		}
		// Cleanup is scheduled even when the wrapper does not exist yet. pausadoPeloUsuario
		// decides whether regaining audio focus resumes playback.
		agendarLimpeza();
		pausadoPeloUsuario = porCausaDeUsuario;

	}

	/**
	 * After 60 seconds paused, the cleaner drops resources and schedules the closer. tocarMusica,
	 * liberarPlayer and transient focus loss cancel it.
	 */
	private void agendarLimpeza() {
		logUtils.logDebug("Agendando limpeza de recursos. Estado do ScheduledExecutorService: [isShutdown: %b, isTermineted: %b].", executor.isShutdown(), executor.isTerminated());
		futuroLimpeza = executor.schedule(limpadorDeRecursos, 60, unidadeTempoLimpeza);
	}

	/**
	 * Does nothing unless audio focus is granted. A saved position that differs from the current
	 * one is sought first; seekPara only acts in states with a prepared player. The saved values
	 * are then cleared, full volume undoes any ducking, and the Wi-Fi lock is taken.
	 */
	void iniciarReproducao(Musica musica, UUID uuid) {
		if (requisitarFocoAudio()) {
			if (posicaoSalva != null && posicaoSalva != getPosicaoAtual()) {
				logUtils.logDebug("Há um uma posição corrente salva, ajustando para ela...");
				seekPara(posicaoSalva);
			}
			posicaoSalva = null;
			duracaoSalva = null;
			bravalinMediaPlayer.setVolume(1.0f, 1.0f);
			bravalinMediaPlayer.tocar();
			alterarEstado(EstadoDoPlayer.TOCANDO, uuid);
			textoNotificacao = stringUtils.format("Tocando a música %s...", musica.getNome());
			atualizarNotificacao(musica);
			adquirirWifiLock();
		}
	}

	/* default */final void proximaMusica(UUID uuid) {
		avancar(true, uuid);
	}

	/* default */final void avancarAposFimDaMusica() {
		// At a song's natural end, the move to the next song is forced only with loop on. Without
		// loop, the last song leaves the player PAUSADO; a single-song list with loop plays the
		// same index again.
		avancar(getLoop(), null);
	}

	private void avancar(boolean forcar, UUID uuid) {
		avancarMusicas(1, forcar, uuid);
	}

	/**
	 * Clears the saved position first so the next song starts at 0; a failed move publishes
	 * PAUSADO instead.
	 */
	private void avancarMusicas(int quantidade, boolean forcar, UUID uuid) {
		logUtils.logDebug("Avançando %d músicas... Loop: %b.", quantidade, forcar);
		posicaoSalva = null;
		duracaoSalva = null;
		if (avancarIndex(forcar, quantidade)) {
			alterarEstado(EstadoDoPlayer.TROCANDO_MUSICA, uuid);
			tocarMusicaAtual();
		} else {
			alterarEstado(EstadoDoPlayer.PAUSADO, uuid);
		}
	}

	/* default */final void voltarMusica(UUID uuid) {
		voltarMusicas(1, uuid);
	}

	private void voltarMusicas(int quantidade, UUID uuid) {
		logUtils.logDebug("Voltando %d músicas...", quantidade);
		posicaoSalva = null;
		duracaoSalva = null;
		if (retrocederIndex(true, quantidade)) {
			alterarEstado(EstadoDoPlayer.TROCANDO_MUSICA, uuid);
			tocarMusicaAtual();
		} else {
			alterarEstado(EstadoDoPlayer.PAUSADO, uuid);
		}
	}

	/**
	 * The count is reduced modulo the list size, and moving before index 0 wraps only when forced.
	 * With 5 songs at index 0, going back 1 gives 5 - (1 - 0) = 4; going back 5 moves 0 places and
	 * returns true.
	 */
	private boolean retrocederIndex(boolean forcar, int quantidade) {
		synchronized (lockMusicas) {
			if (musicas.size() > 0) {
				int tamanho = musicas.size();
				int mover = quantidade % tamanho;
				if (indexMusicaAtual - mover < 0) {
					if (forcar) {
						indexMusicaAtual = tamanho - (mover - indexMusicaAtual);
					} else {
						return false;
					}
				} else if (mover != 0) {
					indexMusicaAtual = indexMusicaAtual - mover;
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * Moves forward modulo the list size, wrapping past the end only when forced. With 5 songs at
	 * index 4 and quantidade 1, the sum 5 reaches the size, so forcing gives 0; otherwise it
	 * returns false and leaves the index unchanged. An empty list returns false.
	 */
	private boolean avancarIndex(boolean forcar, int quantidade) {
		synchronized (lockMusicas) {
			if (musicas.size() > 0) {
				int tamanho = musicas.size();
				int mover = quantidade % tamanho;
				// A single song never moves; the result says whether it should be played again.
				if (tamanho == 1) {
					return forcar;
				}
				if (indexMusicaAtual + mover >= tamanho) {
					if (forcar) {
						indexMusicaAtual = indexMusicaAtual + mover - tamanho;
					} else {
						return false;
					}
				} else if (mover != 0) {
					indexMusicaAtual = indexMusicaAtual + mover;
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns false in states without a prepared player, and nothing is stored then.
	 */
	public boolean seekPara(int milisegundos) {
		logUtils.logDebug("Fazendo seek para %d milisegundos da música...", milisegundos);
		return bravalinMediaPlayer.seekConformeEstado(milisegundos);
	}

	/**
	 * Depends on the shuffle flag, so code that toggles shuffle must call it before the flag
	 * changes.
	 */
	private int calcularIndexAtual() {
		return listaDeReproducaoUtils.resolveIndex(indexMusicaAtual, ordemShuffle, getShuffle());
	}

	public int getIndexMusicaAtual() {
		return indexMusicaAtual;
	}

	/**
	 * Each call replaces the same foreground notification (id 1). The four PendingIntents use
	 * distinct request codes, so each button keeps its own intent. The middle icon shows pause
	 * while playing or preparing, or while the MediaPlayer is still PREPARING.
	 */
	private void atualizarNotificacao(Musica musica) {
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intentUtils.createPlayerIntent(getApplicationContext()),
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent voltarPendingIntent = PendingIntent.getService(getApplicationContext(), 1, intentUtils.createPreviousIntent(getApplicationContext()),
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent playPausePendingIntent = PendingIntent.getService(getApplicationContext(), 2, intentUtils.createTogglePlayPauseIntent(getApplicationContext()),
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent avancarPendingIntent = PendingIntent.getService(getApplicationContext(), 3, intentUtils.createNextIntent(getApplicationContext()),
				PendingIntent.FLAG_UPDATE_CURRENT);

		int playPauseIcon = (estado == EstadoDoPlayer.TOCANDO || estado == EstadoDoPlayer.PREPARANDO || bravalinMediaPlayer.getEstadoInternoDoPlayer() == PlayerService$EstadoInternoDoPlayer.PREPARING) ? R.drawable.ic_action_pause
				: R.drawable.ic_action_play;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).setContentTitle(musica.getNome()).setSmallIcon(R.drawable.ic_notification_bravalin)
				.setContentText(textoNotificacao).setOngoing(true).setContentIntent(contentIntent)
				.addAction(R.drawable.ic_action_previous, "", voltarPendingIntent).addAction(playPauseIcon, "", playPausePendingIntent)
				.addAction(R.drawable.ic_action_next, "", avancarPendingIntent);

		Bitmap capa = null;
		if (capa != null) {
			builder.setLargeIcon(capa);
		}
		startForeground(1, builder.build());
	}

	/* default */final void pararServico() {
		logUtils.logDebug("Tratando requisição de parar o Player...");
		stopSelf();
	}

	/**
	 * Created once without reference counting, so repeated acquires need only a single release. It
	 * is taken when playback starts and released by relaxarRecursos.
	 */
	private void adquirirWifiLock() {
		if (wifiLock == null) {
			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "BravalinPlayer");
			wifiLock.setReferenceCounted(false);
		}
		wifiLock.acquire();
	}

	private void liberarWifiLock() {
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	/**
	 * True only when focus on the music stream is granted; otherwise iniciarReproducao does not
	 * start.
	 */
	private boolean requisitarFocoAudio() {
		logUtils.logDebug("Requisitou foco de audio.");
		int resultado = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == resultado;
	}

	private void abandonarFocoAudio() {
		logUtils.logDebug("Abandonou foco de audio.");
		audioManager.abandonAudioFocus(this);
	}

	/**
	 * Builds 0..n-1, shuffles it and inverts it, then updates the shuffle timestamp. Four songs
	 * shuffled to [3, 1, 0, 2] give the inverse {3→0, 1→1, 0→2, 2→3}.
	 */
	private void embaralharLista() {
		synchronized (lockMusicas) {
			ordemShuffle = new ArrayList<Integer>(musicas.size());
			ordemInversaShuffle = new HashMap<Integer, Integer>(musicas.size());
			for (int x = 0; x < musicas.size(); x++) {
				ordemShuffle.add(x);
			}
			Collections.shuffle(ordemShuffle);

			for (int x = 0; x < ordemShuffle.size(); x++) {
				ordemInversaShuffle.put(ordemShuffle.get(x), x);
			}
			timestampShuffle = System.currentTimeMillis();
		}
	}

	public EstadoDoPlayer getEstado() {
		return estado;
	}

	public int getPosicaoAtual() {
		return bravalinMediaPlayer.getPosicaoAtual();
	}

	public int getPosicaoBufferizada() {
		return bravalinMediaPlayer.getPosicaoBufferizada();
	}

	public int getDuracao() {
		return bravalinMediaPlayer.getDuracao();
	}

	public void setLoop(boolean valor) {
		configuracoes.setLoop(valor);
	}

	public boolean getLoop() {
		return configuracoes.isLoop();
	}

	/**
	 * Acts only on a real change. Turning shuffle on reshuffles and converts the current list
	 * index to its shuffled position; turning it off resolves the shuffled position back to a list
	 * index. Both happen before configuracoes.setShuffle, because calcularIndexAtual must read the
	 * old flag. An empty list only stores the flag.
	 */
	public void setShuffle(boolean valor) {
		if (getShuffle() != valor) {
			boolean regerarIndexShuffle = !getShuffle() && valor;

			if (getTamanhoLista() > 0) {
				if (regerarIndexShuffle) {
					embaralharLista();
					ajustarIndexShuffle(indexMusicaAtual);
				} else {
					indexMusicaAtual = calcularIndexAtual();
				}
			}
			configuracoes.setShuffle(valor);
		}
	}

	public boolean getShuffle() {
		return configuracoes.isShuffle();
	}

	/**
	 * Returns false for null or empty input and posts the empty-list Toast on the main thread.
	 */
	private boolean validarListaMusicas(List<Musica> mlist) {
		if (mlist != null && mlist.size() > 0) {
			return true;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), "Lista de músicas vazia.", Toast.LENGTH_LONG).show();
			}
		});
		return false;
	}

	/**
	 * Appends while keeping the current song current, starts playing when the player was paused or
	 * stopped, and posts a singular or plural confirmation.
	 */
	private boolean adicionarMusicas(List<Musica> mlist) {
		synchronized (lockMusicas) {
			if (validarListaMusicas(mlist)) {
				boolean adicionou = adicionarNaLista(mlist, true);
				if (adicionou) {
					if (estado == EstadoDoPlayer.PAUSADO || estado == EstadoDoPlayer.PARADO) {
						tocarMusicaAtual();
					}

					final String mensagem = mlist.size() > 1 ? "Músicas adicionadas na lista de reprodução." : "Música adicionada na lista de reprodução.";
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), mensagem, Toast.LENGTH_LONG).show();
						}
					});
				}
				return adicionou;
			}
			return false;
		}
	}

	/* default */final boolean setMusicas(List<Musica> mlist) {
		// Clears, then appends without recalculating the index; TROCAR_LISTA_DE_MUSICAS then picks
		// the song through tocarIndex.
		synchronized (lockMusicas) {
			boolean trocouLista = false;
			if (validarListaMusicas(mlist)) {
				logUtils.logDebug("Trocou a lista de reprodução. Quantidade: %d.", mlist.size());
				musicas.clear();
				trocouLista = adicionarNaLista(mlist, false);
			}
			return trocouLista;
		}
	}

	/**
	 * With shuffle and recalcularIndex, the current shuffled position is resolved to its list
	 * index, the list is reshuffled, and that index is converted into the new order, so the
	 * playing song stays current. Without recalcularIndex the list is only reshuffled. Always
	 * returns true, even if every song was already present.
	 */
	boolean adicionarNaLista(List<Musica> mlist, boolean recalcularIndex) {
		synchronized (lockMusicas) {
			logUtils.logDebug("Adicionando %d músicas na lista de reprodução. Lista atual possui %d músicas.", mlist.size(), musicas.size());
			musicas.addAll(mlist);
			timestampListaMusicas = System.currentTimeMillis();
			if (getShuffle()) {
				if (recalcularIndex) {
					indexMusicaAtual = calcularIndexAtual();
					embaralharLista();
					ajustarIndexShuffle(indexMusicaAtual);
				} else {
					embaralharLista();
				}
			}
			logUtils.logDebug("Adicionou %d músicas na lista de reprodução. Quantidade final: %d.", mlist.size(), musicas.size());
			intentUtils.broadcastPlaylistChanged(getApplicationContext());
			return true;
		}
	}

	/**
	 * Copies under the lock, so callers can read the list while the service changes it.
	 */
	public RandomAccessSet<Musica> getReadOnlyCopyMusicas() {
		synchronized (lockMusicas) {
			ArrayList<Musica> mTempList = new ArrayList<Musica>();
			mTempList.addAll(musicas);
			return new RandomAccessLinkedHashSet<Musica>(mTempList);
		}
	}

	public List<Integer> getReadOnlyCopyOrdemShuffle() {
		synchronized (lockMusicas) {
			return Collections.unmodifiableList(new ArrayList<Integer>(ordemShuffle));
		}
	}

	public Map<Integer, Integer> getReadOnlyCopyInversonOrdemShuffle() {
		synchronized (lockMusicas) {
			return Collections.unmodifiableMap(new HashMap<Integer, Integer>(ordemInversaShuffle));
		}
	}

	public long getTimestampAlteracaoLista() {
		return timestampListaMusicas;
	}

	public long getTimestampShuffle() {
		return timestampShuffle;
	}

	/**
	 * index is a playback position; with shuffle on it is resolved through ordemShuffle.
	 */
	public Musica getMusica(int index) {
		synchronized (lockMusicas) {
			int indexResolvido = listaDeReproducaoUtils.resolveIndex(index, ordemShuffle, getShuffle());
			return musicas.get(indexResolvido);
		}
	}

	public int getTamanhoLista() {
		synchronized (lockMusicas) {
			return musicas.size();
		}
	}

	/* default */final void setEstado(EstadoDoPlayer estadoDoPlayer) {
		alterarEstado(estadoDoPlayer, null);
	}

	/**
	 * Repeating the current state is ignored, so clients get one broadcast per change. Playing,
	 * preparing, stopped and paused also update the remote control client when it exists, and
	 * stopping or pausing records a tracking event.
	 */
	void alterarEstado(EstadoDoPlayer estadoDoPlayer, UUID uuid) {
		if (estado != estadoDoPlayer) {
			logUtils.logDebug("Estado do player ajustado para: %s.", estadoDoPlayer);
			estado = estadoDoPlayer;
			switch (estadoDoPlayer) {
				case PREPARANDO:
				case TOCANDO:
					if (remoteControlClient != null)
						remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
					break;
				case PARADO:
					if (remoteControlClient != null)
						remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
					trackingUtils.track("Tocou música", getInformacoesReproducao());
					break;
				case PAUSADO:
					if (remoteControlClient != null)
						remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
					trackingUtils.track("Pausou o player", getInformacoesReproducao());
					break;
			}
			intentUtils.broadcastPlayerState(getApplicationContext(), estadoDoPlayer, uuid);
		}
	}

	/**
	 * Reposted to the executor. Tasks queued by a pause during preparation run instead of
	 * playback. Otherwise the prepared song starts only if it is still the current one; if the
	 * current song changed meanwhile, that song is started instead, which resets and prepares
	 * again.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		executor.submit(new Runnable() {

			@Override
			public void run() {
				bravalinMediaPlayer.marcarPreparado();
				logUtils.logDebug("Player preparado.");
				if (!filaDeExecucao.isEmpty()) {
					Runnable next;
					while ((next = filaDeExecucao.poll()) != null) {
						next.run();
					}
				} else {
					Musica musica = getMusicaAtual();
					if (musica.equals(bravalinMediaPlayer.getDataSource())) {
						iniciarReproducao(musica, null);
					} else {
						logUtils.logDebug("A música preparada é diferente da música atual. Mandando tocar a música atual...");
						tocarMusicaAtual();
					}

				}
			}
		});

	}

	/**
	 * A completion with the buffer below 100 percent is treated as a dropped stream: position and
	 * duration are saved so the song can resume, and tratarErroConexao decides what happens next.
	 * A full buffer counts as a play and moves on, honoring loop.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		executor.submit(new Runnable() {

			@Override
			public void run() {
				bravalinMediaPlayer.marcarCompletado();
				logUtils.logDebug("Player avisou que a música acabou. Verificando se o buffer está realmente cheio...");
				if (percentualBuffer == 100) {
					trackingUtils.track("Tocou música", getInformacoesReproducao());
					avancarAposFimDaMusica();
				} else {
					posicaoSalva = getPosicaoAtual();
					duracaoSalva = getDuracao();
					tratarErroConexao();
				}
			}
		});
	}

	/* default */final void tratarErroConexao() {
		// When offline, the player pauses without the user flag, waits in
		// AGUARDANDO_RETORNO_DE_CONEXAO, and the connection checker starts 5 seconds later. When
		// online, the failure counts against errosConsecutivos and the song joins musicasComErro.
		// At 5 counts, playback is released and the count reset; below that, the next song is
		// tried.
		logUtils.logDebug("Houve um possível erro de conexão, verificando...");
		if (!connectivityUtils.isConnected()) {
			logUtils.logDebug("Não há conexão disponível. Pausando o player...");
			pausar(false);
			setEstado(EstadoDoPlayer.AGUARDANDO_RETORNO_DE_CONEXAO);
			textoNotificacao = "A conexão com a internet foi perdida!";
			atualizarNotificacao(getMusicaAtual());
			executor.schedule(verificadorConexao, 5, unidadeTempoVerificacao);
		} else {
			errosConsecutivos++;
			if (musicasComErro == null) {
				musicasComErro = new HashSet<Musica>();
			}
			Musica musicaAtual = getMusicaAtual();
			musicasComErro.add(musicaAtual);

			logEstado();
			logUtils.logError("Houve o %d° erro não previsto. A música atual é a seguinte: %s.", errosConsecutivos, musicaAtual);
			if (errosConsecutivos >= 5) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Múltiplos erros no player do Bravalin. Pode ser que o servidor esteja fora do ar. Parando de tocar...",
								Toast.LENGTH_LONG).show();
					}
				});
				relaxarRecursos(true);
				errosConsecutivos = 0;
			} else {
				avancarAposFimDaMusica();
			}
		}
	}

	/* default */final void logEstado() {
		// Stores crash keys for the next crash report. bravalinMediaPlayer must already exist.
		logUtils.setCrashKey("shuffle", getShuffle());
		logUtils.setCrashKey("loop", getLoop());
		logUtils.setCrashKey("indexMusicaAtual", indexMusicaAtual);
		logUtils.setCrashKey("estadoDoPlayer", estado.toString());
		logUtils.setCrashKey("estadoInternoDoPlayer", bravalinMediaPlayer.estadoInterno.toString());
		if (bravalinMediaPlayer.dataSource != null) {
			logUtils.setCrashKey("musicaAtual", bravalinMediaPlayer.dataSource.toString());
		}
		if (getShuffle()) {
			logUtils.setCrashKey("ordemShuffle", ordemShuffle.toString());
		}
		logUtils.setCrashKey("posicaoCorrente", getPosicaoAtual());
		logUtils.setCrashKey("duracao", getDuracao());
	}

	/**
	 * porcentagemTocada uses played time rather than position, capped at 100. For example, 90000
	 * ms played of a 180000 ms song gives 50.
	 */
	public Map<String, Object> getInformacoesReproducao() {
		Map<String, Object> informacoes = new HashMap<String, Object>();
		informacoes.put("shuffle", getShuffle());
		informacoes.put("loop", getLoop());
		int duracao = getDuracao();
		informacoes.put("duracao", duracao);
		if (duracao > 0 && bravalinMediaPlayer.getMetaDadosDaExecucao() != null) {
			informacoes.put("posicaoCorrente", getPosicaoAtual());
			informacoes.put("porcentagemTocada", Math.min(((bravalinMediaPlayer.getMetaDadosDaExecucao().tempoExecutado)) * 100 / duracao, 100));
		}
		Musica musicaAtual = bravalinMediaPlayer.getDataSource();
		if (musicaAtual != null) {
			informacoes.put("idMusicaAtual", musicaAtual.getId());
			informacoes.put("nomeMusicaAtual", musicaAtual.getNome());
			Artista artista = musicaAtual.getArtista();
			if (artista != null) {
				informacoes.put("idArtistaDaMusicaAtual", musicaAtual.getArtista().getId());
				informacoes.put("nomeArtistaDaMusicaAtual", musicaAtual.getArtista().getNome());
			}
		}
		return informacoes;
	}

	/**
	 * Returning true tells the MediaPlayer the error was handled, so it does not also call
	 * onCompletion. On the executor, unknown errors go to tratarErroConexao, a dead media server
	 * pauses the player and releases everything, and other codes are only logged.
	 */
	@Override
	public boolean onError(MediaPlayer mp, final int what, final int extra) {
		executor.submit(new Runnable() {

			@Override
			public void run() {
				bravalinMediaPlayer.marcarErro();
				logEstado();
				switch (what) {
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:
						switch (extra) {
							case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
								logUtils.logError("Erro: MEDIA_ERROR_UNSUPPORTED.");
								break;
							case MediaPlayer.MEDIA_ERROR_MALFORMED:
								logUtils.logError("Erro: MEDIA_ERROR_MALFORMED.");
								break;
							case MediaPlayer.MEDIA_ERROR_IO:
								logUtils.logError("Erro: MEDIA_ERROR_IO.");
								break;
							case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
								logUtils.logError("Erro: MEDIA_ERROR_TIMED_OUT.");
								break;
							default:
								logUtils.logError("Erro: MEDIA_ERROR_UNKNOWN. what: %d, extra: %d", what, extra);
								break;
						}
						tratarErroConexao();
						break;
					case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
						logUtils.logError("Erro: MEDIA_ERROR_SERVER_DIED. what: %d, extra: %d", what, extra);
						setEstado(EstadoDoPlayer.PAUSADO);
						relaxarRecursos(true);
						break;
					default:
						logUtils.logError("Erro: Desconhecido. what: %d, extra: %d", what, extra);
						break;
				}
			}
		});
		return true;
	}

	/**
	 * Gain resumes only when the pause was not the user's, starting over when the MediaPlayer had
	 * been released. Permanent loss releases everything and lets the service stop after unbind;
	 * transient loss pauses; ducking lowers the volume to 0.3.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				if (!pausadoPeloUsuario) {
					executor.submit(new Runnable() {

						@Override
						public void run() {
							boolean tocarMusicaAtual = !bravalinMediaPlayer.possuiMediaPlayer();
							logUtils.logDebug("Recebeu o foco de audio. O MediaPlayer chegou a ser liberado? %b.", tocarMusicaAtual);
							bravalinMediaPlayer.setVolume(1, 1);
							if (tocarMusicaAtual) {
								tocarMusicaAtual();
							} else {
								if (estado != EstadoDoPlayer.TOCANDO) {
									// a pause unregistered it
									registerReceiver(somBarulhentoReceiver, filtroRuidoAudio);
								}
								iniciarReproducao(getMusicaAtual(), null);
							}
						}
					});
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				logUtils.logDebug("O Player perdeu permanentemente o foco de audio.");
				relaxarRecursos(true);
				pararAoDesconectar = true;
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				logUtils.logDebug("O Player perdeu temporariamente o foco de audio. Pausando...");
				executor.submit(new Runnable() {

					@Override
					public void run() {
						if (estado == EstadoDoPlayer.TOCANDO || estado == EstadoDoPlayer.PREPARANDO) {
							pausar(false);
							// Focus is kept until AUDIOFOCUS_GAIN; the cleanup would abandon it after 60 s.
							cancelarLimpeza();
						}
					}
				});
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				logUtils.logDebug("O Player perdeu temporariamente o foco de audio. Reduzindo o volume...");
				if (bravalinMediaPlayer != null) {
					bravalinMediaPlayer.setVolume(0.3f, 0.3f);
				}
				break;
		}
	}

	/**
	 * Receives a percentage from 0 to 100 that onCompletion and getPosicaoBufferizada read.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentual) {
		this.percentualBuffer = percentual;
	}

}
