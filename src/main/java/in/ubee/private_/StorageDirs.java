package in.ubee.private_;

import android.content.Context;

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

    private StorageDirs(Context context) {
        filesDirPath = context.getFilesDir() + "/inubeedata/";
        cacheDirPath = context.getCacheDir() + "/inubeedata/";
    }

}
