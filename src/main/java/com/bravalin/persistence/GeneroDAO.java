/*
 * Records genre accesses in ACESSO_GENERO and lists them most recent first. That table declares
 * UNIQUE(nome) ON CONFLICT REPLACE, so saving a genre already present replaces its row with a
 * fresh horario. The list therefore holds each name once, ordered by last access.
 */
package com.bravalin.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravalin.model.bean.Genero;
import com.bravalin.service.BravalinApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneroDAO {
    private String nullToEmpty(String str){
        return str == null ? "" : str;
    }

    public void saveGenero(Context context, Genero genero){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        SQLiteDatabase db;
        try{
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("nome", nullToEmpty(genero.getNome().toString()));

            // Zero-padded, year-first text, so ordering by horario as text matches time order.
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            values.put("horario", nullToEmpty(dt.format(new Date())));

            // insert returns the new rowid, or -1 on failure; a replaced duplicate gets a new
            // rowid.
            long _id = db.insert("ACESSO_GENERO", null, values);
            System.out.println("Inseriu: " + _id);
        } finally {
        }
    }

    public List<Genero> listGeneros(Context context){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        Cursor cursor = null;
        List<Genero> generos = new ArrayList<Genero>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Newest horario first, so the genre saved last comes at the head of the list.
            cursor = db.rawQuery("SELECT nome FROM ACESSO_GENERO order by horario desc", new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    // Each Genero gets only its name; horario is used just for ordering.
                    String genero = cursor.getString(cursor.getColumnIndex("nome"));
                    Genero g = new Genero();
                    g.setNome(genero);
                    generos.add(g);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return generos;
    }

}
