/*
 * Checks the history of played songs, which setup seeds by actually playing a song. tocar searches
 * the server, hands the results to the player through IntentUtils, and waits until the player
 * reports playing, all before any screen opens. One test reaches the history screen from the home
 * screen's side menu. The other lets the home screen open the ringtone help and closes it.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.service.ConfiguracoesService;
import com.bravalin.service.player.EstadoDoPlayer;
import com.bravalin.service.rest.BuscaDeMusicasRequest;
import com.bravalin.ui.fragment.ListaDeMusicasFragment;
import com.bravalin.util.IntentUtils;
import com.bravalin.util.RestTemplateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stub.Host;

/**
 * What was played: the history screen from the side menu, and the ringtone help the home screen
 * opens once there is history.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoricoDeMusicasActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The player plays "Vento Norte", as found by the server's search. */
	@Before
	public void tocar() throws Exception {
		Host.iniciar();
		BuscaDeMusicasRequest busca = new BuscaDeMusicasRequest(app, "Vento Norte", 0);
		// The request is called directly rather than through a service, so its RestTemplate must
		// be set before loadDataFromNetwork.
		busca.setRestTemplate(RestTemplateUtils.createRestTemplate(app));
		new IntentUtils().playMusics(app, new ArrayList<Musica>(busca.loadDataFromNetwork()));
		// The wait keeps the tests from opening screens before the player has started the song.
		Host.esperar(() -> Host.player.getEstado() == EstadoDoPlayer.TOCANDO);
	}

	@Test
	public void oMenuLateralAbreOHistoricoComOQueTocou() throws Exception {
		// the ringtone help, shown once, is not what this opens
		new ConfiguracoesService(app).markHelpRingtoneShown();
		TrendsActivity inicio = Host.abrir(TrendsActivity.class).get();
		inicio.findViewById(R.id.menuHistorico).performClick();
		// The menu click only queues an intent; the history screen is launched from it here.
		Intent aberta = shadowOf(inicio).getNextStartedActivity();
		HistoricoDeMusicasActivity historico = Host.abrir(HistoricoDeMusicasActivity.class, aberta).get();
		ListView lista = (ListView) ((ListaDeMusicasFragment) historico.getSupportFragmentManager()
				.findFragmentById(R.id.lista_de_musicas_fragment)).getListView();
		// Exactly one row: the single song played in tocar.
		assertEquals(1, lista.getAdapter().getCount());
		assertTrue(Host.textos(lista.getAdapter().getView(0, null, lista), false).contains("Vento Norte"));
	}

	@Test
	public void aInicialAbreAAjudaDoToqueUmaVez() throws Exception {
		final TrendsActivity inicio = Host.abrir(TrendsActivity.class).get();
		final Intent[] aberta = new Intent[1];
		// The assignment inside the condition keeps the intent, because getNextStartedActivity
		// removes it from the queue and a second call would not return it.
		Host.esperar(() -> (aberta[0] = shadowOf(inicio).getNextStartedActivity()) != null);
		assertEquals(HelpRingtoneActivity.class.getName(), aberta[0].getComponent().getClassName());

		HelpRingtoneActivity ajuda = Host.abrir(HelpRingtoneActivity.class, aberta[0]).get();
		// Once the help has opened, the setting reports it as shown.
		assertTrue(new ConfiguracoesService(app).isHelpRingtone());
		ajuda.findViewById(R.id.botao_ok).performClick();
		assertTrue(ajuda.isFinishing());
	}
}
