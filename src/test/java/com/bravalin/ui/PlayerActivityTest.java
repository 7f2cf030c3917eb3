/*
 * Player screen tests that start from a search. tocarResultado opens the search, taps a row and
 * opens the player screen it started as tela, which every test sets first. pagina finds the
 * visible MusicaDoPlayerFragment by matching its "INDEX_MUSICA" argument to the pager's current
 * item, and texto reads views from that page. esperarTocando waits until the service state, the
 * page shown and the notification all agree on the song. The tests cover the cover, artist and
 * lyrics, the controls, a 320 dp layout and tapping a song in the queue list.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.service.player.EstadoDoPlayer;
import com.bravalin.ui.fragment.MusicaDoPlayerFragment;
import com.bravalin.util.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import br.com.cybereagle.androidwidgets.view.CircularViewPager;
import stub.Host;
import stub.StandInServer;

/**
 * The player screen from the program's start: a search result played opens it, and its controls
 * drive the player service (through the host) that the screen and the notification follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/**
	 * Set before each test; its pedidos confirm the artist and cover requests.
	 */
	private StandInServer server;
	/**
	 * Set by tocarResultado; pagina, texto and iconePlayPause read it, so they work only after
	 * that call.
	 */
	private PlayerActivity tela;

	@Before
	public void iniciar() throws Exception {
		server = Host.iniciar();
	}

	/** Searches as the user does, taps the result at this row and opens the screen it starts. */
	private void tocarResultado(String query, final int linha) throws Exception {
		Activity origem = Robolectric.buildActivity(Activity.class).setup().get();
		new IntentUtils().openSearch(origem, query);
		// The search is the first activity the bare origin started.
		final NovaBuscaDeMusicasActivity busca = Host.abrir(NovaBuscaDeMusicasActivity.class, shadowOf(origem).getNextStartedActivity()).get();
		// Position 0 of the pager is the first tab.
		final NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment aba = (NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment) busca
				.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// Waits until the adapter holds the row to tap.
		Host.esperar(() -> aba.listView.getAdapter().getCount() > linha);
		// A null view is passed, since only the position and id are used here.
		aba.listView.performItemClick(null, linha, linha);
		// the search's full-screen ad may have opened before
		Intent player;
		// Other started activities are skipped until the player screen; if none comes,
		// getComponent on null fails the test.
		do {
			player = shadowOf(busca).getNextStartedActivity();
		} while (!PlayerActivity.class.getName().equals(player.getComponent().getClassName()));
		tela = Host.abrir(PlayerActivity.class, player).get();
	}

	private MusicaDoPlayerFragment pagina() {
		CircularViewPager pager = (CircularViewPager) tela.findViewById(R.id.pager_musicas);
		for (android.support.v4.app.Fragment f : tela.getSupportFragmentManager().getFragments()) {
			// A fragment without a view is skipped, and only the one whose "INDEX_MUSICA" equals
			// the pager's current item is the page on screen.
			if (f instanceof MusicaDoPlayerFragment && f.getView() != null && f.getArguments().getInt("INDEX_MUSICA") == pager.getCurrentItem()) {
				return (MusicaDoPlayerFragment) f;
			}
		}
		// null while no page matches, which esperarTocando checks before reading texts.
		return null;
	}

	private String texto(int id) {
		return ((TextView) pagina().getView().findViewById(id)).getText().toString();
	}

	/** Waits until the page shown and the notification are those of this song, playing. */
	private void esperarTocando(final String musica) throws Exception {
		// The player's state, the visible page's title and the foreground notification's text must
		// all agree before the wait ends.
		Host.esperar(() -> Host.player.getEstado() == EstadoDoPlayer.TOCANDO && pagina() != null && musica.equals(texto(R.id.music_data_nome))
				&& ("Tocando a música " + musica + "...").equals(String.valueOf(shadowOf(Host.player).getLastForegroundNotification().extras
						.getCharSequence(Notification.EXTRA_TEXT))));
	}

	private int iconePlayPause() {
		// getCreatedFromResId gives the drawable resource the icon was built from, so play and
		// pause can be told apart.
		return shadowOf(((ImageView) tela.findViewById(R.id.botao_play_pause)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void resultadoDaBuscaAbreOPlayerComCapaArtistaELetra() throws Exception {
		tocarResultado("ventania", 0);
		esperarTocando("Vento Norte");
		// Lyrics and cover arrive separately, so the test waits for both.
		Host.esperar(() -> pagina().getView().findViewById(R.id.letra_container).getVisibility() == View.VISIBLE
				&& ((ImageView) pagina().getView().findViewById(R.id.play_queue_item_capa)).getDrawable() != null);

		assertEquals("Os Ventanistas", texto(R.id.music_data_usuario));
		assertTrue(texto(R.id.letraView).startsWith("Vento norte na janela"));
		assertEquals("Os Ventanistas", tela.getMusica(0).getArtista().getNome());
		assertEquals("Ventania", tela.getMusica(0).getNomeAlbum());
		assertTrue(server.pedidos.contains("GET /nomeArtista?musica=Vento%20Norte"));
		// m3 is the id of the song played here.
		assertTrue(server.pedidos.contains("GET /imagens/musicas/m3-t200x200.png"));
		// While playing, the button shows the pause icon.
		assertEquals(R.drawable.ic_action_pause, iconePlayPause());
		// the first tab's list ("Para baixar": the downloadable songs) became the queue
		assertEquals(2, tela.getQuantidadeDeMusicas());
	}

	@Test
	public void controlesMudamOQueATelaEANotificacaoMostram() throws Exception {
		// Row 1 is the last of the two songs in the queue.
		tocarResultado("ventania", 1);
		esperarTocando("Batida Noturna");

		// With loop on, next from the last song wraps to the first: from index 1 back to index 0,
		// "Vento Norte".
		tela.findViewById(R.id.botao_proxima).performClick();
		esperarTocando("Vento Norte");
		tela.findViewById(R.id.botao_anterior).performClick();
		esperarTocando("Batida Noturna");
		tela.findViewById(R.id.botao_play_pause).performClick();
		// Pausing shows the play icon and changes the notification text.
		Host.esperar(() -> iconePlayPause() == R.drawable.ic_action_play && "Pausado na música Batida Noturna"
				.equals(String.valueOf(shadowOf(Host.player).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT))));
		assertEquals(EstadoDoPlayer.PAUSADO, Host.player.getEstado());

		CheckBox loop = (CheckBox) tela.findViewById(R.id.botao_loop);
		CheckBox shuffle = (CheckBox) tela.findViewById(R.id.botao_shuffle);
		// Loop starts checked, so one click turns it off.
		assertTrue(loop.isChecked());
		loop.performClick();
		shuffle.performClick();
		// Waits until the service holds the new loop and shuffle settings, not just the
		// checkboxes.
		Host.esperar(() -> !Host.player.getLoop() && Host.player.getShuffle());
		// with shuffle the screen still shows the song the player holds
		tela.findViewById(R.id.botao_play_pause).performClick();
		esperarTocando("Batida Noturna");
		assertFalse(loop.isChecked());
		assertTrue(shuffle.isChecked());
	}

	/** On a phone 320 dp wide each control shows whole, each image button its whole picture (the word it carries). */
	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void osSeteControlesCabemNumaTelaDe320dp() throws Exception {
		tocarResultado("ventania", 0);
		esperarTocando("Vento Norte");
		// At mdpi one dp is one pixel, so the window is 320 pixels wide.
		int largura = tela.getWindow().getDecorView().getWidth();
		assertEquals(320, largura);
		for (int id : new int[]{R.id.botao_anterior, R.id.botao_play_pause, R.id.botao_proxima, R.id.botao_loop,
				R.id.botao_shuffle, R.id.botao_lista, R.id.botao_download}) {
			View controle = tela.findViewById(id);
			int[] xy = new int[2];
			controle.getLocationInWindow(xy);
			// Each control must lie wholly inside the window.
			assertTrue(xy[0] >= 0 && xy[0] + controle.getWidth() <= largura);
			int larguraDoLayout = controle.getWidth();
			// Measured without limits, the control reports its natural width; the width it was
			// laid out with must be at least that, so nothing is cut.
			controle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			assertTrue(larguraDoLayout >= controle.getMeasuredWidth());
			if (controle instanceof ImageView) {
				// An image button's picture must fit its laid-out width.
				assertTrue(((ImageView) controle).getDrawable().getIntrinsicWidth() <= larguraDoLayout);
			}
		}
	}

	@Test
	public void tocarNaListaTocaAquelaMusica() throws Exception {
		tocarResultado("ventania", 0);
		esperarTocando("Vento Norte");
		// The list button shows the queue list.
		tela.findViewById(R.id.botao_lista).performClick();
		ListView lista = (ListView) tela.findViewById(R.id.lista_de_musicas_do_player);
		assertEquals(View.VISIBLE, lista.getVisibility());
		assertEquals(2, lista.getAdapter().getCount());
		// Row 1 is rendered through the adapter to read its title.
		View linha = lista.getAdapter().getView(1, null, lista);
		assertEquals("Batida Noturna", ((TextView) linha.findViewById(android.R.id.text1)).getText().toString());

		lista.performItemClick(linha, 1, 1);
		esperarTocando("Batida Noturna");
		assertNotNull(pagina());
		// The pager moves to the tapped song's index.
		assertEquals(1, ((CircularViewPager) tela.findViewById(R.id.pager_musicas)).getCurrentItem());
	}
}
