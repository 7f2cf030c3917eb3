/*
 * Loads the server's genre list, starts the first genre's screen through
 * IntentUtils.openGenreMusics from a bare activity, and checks the header and the song list. The
 * intent that activity started is taken from its shadow and launched as the genre screen. This
 * covers both the intent that is built and the screen it opens.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Genero;
import com.bravalin.service.rest.GenerosRequest;
import com.bravalin.util.IntentUtils;
import com.bravalin.util.RestTemplateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class ListaDeMusicasGeneroActivityTest {

	/** A genre of the server's list, opened as the home screen's genre tab opens it. */
	@Test
	public void mostraAsMusicasDoGeneroEmOrdemDeNome() throws Exception {
		Host.iniciar();
		Application app = RuntimeEnvironment.getApplication();
		GenerosRequest generos = new GenerosRequest(app, 0);
		// Called directly, the request needs its RestTemplate set by hand.
		generos.setRestTemplate(RestTemplateUtils.createRestTemplate(app));
		// The first genre in the server's list is expected to be MPB, as the header check below
		// shows.
		Genero mpb = generos.loadDataFromNetwork().get(0);
		// A bare activity is enough to start the genre screen's intent, and its shadow records it.
		Activity inicio = Robolectric.buildActivity(Activity.class).setup().get();
		new IntentUtils().openGenreMusics(inicio, mpb);

		ListaDeMusicasGeneroActivity tela = Host.abrir(ListaDeMusicasGeneroActivity.class, shadowOf(inicio).getNextStartedActivity()).get();
		Fragment genero = tela.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		assertEquals("MPB", ((TextView) genero.getView().findViewById(R.id.musica_nome)).getText().toString());
		// The count text reads "3 músicas" for the genre's three songs.
		assertEquals("3 músicas", ((TextView) genero.getView().findViewById(R.id.qtde_musicas)).getText().toString());
		ListView lista = (ListView) genero.getView().findViewById(R.id.listView);
		// Titles are expected in name order and are read with MinhasMusicasActivityTest's row
		// helper.
		assertEquals(Arrays.asList("Castelo de Areia", "Farol Aceso", "Maré de Setembro"), MinhasMusicasActivityTest.titulos(lista));
	}
}
