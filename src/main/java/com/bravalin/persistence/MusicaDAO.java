/*
 * Persists Musica objects in two tables: MUSICAS and HISTORICO. Each saveHistorico call adds a
 * HISTORICO row stamped with the current time, and listHistorico returns the newest 30. Writes map
 * each getter to a column, turning null text into empty strings since several columns are NOT
 * NULL. Reads go through readMusica, which looks columns up by name so the different SELECTs can
 * share it. SQLite table names ignore case, so "musicas" and "MUSICAS" name the same table.
 */
package com.bravalin.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.format.DateUtils;

import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.ExecucaoDeMusica;
import com.bravalin.model.bean.Musica;
import com.bravalin.service.BravalinApp;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MusicaDAO {

    public void saveMusica(Context context, Musica musica){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        SQLiteDatabase db;
        try{
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", nullToEmpty(musica.getId()));
            values.put("nome", nullToEmpty(musica.getNome()));
            values.put("foto", nullToEmpty(musica.getUrlCapa()));
            values.put("foto_grande", nullToEmpty(musica.getUrlCapaGrande()));
            values.put("url_mp3", nullToEmpty(musica.getUrlMP3()));
            // Requires musica.getArtista() to be non-null; only the artist's name is stored.
            values.put("nome_artista", nullToEmpty(musica.getArtista().getNome()));
            values.put("nome_album", nullToEmpty(musica.getNomeAlbum()));
            values.put("nome_usuario", nullToEmpty(musica.getNomeUsuario()));
            values.put("origem", nullToEmpty(musica.getOrigem()));
            values.put("genero", nullToEmpty(musica.getGenero()));
            values.put("foto_album", nullToEmpty(musica.getFotoAlbum()));
            values.put("caminho_musica", nullToEmpty(musica.getCaminhoMusica()));
            values.put("duracao", musica.getDuracao());
            // MUSICAS has no unique constraint on id, so saving the same track twice yields two
            // rows; deleteMusica removes both and findMusica returns the first.
            long _id = db.insert("musicas", null, values);
            System.out.println("Inseriu: " + _id);
        } finally {
        }
    }

    public void deleteMusica(Context context, Musica musica){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        SQLiteDatabase db;
        try{
            db = helper.getWritableDatabase();
            // Deletes every row with that id; a null id is matched as the empty string, which is
            // what saveMusica stores for a null id.
            db.execSQL("delete from musicas where id = ?", new Object[]{nullToEmpty(musica.getId())});
        } finally {
        }
    }

    /**
     * Applied to every text value written. readMusica later gets these values back as empty
     * strings, not null.
     */
    public String nullToEmpty(String str){
        return str == null ? "" : str;
    }

    public List<Musica> listMusicas(Context context){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        Cursor cursor = null;
        List<Musica> musicas = new ArrayList<Musica>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // origem is not selected, and readMusica does not read it.
            cursor = db.rawQuery("SELECT _id, id, nome, foto, foto_grande, url_mp3, nome_usuario, nome_artista, nome_album, duracao, genero, foto_album, caminho_musica FROM MUSICAS", null);
            if (cursor.moveToFirst()) {
                do {
                    Musica musica = readMusica(cursor);
                    musicas.add(musica);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return musicas;
    }

    public void saveHistorico(Context context, Musica musica){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        SQLiteDatabase db;
        try{
            db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", nullToEmpty(musica.getId()));
            values.put("nome", nullToEmpty(musica.getNome()));
            values.put("foto", nullToEmpty(musica.getUrlCapa()));
            values.put("foto_grande", nullToEmpty(musica.getUrlCapaGrande()));
            values.put("url_mp3", nullToEmpty(musica.getUrlMP3()));
            values.put("nome_usuario", nullToEmpty(musica.getNomeUsuario()));
            // Same text pattern listHistorico parses back below, and the same one GeneroDAO
            // writes.
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            values.put("horario", nullToEmpty(dt.format(new Date())));
            values.put("origem", nullToEmpty(musica.getOrigem()));
            values.put("foto_album", nullToEmpty(musica.getFotoAlbum()));
            values.put("caminho_musica", nullToEmpty(musica.getCaminhoMusica()));
            values.put("genero", nullToEmpty(musica.getGenero()));
            // nome_artista, nome_album and duracao are not written here, so readMusica finds those
            // columns null for history rows.
            db.insert("historico", null, values);

        } finally {
        }
    }

    public ArrayList<ExecucaoDeMusica> listHistorico(Context context){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        Cursor cursor = null;
        ArrayList<ExecucaoDeMusica> musicas = new ArrayList<ExecucaoDeMusica>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // datetime(horario) normalizes the stored text for ordering; limit 30 keeps only the
            // newest 30 rows.
            cursor = db.rawQuery("SELECT _id, id, nome, foto, foto_grande, url_mp3, nome_usuario, horario, nome_album, nome_artista, duracao, genero, foto_album, caminho_musica FROM historico order by datetime(horario) desc limit 30", null);
            if (cursor.moveToFirst()) {
                do {
                    Musica musica = readMusica(cursor);

                    // Falls back to the current time when parsing fails, so the relative text then
                    // describes the present moment.
                    Date horario = new Date();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        horario = format.parse(cursor.getString(cursor.getColumnIndex("horario")));
                    } catch (ParseException e) {
                    }
                    // Relative to now in the device language; for example, a horario five minutes
                    // old gives text like "5 minutes ago".
                    String horarioDescritivo = DateUtils.getRelativeTimeSpanString(horario.getTime()).toString();

                    ExecucaoDeMusica execucaoDeMusica = new ExecucaoDeMusica(musica, horario);
                    execucaoDeMusica.setHorarioDescritivo(horarioDescritivo);
                    musicas.add(execucaoDeMusica);

                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return musicas;
    }

    /**
     * Every column named below must be in the cursor's SELECT, because getColumnIndex returns -1
     * for an absent one.
     */
    private Musica readMusica(Cursor cursor){
        Musica musica = new Musica();
        musica.setArtista(new Artista());

        musica.setId(cursor.getString(cursor.getColumnIndex("id")));
        musica.setNome(cursor.getString(cursor.getColumnIndex("nome")));
        musica.setUrlCapa(cursor.getString(cursor.getColumnIndex("foto")));
        musica.setUrlCapaGrande(cursor.getString(cursor.getColumnIndex("foto_grande")));
        musica.setUrlMP3(cursor.getString(cursor.getColumnIndex("url_mp3")));
        musica.setNomeUsuario(cursor.getString(cursor.getColumnIndex("nome_usuario")));
        musica.setNomeAlbum(cursor.getString(cursor.getColumnIndex("nome_album")));
        musica.setGenero(cursor.getString(cursor.getColumnIndex("genero")));
        musica.setFotoAlbum(cursor.getString(cursor.getColumnIndex("foto_album")));
        musica.setCaminhoMusica(cursor.getString(cursor.getColumnIndex("caminho_musica")));
        // A non-empty caminho_musica marks the track offline. Since writes store "" for a missing
        // path, such tracks read back as not offline.
        if(musica.getCaminhoMusica() != null && !musica.getCaminhoMusica().isEmpty()){
            musica.setFileMusica(new File(Uri.parse(musica.getCaminhoMusica()).getPath()));
            musica.setOffline(true);
        }
        Artista artista = new Artista();
        artista.setNome(cursor.getString(cursor.getColumnIndex("nome_artista")));

        musica.setArtista(artista);
        musica.setDuracao(cursor.getLong(cursor.getColumnIndex("duracao")));
        return musica;
    }

    public Musica findMusica(Context context, String idMusica){
        Musica musica = null;
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        List<Musica> musicas = new ArrayList<Musica>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.rawQuery("SELECT _id, id, nome, foto, foto_grande, url_mp3, nome_usuario, nome_album, nome_artista, duracao, genero, foto_album, caminho_musica FROM MUSICAS where id = ?", new String[]{idMusica});
            if (cursor.moveToFirst()) {
                do {
                    musica = readMusica(cursor);
                    musicas.add(musica);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns the first matching row, or null when none matches; any further duplicates are
        // read and ignored.
        return musicas.size() == 0 ? null : musicas.get(0);
    }
}
