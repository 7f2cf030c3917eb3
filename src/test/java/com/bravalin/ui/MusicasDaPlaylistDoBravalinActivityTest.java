/*
 * Tests of the screen that lists a playlist's songs, run under Robolectric against the server that
 * Host.iniciar starts before each test. abrir builds the same intent the playlist grid sends and
 * waits for the first page. titulos reads the rows as they are drawn, and both helpers are reused
 * by the other screens' tests. The tests tap a song to play it, page through a playlist longer
 * than one server page, and confirm a selection that returns only the checked songs.
 */
package com.bravalin.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.service.player.OperacaoDoPlayer;
import com.bravalin.service.player.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stub.Catalogo;
import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MusicasDaPlaylistDoBravalinActivityTest {

	/**
	 * Set before each test; rolarAteOFim checks its pedidos, the request lines the server
	 * received, for the second-page request.
	 */
	private StandInServer server;

	@Before
	public void host() throws Exception {
		// Runs before each test, so every screen opened here reaches the server this call returns.
		server = Host.iniciar();
	}

	/** Opens a playlist's songs as the grid does (shared with the other screens' tests), and waits for the first page. */
	public static MusicasDaPlaylistDoBravalinActivity abrir(String nome, boolean selecao) throws Exception {
		// The "PARAMETRO_RETORNAR_SELECIONADAS" flag chooses between tap-to-play (false) and
		// selection mode (true), the mode confirmarNoModoDeSelecaoDevolveSoAsMarcadas uses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicasDaPlaylistDoBravalinActivity.class)
				.putExtra("nome_playlist", nome).putExtra("descricao_playlist", nome)
				.putExtra("PARAMETRO_RETORNAR_SELECIONADAS", selecao);
		final MusicasDaPlaylistDoBravalinActivity tela = Host.abrir(MusicasDaPlaylistDoBravalinActivity.class, intent).get();
		// Waits until both conditions hold: songs are loaded and no request (requisicao) is still
		// pending, so the callers see a settled first page.
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return tela.requisicao == null && !tela.getMusicas().isEmpty();
			}
		});
		return tela;
	}

	/**
	 * Walks the adapter rather than the child views, so rows off screen are counted too; items
	 * that are not a Musica are skipped, and each row is rendered fresh with getView to read its
	 * android.R.id.text1.
	 */
	static List<String> titulos(ListView lista) {
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			Object item = lista.getAdapter().getItem(i);
			if (item instanceof Musica) {
				titulos.add(((TextView) lista.getAdapter().getView(i, null, lista).findViewById(android.R.id.text1)).getText().toString());
			}
		}
		return titulos;
	}

	@Test
	public void listaAsMusicasETocaAEscolhida() throws Exception {
		MusicasDaPlaylistDoBravalinActivity tela = abrir("Para Correr", false);
		ListView lista = (ListView) tela.getListView();
		assertEquals("Playlist Para Correr", tela.getTitle().toString());
		assertEquals(Arrays.asList("Vento Norte", "Paper Moon Parade", "Northern Static", "Batida Noturna"), titulos(lista));
		// Position 2 is the third song, "Northern Static", and the service argument below must
		// point at that same index.
		lista.performItemClick(lista.getChildAt(2), 2, 2);
		Intent tocar;
		// Services started without extras are skipped until the one that carries the player
		// command; if the queue runs out, getNextStartedService returns null and the test fails
		// with a NullPointerException.
		do {
			tocar = shadowOf(tela).getNextStartedService();
		} while (tocar.getExtras() == null);
		assertEquals(PlayerService.class.getName(), tocar.getComponent().getClassName());
		assertEquals(OperacaoDoPlayer.TROCAR_LISTA_DE_MUSICAS, tocar.getParcelableExtra("OPERACAO"));
		ListaDeMusicasComIndiceInicial argumento = (ListaDeMusicasComIndiceInicial) tocar.getSerializableExtra("ARGUMENTO");
		// The whole list travels with indiceInicial set to the tapped position, so the player
		// starts at that song.
		assertEquals(2, argumento.indiceInicial);
		assertEquals("Northern Static", argumento.musicas.get(2).getNome());
		// The player screen is opened as well as the service being started.
		assertEquals(PlayerActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rolarAteOFimDeUmaPaginaCheiaTrazAProxima() throws Exception {
		// For this test the catalogue has a playlist of 22 songs (the whole catalogue and then some
		// again), more than the server's page of 20.
		Catalogo catalogo = Catalogo.get();
		List<Catalogo.Playlist> playlists = catalogo.playlists;
		Catalogo.Playlist maratona = new Catalogo.Playlist();
		maratona.nome = "Maratona";
		maratona.musicas = new ArrayList<String>();
		// i % 13 cycles through the first 13 catalogue songs: indexes 0 to 12 take songs 0 to 12,
		// then i = 13 wraps back to song 0, so the 22 ids are 13 songs followed by 9 repeats.
		for (int i = 0; i < 22; i++) {
			maratona.musicas.add(catalogo.musicas.get(i % 13).id);
		}
		// The shared catalogue keeps its original list untouched; the finally block below puts it
		// back, so other tests do not see "Maratona".
		catalogo.playlists = new ArrayList<Catalogo.Playlist>(playlists);
		catalogo.playlists.add(maratona);
		try {
			rolarAteOFim();
		} finally {
			catalogo.playlists = playlists;
		}
	}

	private void rolarAteOFim() throws Exception {
		final MusicasDaPlaylistDoBravalinActivity tela = abrir("Maratona", false);
		final ListView lista = (ListView) tela.getListView();
		// A full first page holds exactly the server's 20 songs, which is why hasMoreItems is
		// still true.
		assertEquals(20, tela.getMusicas().size());
		assertTrue(tela.hasMoreItems());
		// Row 19 is the last row of the first page; scrolling to it is what asks for the next
		// page.
		lista.setSelection(19);
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return tela.getMusicas().size() == 22;
			}
		});
		// The second page is appended and, being short, ends the paging: its footer goes away and
		// scrolling to the end asks for nothing more.
		assertEquals("Kite Season", titulos(lista).get(12));
		assertEquals("Slow Lights", titulos(lista).get(21));
		assertEquals(0, lista.getFooterViewsCount());
		lista.setSelection(21);
		// Idling the main looper runs anything the scroll posted; a null requisicao afterwards
		// shows that no third request was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(tela.requisicao);
		// Pages are numbered from 0, so p=1 is the second page.
		assertTrue(server.pedidos.contains("GET /musicasDaPlaylistDoBravalin?nome=Maratona&p=1"));
	}

	@Test
	public void confirmarNoModoDeSelecaoDevolveSoAsMarcadas() throws Exception {
		MusicasDaPlaylistDoBravalinActivity tela = abrir("Descobertas", true);
		// Without the operations fragment there is nothing to save a playlist with.
		assertFalse(shadowOf(tela).getOptionsMenu().findItem(R.id.menu_salvar_playlist).isVisible());
		ListView lista = (ListView) tela.getListView();
		// In selection mode these taps check rows 1 and 3 instead of playing them, and the first
		// tap starts the list's choice action mode.
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		lista.performItemClick(lista.getChildAt(3), 3, 3);
		// ListView has no public getter for its choice action mode, so the private field is read
		// by reflection to reach the confirm item.
		ActionMode modo = ReflectionHelpers.getField(lista, "mChoiceActionMode");
		assertTrue(modo.getMenu().performIdentifierAction(R.id.menu_confirmar, 0));
		assertTrue(tela.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
		List<Musica> selecao = (List<Musica>) shadowOf(tela).getResultIntent().getSerializableExtra("RESULTADO");
		// Only the two checked songs come back, rows 1 and 3, in that order.
		assertEquals(2, selecao.size());
		assertEquals("Tidewater", selecao.get(0).getNome());
		assertEquals("Farol Aceso", selecao.get(1).getNome());
	}
}
