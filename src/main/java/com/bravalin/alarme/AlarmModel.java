/*
 * Holds one alarm: its time, the weekdays it rings on, whether it repeats weekly, its name, tone
 * and whether it is enabled.
 */
package com.bravalin.alarme;

import android.net.Uri;

public class AlarmModel {
	public long id = -1;
	public int hour;
	public int minute;
	/**
	 * Index 0 is Sunday through 6 Saturday, as AlarmManagerHelper maps them. Indexes outside 0..6
	 * throw.
	 */
	private boolean[] dayFlags = new boolean[7];
	public boolean repeatWeekly;
	public String name;
	public Uri tone;
	public boolean enabled;

	public void setDayEnabled(int day, boolean enable) {
		dayFlags[day] = enable;
	}

	public boolean isDayEnabled(int day) {
		return dayFlags[day];
	}
}
