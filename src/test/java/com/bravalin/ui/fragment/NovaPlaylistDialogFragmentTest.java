/*
 * Robolectric tests, run with Brazilian Portuguese resources, of the dialog that saves a playlist
 * under a new name from MusicasDaPlaylistDoBravalinActivity's save menu. The @Before opens the
 * playlist screen, clicks the menu item and waits for the NOVA_PLAYLIST fragment. salvar then
 * types the name, submits, checks the progress dialog, waits for the result toast, and checks that
 * both the progress dialog and the fragment are gone. Tests then check the toast text and either
 * the new grid entry or the refused request.
 */
package com.bravalin.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.ui.MusicasDaPlaylistDoBravalinActivity;
import com.bravalin.ui.MusicasDaPlaylistDoBravalinActivityTest;
import com.bravalin.ui.PlaylistsDoBravalinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.Host;
import stub.StandInServer;

/**
 * The pt-BR qualifier picks the Portuguese strings that the literal toast texts below are compared
 * with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class NovaPlaylistDialogFragmentTest {

	private StandInServer server;
	private MusicasDaPlaylistDoBravalinActivity lista;

	@Before
	public void abrirDialogo() throws Exception {
		// Kept so a test can check which requests the server received.
		server = Host.iniciar();
		lista = MusicasDaPlaylistDoBravalinActivityTest.abrir("Para Correr", false);
		// clickMenuItem returns false when the menu has no such item, so this also proves the save
		// entry exists.
		assertTrue(shadowOf(lista).clickMenuItem(R.id.menu_salvar_playlist));
		// The dialog fragment appears asynchronously; every test waits for it here before looking
		// it up by tag.
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return lista.getSupportFragmentManager().findFragmentByTag("NOVA_PLAYLIST") != null;
			}
		});
	}

	/** Types the name, taps save and waits for the host to report the result. */
	private void salvar(String nome) throws Exception {
		Dialog dialogo = ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("NOVA_PLAYLIST")).getDialog();
		((EditText) dialogo.findViewById(R.id.nomeNovaPlaylist)).setText(nome);
		dialogo.findViewById(R.id.botaoSalvar).performClick();
		// The progress dialog must already be up right after the click; the toast then marks the
		// end of the request.
		assertTrue(lista.getProgressDialog().isShowing());
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertFalse(lista.getProgressDialog().isShowing());
		assertNull(lista.getSupportFragmentManager().findFragmentByTag("NOVA_PLAYLIST"));
	}

	@Test
	public void salvarFechaODialogoEANovaPlaylistApareceNaGrade() throws Exception {
		salvar("Treino de Sábado");
		assertEquals("Playlist salva", ShadowToast.getTextOfLatestToast());

		lista.findViewById(R.id.menuMinhasPlaylists).performClick();
		PlaylistsDoBravalinActivity playlists = Host.abrir(PlaylistsDoBravalinActivity.class, shadowOf(lista).getNextStartedActivity()).get();
		final GridView grade = (GridView) playlists.findViewById(R.id.playlistGrid);
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return grade.getAdapter().getCount() > 0;
			}
		});
		// The saved playlist is expected as the grid's last cell, built from the adapter; its name
		// is in the view with id nomeArtista.
		int ultima = grade.getAdapter().getCount() - 1;
		assertEquals("Treino de Sábado", ((TextView) grade.getAdapter().getView(ultima, null, grade).findViewById(R.id.nomeArtista)).getText().toString());
	}

	@Test
	public void semNomeOServidorRecusaEAFalhaEInformada() throws Exception {
		// An empty name still goes out as POST /salvePlaylist, and the failure toast comes from
		// the server's refusal.
		salvar("");
		assertEquals("Não foi possível salvar a playlist", ShadowToast.getTextOfLatestToast());
		assertTrue(server.pedidos.contains("POST /salvePlaylist"));
	}
}
