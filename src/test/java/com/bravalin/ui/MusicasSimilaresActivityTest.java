/*
 * Tests of the similar-songs screen, opened either from a playlist song through IntentUtils or
 * from an intent that carries a "musica" extra. carregada waits until the loading indicator is
 * gone, which happens whether or not songs were found. proximaOperacao pairs each player command
 * with the player screen it opens. The tests walk the suggestion panel and the list, recreate the
 * activity to check that songs are not added twice, and use an id the server does not know to get
 * an empty list.
 */
package com.bravalin.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.service.player.OperacaoDoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MusicasSimilaresActivityTest {

	/**
	 * Set before each test; its pedidos are searched for the similar-songs request lines.
	 */
	private StandInServer server;

	@Before
	public void host() throws Exception {
		server = Host.iniciar();
	}

	private static MusicasSimilaresActivity abrir(Intent intent) throws Exception {
		// Opening and then waiting for the load, so every caller starts from a loaded screen.
		return carregada(Host.abrir(MusicasSimilaresActivity.class, intent).get());
	}

	private static MusicasSimilaresActivity carregada(final MusicasSimilaresActivity tela) throws Exception {
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				// GONE marks the end of loading for both outcomes, which lets the unknown-song
				// test use the same wait.
				return tela.indicadorCarregando.getVisibility() == View.GONE;
			}
		});
		return tela;
	}

	/** The player operation of the next start of PlayerService with one, and the screen it opened. */
	private static Intent proximaOperacao(MusicasSimilaresActivity tela) {
		Intent intent;
		// Services started without an "OPERACAO" extra are skipped; an empty queue ends in a
		// NullPointerException that fails the test.
		do {
			intent = shadowOf(tela).getNextStartedService();
		} while (!intent.hasExtra("OPERACAO"));
		// Consumes the next started activity as well, so every call checks that this command also
		// opened the player screen.
		assertEquals(PlayerActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		return intent;
	}

	@Test
	public void similaresDeUmaMusicaAbremETocam() throws Exception {
		MusicasDaPlaylistDoBravalinActivity playlist = MusicasDaPlaylistDoBravalinActivityTest.abrir("Manhã Tranquila", false);
		Musica musica = playlist.getMusicas().get(0);
		// The playlist activity starts the similar-songs screen, and its started intent is reused
		// to open it here.
		playlist.getIntentUtils().openSimilarMusics(playlist, musica);
		MusicasSimilaresActivity tela = abrir(shadowOf(playlist).getNextStartedActivity());

		assertEquals("Maré de Setembro", ((TextView) tela.findViewById(R.id.texto_nome_musica)).getText().toString());
		assertEquals("Lua Serena", ((TextView) tela.findViewById(R.id.texto_usuario)).getText().toString());
		// The song name is URL-encoded in UTF-8 ("é" becomes %C3%A9 and a space %20), and p=0 asks
		// for the first page.
		assertTrue(server.pedidos.contains("GET /musicasSimilares?id=m1&nome=Mar%C3%A9%20de%20Setembro&p=0"));
		// The suggestion panel comes first; "no" swaps it for the list.
		assertEquals(View.GONE, tela.findViewById(R.id.painel_similares).getVisibility());
		// The "no" button hides the results panel and leaves the list in view.
		tela.findViewById(R.id.botao_negativo_sugestao_similares).performClick();
		assertEquals(View.GONE, tela.findViewById(R.id.painel_resultados_sugestao).getVisibility());
		ListView lista = (ListView) tela.getListView();
		// populateItems makes the ListView create its child rows, so getChildAt(1) below returns a
		// row.
		shadowOf(lista).populateItems();
		assertEquals(Arrays.asList("Farol Aceso", "Castelo de Areia"), MusicasDaPlaylistDoBravalinActivityTest.titulos(lista));

		// Tapping a row plays the listed songs, the same command the playlist screen sends.
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		assertEquals(OperacaoDoPlayer.TROCAR_LISTA_DE_MUSICAS, proximaOperacao(tela).getParcelableExtra("OPERACAO"));
		// "Yes" plays the similar songs of the song itself.
		tela.findViewById(R.id.botao_positivo_musicas_similares).performClick();
		Intent similares = proximaOperacao(tela);
		assertEquals(OperacaoDoPlayer.TOCAR_MUSICAS_SIMILARES, similares.getParcelableExtra("OPERACAO"));
		// The argument is the screen's own song, m1, not a row of the list.
		assertEquals("m1", ((Musica) similares.getSerializableExtra("ARGUMENTO")).getId());
	}

	@Test
	public void aTelaRecriadaNaoRepeteAsMusicas() throws Exception {
		Musica mare = new Musica();
		mare.setId("m1");
		mare.setNome("Maré de Setembro");
		ActivityController<MusicasSimilaresActivity> controller = Host.abrir(MusicasSimilaresActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MusicasSimilaresActivity.class).putExtra("musica", mare));
		// The first instance is left to finish loading before it is recreated, so the recreated
		// screen starts where songs were already in place.
		carregada(controller.get());
		MusicasSimilaresActivity tela = carregada(controller.recreate().get());
		// Exactly the two similar songs, not four, after recreation.
		assertEquals(Arrays.asList("Farol Aceso", "Castelo de Areia"), tela.getMusicas().stream().map(Musica::getNome).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void musicaQueOServidorNaoConheceNaoListaNada() throws Exception {
		Musica desconhecida = new Musica();
		desconhecida.setId("m404");
		desconhecida.setNome("Sem Registro");
		MusicasSimilaresActivity tela = abrir(new Intent(RuntimeEnvironment.getApplication(), MusicasSimilaresActivity.class)
				.putExtra("musica", desconhecida));
		assertTrue(server.pedidos.contains("GET /musicasSimilares?id=m404&nome=Sem%20Registro&p=0"));
		// abrir waited for the loading indicator to go away.
		assertTrue(tela.getMusicas().isEmpty());
	}
}
