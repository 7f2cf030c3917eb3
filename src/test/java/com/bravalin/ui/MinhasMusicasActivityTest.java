package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.service.ConfiguracoesService;
import com.bravalin.service.player.OperacaoDoPlayer;
import com.bravalin.service.player.PlayerService;
import com.bravalin.ui.fragment.MinhasMusicasFragment;
import com.bravalin.ui.fragment.TelaAlbumFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

	private ActivityController<MinhasMusicasActivity> controller;

	@Before
	public void abrir() throws Exception {
		Host.iniciar();
		guardar("m3", "Vento Norte", "Rock");
		guardar("m5", "Batida Noturna", "Hip Hop");
		new ConfiguracoesService(RuntimeEnvironment.getApplication()).markHelpRingtoneShown();
		TrendsActivity inicio = Host.abrir(TrendsActivity.class).get();
		inicio.findViewById(R.id.menuMinhasMusicas).performClick();
		controller = Host.abrir(MinhasMusicasActivity.class, shadowOf(inicio).getNextStartedActivity());
	}

	static void guardar(String id, String nome, String genero) {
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
		assertEquals(Arrays.asList("Os Ventanistas"), titulos(aba(0)));
		assertEquals(Arrays.asList("Ventania"), titulos(aba(1)));
		assertEquals(Arrays.asList("Batida Noturna", "Vento Norte"), titulos(aba(2)));
		assertEquals(Arrays.asList("Rock", "Hip Hop"), titulos(aba(3)));
		assertEquals(Arrays.asList("Rock", "1 músicas"), textos(aba(3), 0));

		shadowOf(aba(1)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment album = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		assertTrue(album instanceof TelaAlbumFragment);
		assertEquals("Ventania", ((TextView) album.getView().findViewById(R.id.musica_nome)).getText().toString());
		assertEquals("2 músicas", ((TextView) album.getView().findViewById(R.id.qtde_musicas)).getText().toString());
		ListView lista = (ListView) album.getView().findViewById(R.id.listView);
		assertEquals(Arrays.asList("Batida Noturna", "Vento Norte"), titulos(lista));

		shadowOf(lista).performItemClick(1);
		Intent tocar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (tocar.getParcelableExtra("OPERACAO") != OperacaoDoPlayer.TROCAR_LISTA_DE_MUSICAS) {
			tocar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), tocar.getComponent());
		ListaDeMusicasComIndiceInicial lista2 = (ListaDeMusicasComIndiceInicial) tocar.getSerializableExtra("ARGUMENTO");
		assertEquals(1, lista2.indiceInicial);
		assertEquals("Vento Norte", lista2.musicas.get(1).getNome());
		assertEquals(PlayerActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void abasSeRefazemQuandoBaixaEDesligamOsReceptores() throws Exception {
		aba(3);
		guardar("m1", "Maré de Setembro", "MPB");
		controller.get().sendBroadcast(new Intent("BAIXOU_MUSICAS"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Os Ventanistas", "3 músicas"), textos(aba(0), 0));
		assertEquals(Arrays.asList("Batida Noturna", "Maré de Setembro", "Vento Norte"), titulos(aba(2)));
		assertEquals(Arrays.asList("Rock", "Hip Hop", "MPB"), titulos(aba(3)));

		controller.pause().stop().destroy();
		for (Object receptor : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertTrue(!((org.robolectric.shadows.ShadowApplication.Wrapper) receptor).getIntentFilter().hasAction("BAIXOU_MUSICAS"));
		}
	}

	private ListView aba(int posicao) {
		MinhasMusicasFragment minhasMusicas = (MinhasMusicasFragment) controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.fragment_holder);
		ViewPager pager = (ViewPager) minhasMusicas.getView().findViewById(R.id.pager);
		pager.setCurrentItem(posicao);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment pagina = ((FragmentPagerAdapter) pager.getAdapter()).getItem(posicao);
		return (ListView) pagina.getView().findViewById(android.R.id.list);
	}

	/** The first text of each row of the list. */
	static List<String> titulos(ListView lista) {
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			titulos.add(textos(lista, i).get(0));
		}
		return titulos;
	}

	/** The texts a row of the list shows. */
	static List<String> textos(ListView lista, int linha) {
		return Host.textos(lista.getAdapter().getView(linha, null, lista), false);
	}
}
