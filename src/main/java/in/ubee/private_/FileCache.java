package in.ubee.private_;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache in baseDirectory. Each entry is a file that starts with preFix + key + postFix,
 * followed by its data. Entries older than timeToLive are dropped when read.
 */
public abstract class FileCache {

    private final File baseDirectory;
    private final String preFix;
    private final String postFix;
    private final long timeToLive;

    public FileCache(File baseDirectory, String preFix, String postFix, long timeToLive) {
        this.baseDirectory = baseDirectory;
        this.preFix = preFix;
        this.postFix = postFix;
        this.timeToLive = timeToLive;
    }

    protected abstract Object decodeEntry(Object key, InputStream diskStream);

    /**
     * Returns null when there is no entry for key or it has expired.
     */
    public Object getEntry(String key) throws IOException {
        File file = new File(baseDirectory, Integer.toHexString(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        if (System.currentTimeMillis() - file.lastModified() > timeToLive) {
            file.delete();
            return null;
        }
        InputStream in = new FileInputStream(file);
        if (!readsHeader(in, preFix + key + postFix)) {
            in.close();
            return null;
        }
        return decodeEntry(key, in);
    }

    /**
     * Stores the data under key, header first, and returns the stored entry as getEntry reads it.
     */
    public Object putEntry(String key, InputStream data) throws IOException {
        baseDirectory.mkdirs();
        File file = new File(baseDirectory, Integer.toHexString(key.hashCode()));
        OutputStream out = new FileOutputStream(file);
        try {
            out.write((preFix + key + postFix).getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            for (int n; (n = data.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            data.close();
        }
        return getEntry(key);
    }

    /**
     * Deletes the oldest entries until the entries together take at most maxSize bytes.
     */
    public void trim(long maxSize) {
        File[] files = baseDirectory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
            }
        });
        long size = 0;
        for (File file : files) {
            if (isEntry(file)) {
                size += file.length();
            }
        }
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            if (isEntry(file)) {
                size -= file.length();
                file.delete();
            }
        }
    }

    private boolean isEntry(File file) {
        if (!file.isFile()) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return readsHeader(in, preFix);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean readsHeader(InputStream in, String header) throws IOException {
        for (byte b : header.getBytes("UTF-8")) {
            if (in.read() != (b & 0xff)) {
                return false;
            }
        }
        return true;
    }
}
