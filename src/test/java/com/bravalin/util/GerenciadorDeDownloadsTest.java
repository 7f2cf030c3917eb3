package com.bravalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.service.player.EstadoDoPlayer;
import com.bravalin.ui.NovaBuscaDeMusicasActivity;
import com.bravalin.ui.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.Catalogo;
import stub.Host;
import stub.StandInServer;

/**
 * Downloading the song the player plays (the player screen's download button), then from its row in the
 * search: setting it as ringtone and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class GerenciadorDeDownloadsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private NovaBuscaDeMusicasActivity busca;
	private NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment resultados;

	/** Searches "Vento Norte", plays it from its row and has the player download it. */
	@Before
	public void baixarAMusicaTocada() throws Exception {
		Host.iniciar();
		Activity origem = Robolectric.buildActivity(Activity.class).setup().get();
		new IntentUtils().openSearch(origem, "Vento Norte");
		busca = Host.abrir(NovaBuscaDeMusicasActivity.class, shadowOf(origem).getNextStartedActivity()).get();
		resultados = (NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment) busca.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		Host.esperar(() -> resultados.musicas.size() == 1);
		escolherNoMenuDaLinha(R.id.mi_abrir_player);
		// the player screen looks the song's artist and album up
		PlayerActivity player = Host.abrir(PlayerActivity.class, shadowOf(busca).getNextStartedActivity()).get();
		Host.esperar(() -> Host.player.getEstado() == EstadoDoPlayer.TOCANDO && Host.player.getMusicaAtual().getNomeAlbum() != null);

		player.findViewById(R.id.botao_download).performClick();
		// the search hears it, searches again and shows the song stored
		Host.esperar(() -> resultados.musicas.size() == 1 && "Offline".equals(estadoDaLinha()));
	}

	private int avisos() {
		int avisos = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			avisos += "BAIXOU_MUSICAS".equals(intent.getAction()) ? 1 : 0;
		}
		return avisos;
	}

	private void escolherNoMenuDaLinha(int item) {
		resultados.adapter.getView(0, null, resultados.listView).findViewById(R.id.btn_opcoes).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(menu.getMenu().findItem(item).isVisible());
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
	}

	/** The row's status label as drawn: its text when it shows. */
	private String estadoDaLinha() {
		TextView estado = (TextView) resultados.adapter.getView(0, null, resultados.listView).findViewById(R.id.tv_status_musica);
		return estado.getVisibility() == View.VISIBLE ? estado.getText().toString() : null;
	}

	@Test
	public void guardaOAudioDoServidorEOAnuncia() throws Exception {
		Musica guardada = new MusicaDAO().findMusica(app, "m3");
		assertEquals("Vento Norte", guardada.getNome());
		// what My music groups it by
		assertEquals("Os Ventanistas", guardada.getArtista().getNome());
		assertEquals("Ventania", guardada.getNomeAlbum());
		assertEquals("Rock", guardada.getGenero());
		assertTrue(guardada.isOffline());
		assertEquals(Catalogo.tamanhoAudio(Catalogo.get().musica("m3")), guardada.getFileMusica().length());
		// the row shows it stored
		assertEquals("Offline", estadoDaLinha());
	}

	/**
	 * The device's media store, as far as the ringtone uses it: Robolectric's own takes a delete
	 * of a whole collection for a row id and refuses it, where Android deletes the rows.
	 */
	public static class ArmazemDeMidia extends ContentProvider {
		private final Map<Uri, ContentValues> linhas = new LinkedHashMap<Uri, ContentValues>();
		private long ultimoId;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri colecao, ContentValues valores) {
			Uri linha = ContentUris.withAppendedId(colecao, ++ultimoId);
			linhas.put(linha, valores);
			return linha;
		}

		@Override
		public int delete(Uri colecao, String selecao, String[] argumentos) {
			int antes = linhas.size();
			// the rows of the collection, or of them those of the file "_data=?" names
			linhas.entrySet().removeIf(linha -> linha.getKey().toString().startsWith(colecao.toString())
					&& (selecao == null || selecao.equals(MediaStore.MediaColumns.DATA + "=?")
							&& argumentos[0].equals(linha.getValue().getAsString(MediaStore.MediaColumns.DATA))));
			return antes - linhas.size();
		}

		@Override
		public Cursor query(Uri uri, String[] colunas, String selecao, String[] argumentos, String ordem) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues valores, String selecao, String[] argumentos) {
			return 0;
		}
	}

	@Test
	public void definirComoToque() throws Exception {
		ArmazemDeMidia midia = Robolectric.setupContentProvider(ArmazemDeMidia.class, MediaStore.AUTHORITY);
		// the row of the previous ringtone, and another song in its collection
		String toqueAnterior = new File(new ArquivoUtils().getStorageDir(".mp3s"), "toque.mp3").getAbsolutePath();
		Uri colecao = MediaStore.Audio.Media.getContentUriForPath(toqueAnterior);
		Uri anterior = midia.insert(colecao, audio(toqueAnterior));
		Uri outra = midia.insert(colecao, audio("/sdcard/Music/outra.mp3"));
		escolherNoMenuDaLinha(R.id.mi_definir_como_toque);
		Host.esperar(() -> Host.textos(busca.getWindow().getDecorView(), false).contains("Toque definido com sucesso"));
		Uri toque = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
		ContentValues valores = midia.linhas.get(toque);
		assertEquals("Vento Norte", valores.getAsString(MediaStore.MediaColumns.TITLE));
		File copia = new File(valores.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals(new MusicaDAO().findMusica(app, "m3").getFileMusica().length(), copia.length());
		assertTrue(midia.linhas.containsKey(outra));
		assertFalse(midia.linhas.containsKey(anterior));
	}

	private static ContentValues audio(String caminho) {
		ContentValues valores = new ContentValues();
		valores.put(MediaStore.MediaColumns.DATA, caminho);
		return valores;
	}

	@Test
	public void audioQueOServidorNaoTemNaoDeixaNadaGuardado() throws Exception {
		final Musica semAudio = new Musica();
		semAudio.setId("m404");
		semAudio.setUrlDownload(StandInServer.URL + "/audio/m404.wav");
		GerenciadorDeDownloads.download(app, semAudio, new ArquivoUtils());
		Host.esperar(() -> !semAudio.isBaixando());
		assertNull(new MusicaDAO().findMusica(app, "m404"));
		assertFalse(new File(new ArquivoUtils().getStorageDir(".mp3s"), "m404.sgz").exists());
		assertEquals(1, avisos());
	}

	@Test
	public void excluirApagaOArquivoEARegistro() throws Exception {
		File arquivo = new MusicaDAO().findMusica(app, "m3").getFileMusica();
		escolherNoMenuDaLinha(R.id.mi_excluir);
		// the row goes, and comes back when the search, hearing it, searches again
		Host.esperar(() -> avisos() == 2 && resultados.musicas.size() == 1);
		assertFalse(arquivo.exists());
		assertNull(new MusicaDAO().findMusica(app, "m3"));
		assertNull(estadoDaLinha());
	}
}
