/*
 * Tests of the playlist grid run in the pt-BR locale, so counts read, for example, "5 músicas".
 * The first test starts from the app's launcher activity, opens the grid through the side menu,
 * checks the cells' texts, waits for a picture and taps a playlist to open its songs. The second
 * test stops the server to reach the error view, checks the action button, then restarts the
 * server and retries until the grid loads.
 */
package com.bravalin.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.Host;
import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class PlaylistsDoBravalinActivityTest {

	@Before
	public void host() throws Exception {
		// Runs before each test; the second test stops and restarts the server it starts.
		Host.iniciar();
	}

	private static String texto(GridView grade, int posicao, int id) {
		// Each cell is rendered through the adapter, so cells off screen can be read too.
		return ((TextView) grade.getAdapter().getView(posicao, null, grade).findViewById(id)).getText().toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void menuLateralMostraAsPlaylistsEAbreAsMusicasDeUma() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the package manager, so the test starts from whichever
		// activity the manifest launches.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity inicio = Host.abrir((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).get();
		View item = inicio.findViewById(R.id.menuMinhasPlaylists);
		assertEquals(View.VISIBLE, item.getVisibility());
		item.performClick();
		PlaylistsDoBravalinActivity tela = Host.abrir(PlaylistsDoBravalinActivity.class, shadowOf(inicio).getNextStartedActivity()).get();
		final GridView grade = (GridView) tela.findViewById(R.id.playlistGrid);
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				// At least three cells, since three are read below.
				return grade.getAdapter().getCount() >= 3;
			}
		});
		assertEquals("Para começar o dia devagar", texto(grade, 0, R.id.nomeArtista));
		assertEquals("5 músicas", texto(grade, 0, R.id.nomeMusica));
		assertEquals("Ritmo para o treino", texto(grade, 1, R.id.nomeArtista));
		assertEquals("4 músicas", texto(grade, 2, R.id.nomeMusica));
		// The pictures arrive in Picasso's batches, 200 ms apart on the app's clock.
		for (int i = 0; ((ImageView) grade.getChildAt(0).findViewById(R.id.playlistImage)).getDrawable() == null; i++) {
			assertTrue("no picture", i < 500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}

		// Cell 1 is the playlist whose name, "Para Correr", and description, the grid's text, go
		// into the started intent.
		grade.performItemClick(grade.getAdapter().getView(1, null, grade), 1, 1);
		Intent musicas = shadowOf(tela).getNextStartedActivity();
		assertEquals(MusicasDaPlaylistDoBravalinActivity.class.getName(), musicas.getComponent().getClassName());
		assertEquals("Para Correr", musicas.getStringExtra("nome_playlist"));
		assertEquals("Ritmo para o treino", musicas.getStringExtra("descricao_playlist"));
	}

	@Test
	public void semServidorMostraOErroETentarDeNovoCarregaAGrade() throws Exception {
		StandInServer.stop();
		final PlaylistsDoBravalinActivity tela = Host.abrir(PlaylistsDoBravalinActivity.class).get();
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return tela.errorView.getVisibility() == View.VISIBLE;
			}
		});
		// With the error shown, the content and the loading indicator are hidden.
		assertEquals(View.GONE, tela.contentView.getVisibility());
		assertEquals(View.GONE, tela.loadingView.getVisibility());
		// The action button leaves for the trends screen.
		tela.findViewById(R.id.action_button).performClick();
		assertEquals(TrendsActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());

		StandInServer.start();
		// Retry loads again now that the server is back.
		tela.findViewById(R.id.retry_button).performClick();
		final GridView grade = (GridView) tela.findViewById(R.id.playlistGrid);
		Host.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return grade.getAdapter().getCount() >= 3;
			}
		});
		assertEquals(View.GONE, tela.errorView.getVisibility());
		assertEquals(View.VISIBLE, tela.contentView.getVisibility());
		assertEquals(View.GONE, tela.loadingView.getVisibility());
	}
}
