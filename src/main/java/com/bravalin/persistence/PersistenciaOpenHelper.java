/*
 * Creates and migrates the SQLite schema the DAOs read and write. onCreate builds the latest
 * tables directly. onUpgrade walks a switch whose cases fall through, so an old database runs
 * every step from its own version to the last one, in order. Some steps also touch files in device
 * storage: they fill or rewrite caminho_musica from .mp3 files on disk and read track durations
 * with MediaMetadataRetriever. Several steps catch and print their own exceptions, so their
 * failure does not stop the rest of the upgrade.
 */
package com.bravalin.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.bravalin.R;
import com.bravalin.service.BravalinApp;
import com.bravalin.util.ArquivoUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Owns the schema of musicas_bravalin.db. Existing databases run onUpgrade when the version passed
 * to super grows, while new ones run only onCreate.
 */
public class PersistenciaOpenHelper extends SQLiteOpenHelper {

    /**
     * Used only by getStorageDir, as the cache-directory fallback.
     */
    private final Context context;
    private PersistenciaOpenHelper helper = null;

    public PersistenciaOpenHelper(Context context) {
       // Version 9. Raising it makes existing databases run onUpgrade with their old version, so a
       // new step needs a new case there; new installs run onCreate instead.
       super(context, "musicas_bravalin.db", null, 9);
       this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the schema in one go. New installs never run the upgrade steps, including their
        // data clean-ups.
        db.execSQL("CREATE TABLE MUSICAS (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, nome TEXT NOT NULL, nome_usuario TEXT NOT NULL, foto TEXT NOT NULL, foto_grande TEXT NOT NULL, url_mp3 TEXT NULL, origem TEXT NOT NULL, nome_artista TEXT NULL, nome_album TEXT NULL, foto_album TEXT NULL, duracao INTEGER NULL, genero TEXT NULL, caminho_musica TEXT NOT NULL)");
        db.execSQL("CREATE TABLE HISTORICO(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, nome TEXT NOT NULL, nome_usuario TEXT NOT NULL, foto TEXT NOT NULL, foto_grande TEXT NOT NULL, url_mp3 TEXT NULL, origem TEXT NOT NULL, nome_artista TEXT NULL, nome_album TEXT NULL, foto_album TEXT NULL, duracao INTEGER NULL, genero TEXT NULL, caminho_musica TEXT NULL, horario datetime default current_timestamp)");
        db.execSQL("CREATE TABLE DADOS_USUARIO(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, id_gcm TEXT NOT NULL)");
        // ON CONFLICT REPLACE makes inserting an existing genre replace its row, which is how
        // GeneroDAO keeps one row per genre with its latest horario.
        db.execSQL("CREATE TABLE ACESSO_GENERO(nome TEXT NOT NULL, horario datetime default current_timestamp, UNIQUE(nome) ON CONFLICT REPLACE)");
        createAlarmes(db);
    }

    /**
     * Aplica em cascata as migrações a partir da versão antiga.
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case has a break, so execution starts at oldVersion and runs all later cases. For
        // example, oldVersion 6 runs createDadosUsuario, recreateAcessoGenero and createAlarmes.
        switch (oldVersion) {
            case 1:
                createHistorico(db);
            case 2:
                // From version 1 the HISTORICO just created already has the new columns.
                addNewColumns(db, oldVersion >= 2);
            case 3:
                // Runs after addNewColumns, so the caminho_musica column exists.
                fillCaminhoMusica(db);
            case 4:
                removeShortMusicas(db);
            case 5:
                removeWhatsappMusicas(db);
            case 6:
                createDadosUsuario(db);
            case 7:
                recreateAcessoGenero(db);
            case 8:
                createAlarmes(db);
        }
    }

    private void recreateAcessoGenero(SQLiteDatabase db) {
        try {
            // If this throws, for instance because ACESSO_GENERO already exists, the catch prints
            // and the upgrade goes on with the existing table untouched.
            db.execSQL("CREATE TABLE ACESSO_GENERO(nome TEXT NOT NULL, horario datetime default current_timestamp, UNIQUE(nome) ON CONFLICT REPLACE)");
        } catch (Exception e) {
            System.out.println("Deu erro");
        }
    }

    /**
     * Renames each file in the .mp3s storage directory to <id>.sgz, taking the id as the name up
     * to the first dot, e.g. abc.mp3 becomes abc.sgz. It then points caminho_musica of the MUSICAS
     * rows with that id at the new file URI. It runs inside removeWhatsappMusicas's try, so an
     * exception here ends the remaining renames but not the upgrade.
     */
    private void migrateMp3Paths(SQLiteDatabase db) {
        ArquivoUtils u = new ArquivoUtils();
        File musicas = u.getStorageDir(".mp3s");
        File[] files = musicas.listFiles();
        for (File f : files) {
            String idMusica = f.getName().split("\\.")[0];
            File newFile = new File(f.getParent() + "/" + idMusica + ".sgz");
            f.renameTo(newFile);
            db.execSQL("update musicas set caminho_musica = ? where id = ?;", new Object[]{
                    Uri.fromFile(newFile).toString(), idMusica});
        }
    }

    private void createDadosUsuario(SQLiteDatabase db) {
        try {
            // Any failure, such as the table already existing, is printed and skipped.
            db.execSQL("CREATE TABLE DADOS_USUARIO(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, id_gcm TEXT NOT NULL)");
        } catch (Exception e) {
            System.out.println("Deu erro");
        }
    }

    private void removeWhatsappMusicas(SQLiteDatabase db) {
        try {
            // UPPER makes the match case-insensitive, so any path containing whatsapp in any case
            // is deleted. An exception here also skips migrateMp3Paths.
            db.execSQL("delete from musicas where UPPER(caminho_musica) like ?;", new Object[]{"%WHATSAPP%"});
            migrateMp3Paths(db);
        } catch (Exception e) {
            System.out.println("Teste");
        }
    }

    private void removeShortMusicas(SQLiteDatabase db) {
        try {
            // Durations filled by addNewColumns come from METADATA_KEY_DURATION in milliseconds,
            // so this drops tracks of 30 seconds or less. Rows with a null duracao are kept, since
            // a comparison with null never matches.
            db.execSQL("delete from musicas where duracao <= 30000;");
        } catch (Exception e) {
        }
    }

    private void fillCaminhoMusica(SQLiteDatabase db) {
        // Only rows still without a path are visited, so paths set earlier are left alone.
        Cursor cursor = db.rawQuery("select _id, id, nome, nome_usuario, url_mp3 from musicas where caminho_musica is null", null);
        while (cursor.moveToNext()) {
            Long pk = cursor.getLong(cursor.getColumnIndex("_id"));
            String id = cursor.getString(cursor.getColumnIndex("id"));
            cursor.getString(cursor.getColumnIndex("nome"));
            cursor.getString(cursor.getColumnIndex("url_mp3"));
            try {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                // Looks for <id>.mp3 in this class's storage directory; rows whose file is missing
                // keep a null path.
                File local = new File(getStorageDir(".mp3s"), id + ".mp3");
                if (local.exists()) {
                    db.execSQL("UPDATE musicas set caminho_musica = ? where _id = ?", new Object[]{Uri.fromFile(local).toString(), pk});
                    metaRetriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        cursor.close();

    }

    /**
     * Adds the newer columns to MUSICAS, and to HISTORICO when alterarHistorico is true. Then
     * fills genero, nome_artista and duracao for the existing MUSICAS rows.
     */
    private void addNewColumns(SQLiteDatabase db, boolean alterarHistorico) {
        // A NOT NULL column added to existing rows needs a DEFAULT, so old rows get 'BRAVALIN'.
        db.execSQL("ALTER TABLE MUSICAS ADD COLUMN origem TEXT NOT NULL DEFAULT 'BRAVALIN'");
        db.execSQL("ALTER TABLE MUSICAS ADD COLUMN nome_artista TEXT NULL");
        db.execSQL("ALTER TABLE MUSICAS ADD COLUMN nome_album TEXT NULL");
        db.execSQL("ALTER TABLE MUSICAS ADD COLUMN foto_album INTEGER NULL");
        db.execSQL("ALTER TABLE MUSICAS ADD COLUMN genero TEXT NULL");
        db.execSQL("ALTER TABLE MUSICAS ADD COLUMN duracao INTEGER NULL");
        db.execSQL("ALTER TABLE MUSICAS ADD COLUMN caminho_musica INTEGER NULL");
        if (alterarHistorico) {
            db.execSQL("ALTER TABLE HISTORICO ADD COLUMN origem TEXT NOT NULL DEFAULT 'BRAVALIN'");
            db.execSQL("ALTER TABLE HISTORICO ADD COLUMN nome_artista TEXT NULL");
            db.execSQL("ALTER TABLE HISTORICO ADD COLUMN nome_album TEXT NULL");
            db.execSQL("ALTER TABLE HISTORICO ADD COLUMN foto_album INTEGER NULL");
            db.execSQL("ALTER TABLE HISTORICO ADD COLUMN genero TEXT NULL");
            db.execSQL("ALTER TABLE HISTORICO ADD COLUMN duracao INTEGER NULL");
            db.execSQL("ALTER TABLE HISTORICO ADD COLUMN caminho_musica INTEGER NULL");
        }
        // Every existing row gets this genre, since the column was just added and holds no values
        // yet.
        db.execSQL("UPDATE MUSICAS SET genero = 'Gênero Desconhecido'");

        Cursor cursor = db.rawQuery("select _id, id, nome, nome_usuario, url_mp3 from musicas", null);
        while (cursor.moveToNext()) {
            Long pk = cursor.getLong(cursor.getColumnIndex("_id"));
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String nome = cursor.getString(cursor.getColumnIndex("nome"));
            cursor.getString(cursor.getColumnIndex("url_mp3"));
            // The artist is the text before the first hyphen, untrimmed: "Artist - Song" gives
            // "Artist ", and a name with no hyphen is used whole. A name made only of hyphens
            // splits into an empty array and gets the artista_desconhecido string.
            String[] nomeSplit = nome.split("-");
            String nomeArtista = BravalinApp.instance.getResources().getString(R.string.artista_desconhecido);
            if (nomeSplit.length > 0) {
                nomeArtista = nomeSplit[0];
            }
            db.execSQL("UPDATE musicas set nome_artista = ? where _id = ?", new Object[]{nomeArtista, pk});

            try {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                // The duration is read only when <id>.mp3 exists; the stream is closed once
                // setDataSource returns.
                File local = new File(getStorageDir(".mp3s"), id + ".mp3");
                if (local.exists()) {
                    FileInputStream in = new FileInputStream(local);
                    try {
                        metaRetriever.setDataSource(in.getFD());
                    } finally {
                        in.close();
                    }
                    // METADATA_KEY_DURATION is a millisecond count as text. If it is missing or
                    // not a number, parseLong throws and the catch skips this row's duration.
                    db.execSQL("UPDATE musicas set duracao = ? where _id = ?", new Object[]{Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), pk});
                    metaRetriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }

    private void createAlarmes(SQLiteDatabase db) {
        // dias holds seven '0'/'1' characters, and repetir_semanalmente and ativo hold booleans as
        // integers, as AlarmDAO writes them.
        db.execSQL("CREATE TABLE ALARMES(_id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT NULL, hora INTEGER NOT NULL, minuto INTEGER NOT NULL, dias TEXT NOT NULL, repetir_semanalmente INTEGER NOT NULL, toque TEXT NULL, ativo INTEGER NOT NULL)");
    }

    private void createHistorico(SQLiteDatabase db) {
        // Identical to the HISTORICO statement in onCreate.
        db.execSQL("CREATE TABLE HISTORICO(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, nome TEXT NOT NULL, nome_usuario TEXT NOT NULL, foto TEXT NOT NULL, foto_grande TEXT NOT NULL, url_mp3 TEXT NULL, origem TEXT NOT NULL, nome_artista TEXT NULL, nome_album TEXT NULL, foto_album TEXT NULL, duracao INTEGER NULL, genero TEXT NULL, caminho_musica TEXT NULL, horario datetime default current_timestamp)");
    }


    /**
     * When storage is not mounted, the cache directory itself is returned and nomeDiretorio is
     * ignored.
     */
    public File getStorageDir(String nomeDiretorio) {
        // Usa o armazenamento externo se montado, senão o cache do app
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            file = new File(Environment.getExternalStorageDirectory(), nomeDiretorio);
        else file = context.getCacheDir();

        // Creates the directory and any missing parents on first use.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

}
