/*
 * Stores two songs of one artist and album in the database, opens My music from the home screen's
 * side menu, and checks the tabs of MinhasMusicasFragment and the screens their rows open. aba
 * switches the pager and returns a tab's list after the main looper runs. titulos and textos read
 * row texts through Host.textos, and telaAberta checks the fragment placed in fragment_holder.
 * titulos and textos are static and also used by other test classes.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.Musica;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.service.ConfiguracoesService;
import com.bravalin.ui.fragment.MinhasMusicasFragment;
import com.bravalin.ui.fragment.TelaAlbumFragment;
import com.bravalin.ui.fragment.TelaArtistaFragment;
import com.bravalin.ui.fragment.TelaGenerosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.Host;

/**
 * My music: the stored songs grouped into the artist, album, song and genre tabs, the album screen
 * playing its songs, and the tabs following the downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MinhasMusicasActivityTest {

	/**
	 * Kept as a controller rather than just the activity, so a test can pause, stop and destroy
	 * the screen.
	 */
	private ActivityController<MinhasMusicasActivity> controller;

	@Before
	public void abrir() throws Exception {
		Host.iniciar();
		guardar("m3", "Vento Norte", "Rock");
		guardar("m5", "Batida Noturna", "Hip Hop");
		// Marks the ringtone help as already shown before the home screen opens, so the intent
		// read after the menu click is the one for My music.
		new ConfiguracoesService(RuntimeEnvironment.getApplication()).markHelpRingtoneShown();
		TrendsActivity inicio = Host.abrir(TrendsActivity.class).get();
		inicio.findViewById(R.id.menuMinhasMusicas).performClick();
		controller = Host.abrir(MinhasMusicasActivity.class, shadowOf(inicio).getNextStartedActivity());
	}

	/**
	 * Saves a song under the given id, name and genre, always with artist "Os Ventanistas" and
	 * album "Ventania". Every stored song therefore shares one artist and one album, and the tabs
	 * group them together.
	 */
	private static void guardar(String id, String nome, String genero) {
		Musica musica = new Musica();
		musica.setId(id);
		musica.setNome(nome);
		Artista artista = new Artista();
		artista.setNome("Os Ventanistas");
		musica.setArtista(artista);
		musica.setNomeAlbum("Ventania");
		musica.setGenero(genero);
		musica.setCaminhoMusica("file:///sdcard/.mp3s/" + id + ".sgz");
		new MusicaDAO().saveMusica(RuntimeEnvironment.getApplication(), musica);
	}

	@Test
	public void abasMostramAsMusicasGuardadasEOAlbumTocaAsSuas() throws Exception {
		// Tab 0 lists artists, 1 albums, 2 songs and 3 genres. The two songs share one artist and
		// one album, so each of those tabs has a single row.
		assertEquals(Arrays.asList("Os Ventanistas"), titulos(aba(0)));
		assertEquals(Arrays.asList("Ventania"), titulos(aba(1)));
		// Songs are listed by name, so Batida Noturna comes before Vento Norte even though it was
		// stored second.
		assertEquals(Arrays.asList("Batida Noturna", "Vento Norte"), titulos(aba(2)));
		// Genres come out as Rock then Hip Hop, which is not name order.
		assertEquals(Arrays.asList("Rock", "Hip Hop"), titulos(aba(3)));
		// A genre row shows its name and then its song count. Each genre here has one song, and
		// the count text keeps the plural form.
		assertEquals(Arrays.asList("Rock", "1 músicas"), textos(aba(3), 0));

		shadowOf(aba(1)).performItemClick(0);
		// Runs the posted fragment transaction so the album screen is in place before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		View album = telaAberta(TelaAlbumFragment.class, "Ventania");
		assertEquals("2 músicas", ((TextView) album.findViewById(R.id.qtde_musicas)).getText().toString());
		ListView lista = (ListView) album.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Batida Noturna", "Vento Norte"), titulos(lista));

		// Row 1 is Vento Norte. The click starts the player screen and queues both of the album's
		// songs, with Vento Norte as the current one.
		shadowOf(lista).performItemClick(1);
		assertEquals(PlayerActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		Host.esperar(() -> Host.player.getTamanhoLista() == 2 && Host.player.getMusicaAtual() != null
				&& Host.player.getMusicaAtual().getNome().equals("Vento Norte"));
	}

	@Test
	public void artistaEGeneroAbremSuasTelasEOBotaoBuscaOArtista() throws Exception {
		shadowOf(aba(0)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		View artista = telaAberta(TelaArtistaFragment.class, "Os Ventanistas");
		assertEquals(Arrays.asList("Batida Noturna", "Vento Norte"), titulos((ListView) artista.findViewById(R.id.listView)));
		artista.findViewById(R.id.artist).performClick();
		Intent busca = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(NovaBuscaDeMusicasActivity.class.getName(), busca.getComponent().getClassName());
		assertEquals("Os Ventanistas", busca.getStringExtra("PARAMETRO_QUERY"));

		// Pops the artist screen so the tabs are back in fragment_holder before aba is used again.
		controller.get().getSupportFragmentManager().popBackStackImmediate();
		shadowOf(aba(3)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Vento Norte"), titulos((ListView) telaAberta(TelaGenerosFragment.class, "Rock").findViewById(R.id.listView)));
	}

	/** The view of the screen trocarFragment put in place, which shows that title. */
	private View telaAberta(Class<? extends Fragment> classe, String titulo) {
		Fragment tela = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		// The class is compared exactly, so a subclass of the expected screen fails.
		assertEquals(classe, tela.getClass());
		assertEquals(titulo, ((TextView) tela.getView().findViewById(R.id.musica_nome)).getText().toString());
		return tela.getView();
	}

	@Test
	public void abasSeRefazemQuandoBaixaOuLeEDesligamOsReceptores() throws Exception {
		// Opens the genre tab before the new song is stored, so the later check sees an existing
		// tab refreshed.
		aba(3);
		guardar("m1", "Maré de Setembro", "MPB");
		// The BAIXOU_MUSICAS broadcast, delivered when the main looper idles, makes the tabs
		// reload from the database.
		controller.get().sendBroadcast(new Intent("BAIXOU_MUSICAS"));
		shadowOf(Looper.getMainLooper()).idle();
		// The one artist now has three songs: the two from setup plus Maré de Setembro.
		assertEquals(Arrays.asList("Os Ventanistas", "3 músicas"), textos(aba(0), 0));
		assertEquals(Arrays.asList("Batida Noturna", "Maré de Setembro", "Vento Norte"), titulos(aba(2)));
		// MPB appears after the genres that were already listed.
		assertEquals(Arrays.asList("Rock", "Hip Hop", "MPB"), titulos(aba(3)));
		controller.get().sendBroadcast(new Intent("LEU_MUSICAS"));
		shadowOf(Looper.getMainLooper()).idle();
		// After LEU_MUSICAS the loading container is hidden.
		assertEquals(View.GONE, controller.get().findViewById(R.id.container_carregando).getVisibility());

		controller.pause().stop().destroy();
		// After destroy, no receiver still registered on the application may listen for
		// BAIXOU_MUSICAS.
		for (ShadowApplication.Wrapper receptor : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(receptor.getIntentFilter().hasAction("BAIXOU_MUSICAS"));
		}
	}

	private ListView aba(int posicao) {
		MinhasMusicasFragment minhasMusicas = (MinhasMusicasFragment) controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.fragment_holder);
		ViewPager pager = (ViewPager) minhasMusicas.getView().findViewById(R.id.pager);
		// setCurrentItem followed by an idle lets the pager create the page's fragment and view
		// before they are looked up.
		pager.setCurrentItem(posicao);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment pagina = ((FragmentPagerAdapter) pager.getAdapter()).getItem(posicao);
		// The page's list has the platform's list id.
		return (ListView) pagina.getView().findViewById(android.R.id.list);
	}

	/** The first text of each row of the list. */
	static List<String> titulos(ListView lista) {
		// Holds one entry per adapter row, each the first text that row shows. An empty adapter
		// gives an empty list.
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			titulos.add(textos(lista, i).get(0));
		}
		return titulos;
	}

	/** The texts a row of the list shows. */
	static List<String> textos(ListView lista, int linha) {
		// Builds the row's view fresh, with no view to reuse, and collects its texts with the
		// second argument false.
		return Host.textos(lista.getAdapter().getView(linha, null, lista), false);
	}
}
