package com.bravalin.util;

import com.bravalin.service.BravalinApp;

import java.io.File;

public class ArquivoUtils {

    /**
     * The app's folder of that name on the external storage, or the cache folder when no storage
     * is mounted. Created if missing.
     */
    public File getStorageDir(String nomeDiretorio) {
        return BravalinApp.getDbHelper().getStorageDir(nomeDiretorio);
    }
}
