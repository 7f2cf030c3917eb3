/*
 * download flags the song, then on a background thread copies its audio into a file, fills the
 * song's offline fields, saves it through MusicaDAO and broadcasts the change.
 * deleteDownloadedMusic undoes this on the calling thread and sends the same broadcast, so
 * listeners refresh after both operations. copyFile and download share copyStream, which closes
 * both streams it receives.
 */
package com.bravalin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravalin.model.bean.Musica;
import com.bravalin.persistence.MusicaDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import roboguice.util.Ln;

/**
 * Stores songs on the device: downloads the audio into .mp3s/<id>.sgz, records it in MUSICAS and
 * announces the change with the "BAIXOU_MUSICAS" broadcast (the song in its "MUSICA" extra).
 */
public class GerenciadorDeDownloads {

    /**
     * Downloads in a thread of its own, so the caller is not held up.
     */
    public static void download(final Context context, final Musica musica, final ArquivoUtils arquivoUtils) {
        // A null song starts nothing and sends no broadcast.
        if (musica == null) {
            return;
        }
        // Set on the caller's thread before the thread starts, so callers see it at once; the
        // finally below clears it whatever the outcome.
        musica.setBaixando(true);
        new Thread() {

            @Override
            public void run() {
                // The file name comes from the song id, so downloading the same song again writes
                // over the same file.
                File arquivo = new File(arquivoUtils.getStorageDir(".mp3s"), musica.getId() + ".sgz");
                try {
                    // The download URL is preferred; the MP3 URL is used only when there is none.
                    String url = musica.getDownloadUrl() != null ? musica.getDownloadUrl() : musica.getUrlMP3();
                    HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        copyStream(conexao.getInputStream(), new FileOutputStream(arquivo));
                    } finally {
                        // The connection is released even when the copy fails.
                        conexao.disconnect();
                    }
                    // These fields are filled only after the copy finished, so a failed download
                    // never leaves the song marked offline.
                    musica.setCaminhoMusica(Uri.fromFile(arquivo).toString());
                    musica.setFileMusica(arquivo);
                    musica.setOffline(true);
                    new MusicaDAO().saveMusica(context, musica);
                    context.sendBroadcast(new Intent("BAIXOU_MUSICAS").putExtra("MUSICA", musica));
                } catch (IOException e) {
                    Ln.e(e, "Erro ao baixar a música %s.", musica);
                    // On an IOException the partial file is removed, nothing is saved and no
                    // broadcast is sent.
                    arquivo.delete();
                } finally {
                    musica.setBaixando(false);
                }
            }
        }.start();
    }

    /**
     * Removes the stored song's file and its record.
     */
    public static void deleteDownloadedMusic(Activity activity, MusicaDAO musicaDAO, Musica musica) {
        // The file to delete is taken from the saved record, not from the song passed in.
        Musica musicaSalva = musicaDAO.findMusica(activity, musica.getId());
        if (musicaSalva != null && musicaSalva.getFileMusica() != null) {
            musicaSalva.getFileMusica().delete();
        }
        // The record is deleted even when no file was found, and the song object is reset to
        // online before the broadcast.
        musicaDAO.deleteMusica(activity, musica);
        musica.setOffline(false);
        musica.setFileMusica(null);
        activity.sendBroadcast(new Intent("BAIXOU_MUSICAS").putExtra("MUSICA", musica));
    }

    public static void copyFile(File origem, File destino) throws IOException {
        InputStream in = new FileInputStream(origem);
        OutputStream out;
        try {
            out = new FileOutputStream(destino);
        } catch (IOException e) {
            // If the destination cannot be opened, the already open source is closed before
            // rethrowing; past this point copyStream closes both.
            in.close();
            throw e;
        }
        copyStream(in, out);
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            // Reads 8192 bytes at a time and writes only what each read returned: a 20,000-byte
            // stream is written as 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = in.read(buffer)) != -1) {
                out.write(buffer, 0, lidos);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
