/*
 * Checks that the offline songs screen lists a song stored through MusicaDAO whose file sits in
 * the old "mp3s" folder of external storage, and that opening the screen moves the file's bytes to
 * ".mp3s/m1.mp3" and deletes the old file.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.widget.ListView;

import com.bravalin.R;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.Musica;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class MusicasOfflineActivityTest {

	/** A song stored by an older version, in the old "mp3s" folder, is listed and moved to ".mp3s". */
	@Test
	public void listaAsGuardadasEMoveOsArquivosAntigos() throws Exception {
		Host.iniciar();
		// External storage is marked mounted before anything touches it, so the file writes below
		// and the screen's move work on the shadow storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Musica musica = new Musica();
		musica.setId("m1");
		musica.setNome("Maré de Setembro");
		musica.setArtista(new Artista());
		// Saved under id "m1", which is also the old file's name.
		new MusicaDAO().saveMusica(RuntimeEnvironment.getApplication(), musica);
		File antigo = new File(Environment.getExternalStorageDirectory(), "mp3s/m1.mp3");
		antigo.getParentFile().mkdirs();
		// Three known bytes let the test prove the moved file kept its contents rather than just
		// its name.
		Files.write(antigo.toPath(), new byte[]{1, 2, 3});

		MusicasOfflineActivity tela = Host.abrir(MusicasOfflineActivity.class).get();
		ListView lista = ((ListaDeMusicasFragment) tela.getSupportFragmentManager()
				.findFragmentById(R.id.lista_de_musicas_fragment)).getListView();
		assertEquals(Arrays.asList("Maré de Setembro"), MinhasMusicasActivityTest.titulos(lista));
		File novo = new File(Environment.getExternalStorageDirectory(), ".mp3s/m1.mp3");
		// The bytes are compared as their printed form, "[1, 2, 3]".
		assertEquals("[1, 2, 3]", Arrays.toString(Files.readAllBytes(novo.toPath())));
		assertFalse(antigo.exists());
	}
}
