/*
 * Saves, lists, finds and deletes AlarmModel rows in ALARMES through the shared helper from
 * BravalinApp.getDbHelper. saveAlarm flattens the model into column values and listAlarms rebuilds
 * it, so the two must agree on column names and on the day string. For example, Monday and Friday
 * enabled become "0100010".
 */
package com.bravalin.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bravalin.alarme.AlarmModel;
import com.bravalin.service.BravalinApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarms in the ALARMES table. The days are stored as seven characters, '1' for an enabled day,
 * Sunday first.
 */
public class AlarmDAO {
    public void saveAlarm(AlarmModel alarmModel) {
        SQLiteDatabase db = BravalinApp.getDbHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nome", alarmModel.name);
        values.put("hora", alarmModel.hour);
        values.put("minuto", alarmModel.minute);
        StringBuilder dias = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            dias.append(alarmModel.isDayEnabled(i) ? '1' : '0');
        }
        values.put("dias", dias.toString());
        // put with a boolean stores 1 or 0, which listAlarms reads back with getInt != 0; the same
        // holds for ativo.
        values.put("repetir_semanalmente", alarmModel.repeatWeekly);
        values.put("toque", alarmModel.tone == null ? null : alarmModel.tone.toString());
        values.put("ativo", alarmModel.enabled);
        // A new alarm (id -1) is inserted and gets its id; a known one is updated.
        if (alarmModel.id < 0) {
            // insert returns -1 on failure, so the model then keeps id -1 and a later save tries
            // another insert.
            alarmModel.id = db.insert("ALARMES", null, values);
        } else {
            db.update("ALARMES", values, "_id = ?", new String[]{String.valueOf(alarmModel.id)});
        }
    }

    public List<AlarmModel> getAlarms() {
        return listAlarms(null, null);
    }

    public AlarmModel findAlarm(long alarmId) {
        List<AlarmModel> alarms = listAlarms("_id = ?", new String[]{String.valueOf(alarmId)});
        // The match is on the primary key, so at most one row comes back; null means no alarm has
        // that id.
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    public void deleteAlarm(AlarmModel alarm) {
        BravalinApp.getDbHelper().getWritableDatabase().delete("ALARMES", "_id = ?", new String[]{String.valueOf(alarm.id)});
    }

    private List<AlarmModel> listAlarms(String where, String[] args) {
        List<AlarmModel> alarms = new ArrayList<AlarmModel>();
        // The projection order fixes the cursor indices 0 to 7 read below, so reordering it means
        // changing every getX index.
        Cursor cursor = BravalinApp.getDbHelper().getReadableDatabase().query("ALARMES",
                new String[]{"_id", "nome", "hora", "minuto", "dias", "repetir_semanalmente", "toque", "ativo"}, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                AlarmModel alarm = new AlarmModel();
                alarm.id = cursor.getLong(0);
                alarm.name = cursor.getString(1);
                alarm.hour = cursor.getInt(2);
                alarm.minute = cursor.getInt(3);
                String dias = cursor.getString(4);
                for (int i = 0; i < 7; i++) {
                    // Needs at least seven characters; saveAlarm always writes exactly seven.
                    alarm.setDayEnabled(i, dias.charAt(i) == '1');
                }
                alarm.repeatWeekly = cursor.getInt(5) != 0;
                // A null toque column becomes a null tone, mirroring saveAlarm's null check.
                alarm.tone = cursor.isNull(6) ? null : Uri.parse(cursor.getString(6));
                alarm.enabled = cursor.getInt(7) != 0;
                alarms.add(alarm);
            }
        } finally {
            cursor.close();
        }
        return alarms;
    }
}
