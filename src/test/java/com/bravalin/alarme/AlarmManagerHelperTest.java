/*
 * Robolectric tests for alarm scheduling. Each test saves AlarmModel rows through AlarmDAO,
 * triggers scheduling by a boot broadcast or a direct AlarmManagerHelper.setAlarms call, then
 * inspects the shadow AlarmManager's scheduled alarms. Setup shifts the default time zone so local
 * time is about noon. Teardown restores the zone and the locale, which the tests change globally.
 * The first test also fires the alarm and starts AlarmService with the resulting intent to check
 * that its ringtone plays.
 */
package com.bravalin.alarme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;

import com.bravalin.persistence.AlarmDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stub.Catalogo;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerHelperTest {

    /**
     * Milliseconds in one hour.
     */
    private static final long HORA = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone fusoDoSistema = TimeZone.getDefault();
    private final Locale idiomaDoSistema = Locale.getDefault();
    /**
     * Alarm tone shared by every saved alarm, parsed from the catalogue's first music entry.
     */
    private final Uri toque = Uri.parse(Catalogo.urlAudio(Catalogo.get().musicas.get(0)));
    private ShadowAlarmManager alarmManager;

    /** The device's clock runs on, so its time zone is set to make it about noon there: 10:00 has passed and 14:00 is ahead. */
    @Before
    public void servidorEMeioDia() throws Exception {
        Host.iniciar();
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // UTC time of day cut to the whole minute; for example, 09:30:45 UTC gives 9.5 hours, so
        // the offset is 2.5 hours and local time reads 12:00:45.
        long minutoDoDia = System.currentTimeMillis() % (24 * HORA) / 60000 * 60000;
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * HORA - minutoDoDia), "MeioDia"));
    }

    @After
    public void fuso() {
        TimeZone.setDefault(fusoDoSistema);
        Locale.setDefault(idiomaDoSistema);
    }

    @Test
    public void oBootArmaCadaAlarmeLigadoNaSuaHoraEODisparoTocaOToque() throws Exception {
        AlarmModel ligado = alarme(14, 0, true, true, 0, 1, 2, 3, 4, 5, 6);
        alarme(15, 0, true, false, 0, 1, 2, 3, 4, 5, 6);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Waits until at least one alarm appears before reading the list.
        Host.esperar(() -> !alarmManager.getScheduledAlarms().isEmpty());
        List<ShadowAlarmManager.ScheduledAlarm> agendados = alarmManager.getScheduledAlarms();
        // Only the enabled alarm is scheduled; the disabled 15:00 one is not.
        assertEquals(1, agendados.size());
        assertEquals(AlarmManager.RTC_WAKEUP, agendados.get(0).getType());
        // Trigger times are cut to whole seconds before being compared with today at 14:00.
        assertEquals(hoje(14, 0), agendados.get(0).getTriggerAtMs() / 1000 * 1000);

        alarmManager.fireAlarm(agendados.get(0));
        Intent disparo = Host.comandoPara(AlarmService.class);
        assertEquals(ligado.id, disparo.getLongExtra("id", -1));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        AlarmService service = Robolectric.buildService(AlarmService.class, disparo).create().startCommand(0, 1).get();
        assertTrue(ReflectionHelpers.<Ringtone>getField(service, "toque").isPlaying());
    }

    @Test
    public void semDiaRestanteNaSemanaSoOAlarmeSemanalVaiParaASemanaQueVem() throws Exception {
        // Calendar counts Sunday as 1, so this gives 0 for Sunday through 6 for Saturday, the day
        // numbering that setDayEnabled receives here.
        int hoje = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // at 12:00 an alarm for 12:00 has passed
        alarme(12, 0, false, true, hoje);
        AlarmModel semanal = alarme(12, 0, true, true, hoje);

        AlarmManagerHelper.setAlarms(app);
        List<ShadowAlarmManager.ScheduledAlarm> agendados = alarmManager.getScheduledAlarms();
        assertEquals(1, agendados.size());
        assertEquals(semanal.id, shadowOf(agendados.get(0).operation).getSavedIntent().getLongExtra("id", -1));
        // The weekly alarm moves to the same day next week: today at 12:00 plus seven days.
        assertEquals(hoje(12, 0) + 7 * 24 * HORA, agendados.get(0).getTriggerAtMs() / 1000 * 1000);
    }

    @Test
    public void numaSemanaQueComecaNaSegundaCadaAlarmeVemNosProximosSeteDias() throws Exception {
        // In the French locale the week starts on Monday, so day 0 and day 1 must still land
        // within the coming seven days rather than past the week's end.
        Locale.setDefault(Locale.FRANCE);
        alarme(14, 0, true, true, 0);
        alarme(14, 0, true, true, 1);

        AlarmManagerHelper.setAlarms(app);
        assertEquals(2, alarmManager.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm agendado : alarmManager.getScheduledAlarms()) {
            long falta = agendado.getTriggerAtMs() - System.currentTimeMillis();
            // Each trigger must be strictly in the future and at most seven days away.
            assertTrue(falta > 0 && falta <= 7 * 24 * HORA);
        }
    }

    /**
     * Today at the given hour and minute, in the default time zone set by the setup.
     */
    private static long hoje(int hora, int minuto) {
        Calendar calendario = Calendar.getInstance();
        calendario.set(Calendar.HOUR_OF_DAY, hora);
        calendario.set(Calendar.MINUTE, minuto);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);
        return calendario.getTimeInMillis();
    }

    /**
     * Saves an alarm for the given time and days; the tests compare its id with the id extra of
     * scheduled intents.
     */
    private AlarmModel alarme(int hora, int minuto, boolean semanal, boolean ligado, int... dias) {
        AlarmModel alarme = new AlarmModel();
        alarme.name = "Alarme " + hora;
        alarme.hour = hora;
        alarme.minute = minuto;
        for (int dia : dias) {
            alarme.setDayEnabled(dia, true);
        }
        alarme.repeatWeekly = semanal;
        alarme.tone = toque;
        alarme.enabled = ligado;
        new AlarmDAO().saveAlarm(alarme);
        return alarme;
    }
}
