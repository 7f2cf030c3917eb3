/*
 * Stores and reads the user record in DADOS_USUARIO. saveUsuario inserts a new row on every call
 * without clearing earlier ones. findUsuario returns the first row the unordered query yields, or
 * null when the table is empty. readUsuario maps the id and id_gcm columns onto a Usuario.
 */
package com.bravalin.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravalin.model.bean.Usuario;
import com.bravalin.service.BravalinApp;

import java.util.ArrayList;
import java.util.List;

public class UsuarioDAO {

    public void saveUsuario(Context context, Usuario usuario){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        SQLiteDatabase db;
        try{
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // getId() must be non-null because toString is called on it; both columns are NOT
            // NULL, hence nullToEmpty.
            values.put("id", nullToEmpty(usuario.getId().toString()));
            values.put("id_gcm", nullToEmpty(usuario.getIdGCM()));
            long _id = db.insert("dados_usuario", null, values);
            System.out.println("Inseriu: " + _id);
        } finally {
        }
    }

    private String nullToEmpty(String str){
        return str == null ? "" : str;
    }
    private Usuario readUsuario(Cursor cursor){
        Usuario usuario = new Usuario();
        usuario.setId(cursor.getString(cursor.getColumnIndex("id")));
        usuario.setIdGCM(cursor.getString(cursor.getColumnIndex("id_gcm")));
        return usuario;
    }

    public Usuario findUsuario(Context context){
        PersistenciaOpenHelper helper = BravalinApp.getDbHelper();
        List<Usuario> usuarios = new ArrayList<Usuario>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // There is no ORDER BY, so when several rows were saved, SQLite decides which comes
            // first.
            cursor = db.rawQuery("SELECT _id, id, id_gcm FROM dados_usuario", new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    Usuario musica = readUsuario(cursor);
                    usuarios.add(musica);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only the first row is used; any others are read and ignored.
        return usuarios.size() == 0 ? null : usuarios.get(0);
    }
}
