/*
 * File cache whose entries live for a fixed three days, and whose stored entries are read back as
 * unchanged streams.
 */
package in.ubee.private_;

import java.io.File;
import java.io.InputStream;

public class TtlFileCache extends FileCache {

    /**
     * 3 × 24 × 3600 × 1000 = 259,200,000 ms, which still fits in an int.
     */
    private final static long DEFAULT_TIME_TO_LIVE = 3 * 24 * 3600 * 1000;

    public TtlFileCache(File baseDirectory, String preFix, String postFix) {
        super(baseDirectory, preFix, postFix, DEFAULT_TIME_TO_LIVE);
    }

    /**
     * Protected hook that returns the disk stream as it is, so a subclass can override it to
     * transform the data.
     */
    protected InputStream passThrough(String key, InputStream incomingData) {
        return incomingData;
    }

    @Override
    protected Object decodeEntry(Object key, InputStream diskStream) {
        return passThrough((String) key, diskStream);
    }

}
