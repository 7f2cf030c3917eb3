/*
 * Shows a rating dialog when at least a week has passed since it last opened, using the date kept
 * by ConfiguracoesService to count that week.
 */
package com.bravalin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bravalin.R;
import com.bravalin.service.ConfiguracoesService;

import java.util.Date;

import javax.inject.Inject;

/**
 * Asks the user to rate the app in the Play Store, at most once every INTERVALO_EM_DIAS days.
 */
public class AppRater {

    private static final long INTERVALO_EM_DIAS = 7;

    @Inject
    ConfiguracoesService configuracoesService;

    public void showRatingIfDue(final Activity activity) {
        // Milliseconds since the date the settings service stored when the dialog last opened.
        long decorrido = new Date().getTime() - configuracoesService.getDataAbriuTelaRate().getTime();
        // Seven days is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, and the long constant keeps the
        // product in long arithmetic; a dialog shown three days ago makes this return.
        if (decorrido < INTERVALO_EM_DIAS * 24 * 60 * 60 * 1000) {
            return;
        }
        // Saved before the dialog opens, so the next seven days are skipped whether the user
        // rates, postpones or just dismisses it.
        configuracoesService.saveDataAbriuTelaRate();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.avaliar_titulo)
                .setMessage(R.string.avaliar_mensagem)
                .setPositiveButton(R.string.avaliar, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store page for this app's own package name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.mais_tarde, null)
                .show();
    }
}
