package com.bravalin.persistence;

import com.bravalin.alarme.AlarmModel;

import java.util.List;

public class AlarmDAO {
    public void saveAlarm(AlarmModel alarmModel) {

    }

    public List<AlarmModel> getAlarms() {
        return null;
    }

    public AlarmModel findAlarm(long alarmId) {
        return null;
    }

    public void deleteAlarm(AlarmModel alarm) {

    }
}
