/*
 * Changes the download location setting only for the pro version. Otherwise it offers the store
 * screen in a dialog and leaves the setting unchanged.
 */
package com.bravalin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.devspark.appmsg.AppMsg;
import com.bravalin.R;
import com.bravalin.service.ConfiguracoesService;
import com.bravalin.service.BravalinApp;

public class SDCardUtils {

    public static boolean checkSdCard(final Activity activity, final IntentUtils intentUtils,
            final ConfiguracoesService configuracoesService, boolean sdCard) {
        if (BravalinApp.instance.isPro()) {
            // Saves the requested location and confirms it; true tells the caller the change took
            // effect.
            configuracoesService.setSdCard(sdCard);
            AppMsg.makeText(activity, activity.getResources().getString(R.string.local_download_alterado),
                    AppMsg.STYLE_INFO).show();
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.do_you_need_the_pro_version_for_that_to_work_purchase_it_instead)
                    .setTitle(R.string.titulo_dialogo_cartao_sd);
            builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Uses IntentUtils to open the store screen with its usual transition.
                    intentUtils.openStore(activity);
                }
            });
            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // The dialog is shown without waiting for a choice, so false is returned at once and
            // the setting stays as it was, whatever the user picks.
            return false;
        }
    }
}
