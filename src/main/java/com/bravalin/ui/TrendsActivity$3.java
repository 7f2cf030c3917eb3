/*
 * Task scheduled by TrendsActivity.schedulePlayerStart that opens the ringtone help screen through
 * the activity's IntentUtils, about one second after setup.
 */
package com.bravalin.ui;

import com.bravalin.service.BravalinApp;

class TrendsActivity$3 implements Runnable {
   final TrendsActivity activity;

    TrendsActivity$3(final TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
        this.activity.intentUtils.openRingtoneHelp(BravalinApp.instance, this.activity);
    }
}
