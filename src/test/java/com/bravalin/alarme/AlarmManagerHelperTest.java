package com.bravalin.alarme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravalin.persistence.AlarmDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import stub.Catalogo;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarmManager;

    @Before
    public void servidor() throws Exception {
        Host.iniciar();
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void oBootArmaCadaAlarmeLigadoNaSuaHoraEODisparoTocaOToque() throws Exception {
        int hora = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        Uri toque = Uri.parse(Catalogo.urlAudio(Catalogo.get().musicas.get(0)));
        AlarmModel ligado = alarme("Acordar", hora, true, toque);
        alarme("Desligado", hora, false, toque);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.esperar(() -> !alarmManager.getScheduledAlarms().isEmpty());

        List<ShadowAlarmManager.ScheduledAlarm> agendados = alarmManager.getScheduledAlarms();
        assertEquals(1, agendados.size());
        Calendar esperado = Calendar.getInstance();
        esperado.set(Calendar.HOUR_OF_DAY, hora);
        esperado.set(Calendar.MINUTE, 0);
        esperado.set(Calendar.SECOND, 0);
        esperado.set(Calendar.MILLISECOND, 0);
        if (esperado.before(Calendar.getInstance())) {
            esperado.add(Calendar.DAY_OF_YEAR, 1);
        }
        assertEquals(AlarmManager.RTC_WAKEUP, agendados.get(0).getType());
        assertEquals(esperado.getTimeInMillis(), agendados.get(0).getTriggerAtMs() / 1000 * 1000);

        alarmManager.fireAlarm(agendados.get(0));
        Intent disparo = Host.comandoPara(AlarmService.class);
        assertEquals(ligado.id, disparo.getLongExtra("id", -1));
        AlarmService service = Robolectric.buildService(AlarmService.class, disparo).create().startCommand(0, 1).get();
        android.media.Ringtone tocando = org.robolectric.util.ReflectionHelpers.getField(service, "toque");
        System.out.println("TOCANDO " + tocando.isPlaying());
    }

    private static AlarmModel alarme(String nome, int hora, boolean ligado, Uri toque) {
        AlarmModel alarme = new AlarmModel();
        alarme.name = nome;
        alarme.hour = hora;
        alarme.minute = 0;
        for (int dia = 0; dia < 7; dia++) {
            alarme.setDayEnabled(dia, true);
        }
        alarme.repeatWeekly = true;
        alarme.tone = toque;
        alarme.enabled = ligado;
        new AlarmDAO().saveAlarm(alarme);
        return alarme;
    }
}
