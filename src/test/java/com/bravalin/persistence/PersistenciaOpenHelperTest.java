/*
 * For each schema version from 1 to 8, writes a database file by hand with one stored song and a
 * matching file under the external .mp3s directory, then lets the app's helper open it. The result
 * must be at version 9, with every table present, history writable, and the song's artist, genre
 * and file derived from the old columns. Version 9 gets no prepared file, so the helper builds the
 * schema from nothing and no songs are read.
 */
package com.bravalin.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.bravalin.model.bean.Musica;
import com.bravalin.service.BravalinApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * The database built at each older version from the schema's own SQL opens through the app's
 * helper and ends with every table and the stored song readable.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenciaOpenHelperTest {

    /**
     * The columns MUSICAS and HISTORICO have from version 1; COLUNAS_NOVAS are appended to both
     * from version 3.
     */
    private static final String COLUNAS_BASE = "_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, nome TEXT NOT NULL, nome_usuario TEXT NOT NULL, foto TEXT NOT NULL, foto_grande TEXT NOT NULL, url_mp3 TEXT NULL";
    private static final String COLUNAS_NOVAS = ", origem TEXT NOT NULL, nome_artista TEXT NULL, nome_album TEXT NULL, foto_album TEXT NULL, duracao INTEGER NULL, genero TEXT NULL, caminho_musica TEXT NULL";

    @Test
    public void atualizaDeCadaVersaoAnterior() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File mp3s = new File(Environment.getExternalStorageDirectory(), ".mp3s");
        for (int versao = 1; versao <= 9; versao++) {
            // Clearing the static helper keeps BravalinApp from reusing the one opened on the
            // previous iteration's file, so each version goes through a fresh open.
            ReflectionHelpers.setStaticField(BravalinApp.class, "dbHelper", null);
            File banco = RuntimeEnvironment.getApplication().getDatabasePath("musicas_bravalin.db");
            banco.getParentFile().mkdirs();
            banco.delete();
            mp3s.mkdirs();
            if (versao < 9) {
                criarNaVersao(banco, versao, mp3s);
            }

            List<Musica> musicas = BravalinApp.getMusicas();
            // Saving one blank song to history and then listing exactly one entry checks HISTORICO
            // after the upgrade, including version 1, which had no such table.
            new MusicaDAO().saveHistorico(RuntimeEnvironment.getApplication(), new Musica());
            String versaoAntiga = "versão " + versao;
            SQLiteDatabase db = BravalinApp.getDbHelper().getReadableDatabase();
            assertEquals(versaoAntiga, 9, db.getVersion());
            assertEquals(versaoAntiga, 1, new MusicaDAO().listHistorico(RuntimeEnvironment.getApplication()).size());
            // Fails if any of the three tables is missing: no older layout built here has ALARMES,
            // and DADOS_USUARIO and ACESSO_GENERO only appear from versions 7 and 8.
            db.rawQuery("SELECT * FROM DADOS_USUARIO, ACESSO_GENERO, ALARMES", null).close();
            if (versao == 9) {
                assertEquals(0, musicas.size());
                continue;
            }
            assertEquals(versaoAntiga, 1, musicas.size());
            Musica musica = musicas.get(0);
            // For versions 1 and 2 the artist exists only inside the name 'Lua Serena - Maré de
            // Setembro', so the expected 'Lua Serena ' keeps the space before the dash. From
            // version 3 it is the stored nome_artista, written with the same trailing space.
            assertEquals(versaoAntiga, "Lua Serena ", musica.getArtista().getNome());
            assertEquals(versaoAntiga, versao <= 2 ? "Gênero Desconhecido" : "MPB", musica.getGenero());
            // From version 5 on, the stored files are named <id>.sgz.
            assertEquals(versaoAntiga, new File(mp3s, "m1.sgz"), musica.getFileMusica());
            // Up to version 5 only m1.mp3 was written, so this passes only if the upgrade leaves a
            // file named m1.sgz. Deleting it afterwards keeps a leftover from satisfying the next
            // version.
            assertTrue(versaoAntiga, musica.getFileMusica().exists());
            new File(mp3s, "m1.sgz").delete();
        }
    }

    private void criarNaVersao(File banco, int versao, File mp3s) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(banco, null);
        // Song files are named .mp3 up to version 5 and .sgz from version 6.
        String arquivo = versao <= 5 ? "m1.mp3" : "m1.sgz";
        new File(mp3s, arquivo).createNewFile();
        if (versao <= 2) {
            db.execSQL("CREATE TABLE MUSICAS (" + COLUNAS_BASE + ")");
            db.execSQL("INSERT INTO MUSICAS (id, nome, nome_usuario, foto, foto_grande, url_mp3) VALUES (?, ?, '', '', '', '')",
                    new Object[]{"m1", "Lua Serena - Maré de Setembro"});
        } else {
            db.execSQL("CREATE TABLE MUSICAS (" + COLUNAS_BASE + COLUNAS_NOVAS + ")");
            // Version 3 stores no file path; from version 4 the path is a file URI.
            db.execSQL("INSERT INTO MUSICAS (id, nome, nome_usuario, foto, foto_grande, url_mp3, origem, nome_artista, genero, caminho_musica) VALUES (?, ?, '', '', '', '', 'BRAVALIN', ?, 'MPB', ?)",
                    new Object[]{"m1", "Maré de Setembro", "Lua Serena ", versao == 3 ? null : Uri.fromFile(new File(mp3s, arquivo)).toString()});
        }
        if (versao == 2) {
            db.execSQL("CREATE TABLE HISTORICO(" + COLUNAS_BASE + ", horario datetime default current_timestamp)");
        } else if (versao > 2) {
            db.execSQL("CREATE TABLE HISTORICO(" + COLUNAS_BASE + COLUNAS_NOVAS + ", horario datetime default current_timestamp)");
        }
        if (versao >= 7) {
            db.execSQL("CREATE TABLE DADOS_USUARIO(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, id_gcm TEXT NOT NULL)");
        }
        if (versao >= 8) {
            db.execSQL("CREATE TABLE ACESSO_GENERO(nome TEXT NOT NULL, horario datetime default current_timestamp, UNIQUE(nome) ON CONFLICT REPLACE)");
        }
        // This is the version SQLiteOpenHelper reads to choose the upgrade it runs up to 9.
        db.setVersion(versao);
        db.close();
    }
}
