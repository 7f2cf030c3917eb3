/*
 * Schedules the next ring of each stored alarm with the system AlarmManager, and can be registered
 * as a receiver so that any broadcast it gets reschedules everything. setAlarms first cancels the
 * PendingIntents already registered for enabled alarms, then for each enabled alarm picks the
 * nearest enabled weekday from now and registers an exact wake-up for it. createPendingIntent is
 * shared by scheduling and cancelling, so both build the same intent and request code, which is
 * what lets a cancel match the registration.
 */
package com.bravalin.alarme;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bravalin.persistence.AlarmDAO;

import java.util.Calendar;
import java.util.List;

public class AlarmManagerHelper extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every received broadcast rebuilds the whole schedule from the stored alarms.
		setAlarms(context);
	}

	public static void setAlarms(Context context) {

		// Cancelling first means each alarm ends up with at most one pending registration after
		// this run.
		cancelAlarms(context);

		AlarmDAO dao = new AlarmDAO();
		List<AlarmModel> alarms = dao.getAlarms();

		for (AlarmModel alarme : alarms) {

			if (alarme.enabled) {

				PendingIntent pendingIntent = createPendingIntent(context,
						alarme);

				Calendar calendar = Calendar.getInstance();
				// With Sunday as first day, set(DAY_OF_WEEK, i) below resolves within the
				// Sunday-to-Saturday week, matching the 1..7 numbering compared against today.
				calendar.setFirstDayOfWeek(Calendar.SUNDAY);
				calendar.set(Calendar.HOUR_OF_DAY, alarme.hour);
				calendar.set(Calendar.MINUTE, alarme.minute);
				calendar.set(Calendar.SECOND, 0);

				int diaDeHojeNumero = Calendar.getInstance().get(
						Calendar.DAY_OF_WEEK); // 1 - domingo, 2 - segunda, 3 -
												// terça... 7 - sábado
				int horaAtual = Calendar.getInstance()
						.get(Calendar.HOUR_OF_DAY);
				int minutoAtual = Calendar.getInstance().get(Calendar.MINUTE);
				boolean agendou = false;
				// i runs over Calendar day numbers, while the day flags are indexed from 0, hence
				// i - 1. Today counts only if the alarm time is still ahead. Example: today is
				// Wednesday (4) at 10:30 and the alarm is 10:30 on Wednesday and Friday. Wednesday
				// is skipped because 30 <= 30, so Friday (6) is scheduled.
				for (int i = 1; i <= 7; i++) {
					if (alarme.isDayEnabled(i - 1)
							&& i >= diaDeHojeNumero
							&& !(i == diaDeHojeNumero && (alarme.hour < horaAtual))
							&& !(i == diaDeHojeNumero
									&& alarme.hour == horaAtual && alarme.minute <= minutoAtual)) {

						calendar.set(Calendar.DAY_OF_WEEK, i);

						scheduleAlarm(context, calendar, pendingIntent);
						agendou = true;
						break;
					}
				}
				// This branch only runs for repeating alarms. A one-off alarm whose days have all
				// passed this week is left unscheduled.
				if (!agendou) { // nenhum dia restante nesta semana...
								// agendar para a semana que vem
					for (int i = 1; i <= 7; i++) {
						if (alarme.isDayEnabled(i - 1) && i <= diaDeHojeNumero
								&& alarme.repeatWeekly) {

							calendar.set(Calendar.DAY_OF_WEEK, i);
							// The earliest enabled day up to today is chosen and pushed one week
							// ahead. For example, on Friday with only Monday enabled, this gives
							// next week's Monday.
							calendar.add(Calendar.WEEK_OF_YEAR, 1);
							scheduleAlarm(context, calendar, pendingIntent);

							break;
						}
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private static void scheduleAlarm(Context context, Calendar calendar,
			PendingIntent pendingIntent) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// From API 19, set() may be delivered inexactly, so setExact keeps the alarm on the
		// minute. RTC_WAKEUP uses wall-clock time and wakes the device.
		if (Build.VERSION.SDK_INT >= 19) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), pendingIntent);
		} else
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), pendingIntent);
	}

	/**
	 * This looks up the same alarm list and rebuilds the same PendingIntents as setAlarms, so
	 * AlarmManager can match and drop them.
	 */
	public static void cancelAlarms(Context context) {
		AlarmDAO dao = new AlarmDAO();
		List<AlarmModel> alarmes = dao.getAlarms();
		if (alarmes != null)
			for (AlarmModel alarme : alarmes)
				// cancela o pendingintent previo de cada alarme ativo
				if (alarme.enabled) {
					PendingIntent pendingIntent = createPendingIntent(context,
							alarme);
					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
				}
	}

	/**
	 * The PendingIntent starts AlarmService with the alarm's id, name, time and tone as extras.
	 */
	private static PendingIntent createPendingIntent(Context context,
			AlarmModel alarme) {
		Intent intent = new Intent(context, AlarmService.class);
		intent.putExtra("id", alarme.id);
		intent.putExtra("name", alarme.name);
		intent.putExtra("timeHour", alarme.hour);
		intent.putExtra("timeMinute", alarme.minute);
		intent.putExtra("alarmTone", alarme.tone.toString());

		// criando um id unico para o novo pending intent, basta converter o id
		// do alarme
		int requestCode = (int) alarme.id;
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras.
		// Edits to an alarm therefore reach the service without creating a second registration.
		return PendingIntent.getService(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
