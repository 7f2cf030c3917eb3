/*
 * Drives the side menu of the home screen through its menuDrawer: it is opened from the action
 * bar's home item, closed with back, and each entry starts its own screen. Before each test a
 * fresh host is started and the home screen opened. The drawer slides on the main looper, so
 * animar advances the clock after each open or close before the drawer's state is read.
 */
package com.bravalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravalin.R;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class BaseComMenuActivityTest {

    private TrendsActivity activity;

    @Before
    public void telaInicial() throws Exception {
        Host.iniciar();
        activity = Host.abrir(TrendsActivity.class).get();
    }

    @Test
    public void oBotaoDoTopoAbreOMenuEVoltarOFecha() {
        // clickMenuItem returns true only if the activity handled the home item.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        animar();
        assertEquals(MenuDrawer.STATE_OPEN, activity.menuDrawer.getDrawerState());
        // The open menu must show the history entry's label.
        assertTrue(Host.textos(activity.menuDrawer.getMenuView(), true).contains(activity.getString(R.string.menu_historico)));

        // The first back press only closes the open drawer. The second, with the drawer closed,
        // finishes the activity.
        activity.onBackPressed();
        animar();
        assertEquals(MenuDrawer.STATE_CLOSED, activity.menuDrawer.getDrawerState());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void cadaItemAbreSuaTela() {
        assertItemAbre(R.id.menuMinhasMusicas, MinhasMusicasActivity.class);
        assertItemAbre(R.id.menuMinhasPlaylists, PlaylistsDoBravalinActivity.class);
        assertItemAbre(R.id.menuHistorico, HistoricoDeMusicasActivity.class);
        assertItemAbre(R.id.menuLoja, LojaDeMusicasActivity.class);

        // the item of the screen itself only closes the menu
        activity.menuDrawer.openMenu(false);
        item(R.id.menuTendencias).performClick();
        animar();
        // No intent is queued, and once the clock runs the drawer is closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(MenuDrawer.STATE_CLOSED, activity.menuDrawer.getDrawerState());

        // The search action is checked last, with the drawer closed again.
        assertItemAbre(R.id.menu_buscar, NovaBuscaDeMusicasActivity.class);
    }

    @Test
    public void asPlaylistsSoNoBrasil() {
        assertEquals(View.GONE, item(R.id.menuMinhasPlaylists).getVisibility());
        assertEquals(View.VISIBLE, item(R.id.menuLoja).getVisibility());
    }

    private View item(int id) {
        return activity.menuDrawer.getMenuView().findViewById(id);
    }

    /**
     * Visibility is checked first, so a click on a hidden item cannot pass for a working entry.
     */
    private void assertItemAbre(int id, Class<? extends Activity> tela) {
        assertEquals(View.VISIBLE, item(id).getVisibility());
        item(id).performClick();
        assertAbre(tela);
    }

    /** The screen the activity started is the given one, and it opens. */
    private void assertAbre(Class<? extends Activity> tela) {
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the latest click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        // The intent is then used to launch the screen, which shows it can be created and
        // displayed.
        assertTrue(Host.abrir(tela, intent).get().getWindow().getDecorView().isShown());
    }

    /** The drawer slides with the clock. */
    private static void animar() {
        // Two seconds of main-looper time let the slide reach its end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
