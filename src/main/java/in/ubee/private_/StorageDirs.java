package in.ubee.private_;

import android.content.Context;

import java.io.File;

public final class StorageDirs {

    private final String cacheDirPath;

    private final String filesDirPath;

    private static StorageDirs instance;

    public static StorageDirs getInstance(Context context) {
        if (instance == null) {
            instance = new StorageDirs(context);
        }
        return instance;
    }

    /**
     * Crowdsourcing trace logs are kept under the files dir.
     */
    public static File getPrimaryDir(Context context) {
        return new File(getInstance(context).filesDirPath);
    }

    /**
     * Access point records are kept under the cache dir.
     */
    public static File getSecondaryDir(Context context) {
        return new File(getInstance(context).cacheDirPath);
    }

    private StorageDirs(Context context) {
        filesDirPath = context.getFilesDir() + "/inubeedata/";
        cacheDirPath = context.getCacheDir() + "/inubeedata/";
    }

}
