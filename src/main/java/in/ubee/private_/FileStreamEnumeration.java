/*
 * Hands out input streams for a list of files in order, opening each only when asked and skipping
 * files that cannot be opened. hasMoreElements opens the next stream ahead of time, and
 * nextElement returns it while closing the one handed out before. Because of this, hasMoreElements
 * must be called before each nextElement.
 */
package in.ubee.private_;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

public class FileStreamEnumeration implements Enumeration<FileInputStream> {

    @Override
    public FileInputStream nextElement() {
        return advance();
    }

    private final List<File> files;

    private FileInputStream current;
    private FileInputStream next;
    private int index;

    public FileStreamEnumeration(List<File> fileList) {
        this.files = fileList;

        this.current = null;
        this.next = null;
        this.index = 0;
    }

    @Override
    public boolean hasMoreElements() {
        if (next == null) {
            openNext();
        }
        return next == null ? false : true;
    }

    private void openNext() {
        while (next == null && index < files.size()) {
            try {
                // index advances before the open, so a file that fails to open is skipped rather
                // than retried forever.
                next = new FileInputStream(files.get(index++));
            } catch (FileNotFoundException e) {
                if (DebugFlags.isDebugEnabled())
                    Log.e("FileInputStreamEnumeration", "Error opening file", e);
                next = null;
            }
        }
    }

    public FileInputStream advance() {
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                if (DebugFlags.isDebugEnabled())
                    Log.e("FileInputStreamEnumeration", "Error closing file", e);
            }
        }
        current = next;
        next = null;
        return current;
    }

    /**
     * Sums sizes over all listed files, including ones that fail to open; e.g. 100 and 250 bytes
     * give 350.
     */
    public long totalLength() {
        long total = 0;
        for (File file : files)
            total += file.length();
        return total;
    }
}
