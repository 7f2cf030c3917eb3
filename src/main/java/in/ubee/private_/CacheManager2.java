/*
 * Process-wide singleton that stores and reads streams in a TtlFileCache kept under the app's
 * cache directory. BEACON_START and BEACON_END are passed to the cache as its prefix and postfix
 * strings.
 */
package in.ubee.private_;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class CacheManager2 {

    private final TtlFileCache cache;

    private CacheManager2(File diskCacheDir) {
        cache = new TtlFileCache(diskCacheDir, BEACON_START, BEACON_END);
    }

    private static CacheManager2 manager;

    /**
     * The instance is created on the first call from that context's cache directory, and later
     * calls return it while ignoring their context.
     */
    public static CacheManager2 getInstance(Context context) {
        if (manager == null) {
            manager = new CacheManager2(context.getCacheDir());
        }
        return manager;
    }

    /**
     * Returns whatever the cache holds for the key, or null when reading the entry throws an
     * IOException.
     */
    public InputStream getStream(String key) {
        InputStream in = null;
        if (cache != null) {
            try {
                in = (cache != null) ? (InputStream) cache.getEntry(key) : null;
            } catch (IOException e) {
                if (DebugFlags.isDebugEnabled())
                    e.printStackTrace();
            }
        }
        return in;
    }

    /**
     * Returns the stream produced by putEntry for the given name.
     */
    public InputStream putStream(String dataName, InputStream is) throws IOException {
        return cache != null ? (InputStream) cache.putEntry(dataName, is) : is;
    }

    /**
     * For example, ("a", null) returns "a" and ("a", "b") returns "ab".
     */
    public static String concatIfNotNull(String src, String b) {
        return (b == null) ? src : src + b;
    }

    public void trim(long maxFileSizeBytes) {
        cache.trim(maxFileSizeBytes);
    }

    private static final String BEACON_START = "<ubee name=\"";
    private static final String BEACON_END = "\"><\\ubee>";

}
