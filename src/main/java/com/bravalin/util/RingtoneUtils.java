/*
 * Makes a downloaded song the phone's default ringtone. It reloads the song from MusicaDAO by id,
 * copies its local file to a fixed "toque.mp3", and replaces any MediaStore row for that path with
 * a new one flagged as a ringtone. It then points the system ringtone at the new row and shows a
 * message; a song with no local file gets an alert instead.
 */
package com.bravalin.util;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.devspark.appmsg.AppMsg;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.BravalinApp.TrackerName;

import java.io.File;
import java.io.IOException;

public class RingtoneUtils {

    public void setAsRingtone(ArquivoUtils arquivoUtils, Activity activity, Musica musica) {
        MusicaDAO musicaDAO = new MusicaDAO();
        // Only the id of the given song is used; the stored record replaces it, and may be null if
        // nothing is stored for that id.
        musica = musicaDAO.findMusica(activity, musica.getId());

        if (musica != null && musica.getFileMusica() != null) {
            try {
                // The analytics event is best effort: any exception from it is swallowed so the
                // ringtone is still set.
                BravalinApp.instance.getTracker(TrackerName.APP_TRACKER)
                        .send(
                                new EventBuilder().setCategory("DEFINIR_TOQUE")
                                        .setAction("RINGTONE")
                                        .setLabel(musica.getTitulo()).build());
            } catch (Exception ex) { // Silenciosa
            }
            // Every call writes the same file name, so a new ringtone overwrites the previous
            // copy.
            File soundFile = new File(arquivoUtils.getStorageDir(".mp3s"),
                    "toque.mp3");
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, musica.getNome());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "None");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
            try {
                GerenciadorDeDownloads.copyFile(musica.getFileMusica(), soundFile);
                // The size is only known after the copy, so it is added here rather than with the
                // other columns.
                values.put(MediaStore.MediaColumns.SIZE, soundFile.length());

                Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                // Deleting any existing row for this path first keeps a single MediaStore entry
                // for the reused file before the new one is inserted.
                BravalinApp.instance.getContentResolver().delete(uri,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
                Uri newUri = BravalinApp.instance.getContentResolver()
                        .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // The new row's URI becomes the system default ringtone.
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE,
                        newUri);
                AppMsg.makeText(activity,
                        activity.getResources().getString(R.string.toque_definido_com_sucesso),
                        AppMsg.STYLE_INFO)
                        .show();
            } catch (IOException ex) {
                // On a copy or I/O failure the stack trace is printed and no message is shown to
                // the user.
                ex.printStackTrace();
            }
        } else {
            AppMsg.makeText(activity, activity.getResources().getString(R.string.musica_nao_local),
                    AppMsg.STYLE_ALERT)
                    .show();
        }
    }
}
