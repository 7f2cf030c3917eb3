/*
 * Computes an MD5 digest while copying a stream into memory, and checks it against an expected hex
 * digest. verifyMd5 drains and closes the given stream through computeMd5. It then returns a new
 * stream over the copied bytes, so the caller can still read the content after the check.
 */
package in.ubee.private_;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    private static final String TAG = Md5Utils.class.getSimpleName();

    private Md5Utils() {
        // Private constructor.
    }

    /**
     * The whole input is buffered in memory, so its size is bounded by the available heap.
     */
    public static InputStream verifyMd5(String md5, InputStream inputStream)
            throws Md5MismatchException, IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final String digestString = computeMd5(inputStream, baos);
        InputStream newIs = new ByteArrayInputStream(baos.toByteArray());
        baos.close();
        // The comparison ignores case, so upper- and lower-case hex both match. A null md5 never
        // matches and throws.
        if (!digestString.equalsIgnoreCase(md5)) {
            final String message = "MD5 " + md5 + " is not equal to MD5 from file "
                    + digestString;
            throw new Md5MismatchException(message);
        } else {
            if (DebugFlags.isLoggingEnabled()) {
                Log.v(TAG, "Calculated digest: " + digestString);
                Log.v(TAG, "Provided digest: " + md5);
                Log.v(TAG, "MD5 is equal? " + digestString.equalsIgnoreCase(md5));
            }

        }
        return newIs;
    }

    /**
     * os may be null to hash without copying.
     */
    public static String computeMd5(final InputStream is, final ByteArrayOutputStream os) {

        String result;

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            if (DebugFlags.isLoggingEnabled()) {
                Log.e(TAG, "Exception while getting digest", e);
            }
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;

        try {
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = is.read(buffer)) > 0) {
                if (os != null) {
                    os.write(buffer, 0, read);
                }
                messageDigest.update(buffer, 0, read);
            }

            if (os != null) {
                os.flush();
            }

            byte[] md5sum = messageDigest.digest();
            // Signum 1 makes the digest bytes read as a positive number.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a yields 31 hex
            // digits. "%32s" pads it with a leading space, which becomes '0'.
            result = String.format("%32s", output).replace(' ', '0');
        } catch (IOException e) {
            // An I/O failure is rethrown unchecked.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                // The input is closed on every path, so the caller's original stream is consumed
                // and closed.
                is.close();
            } catch (IOException e) {
                if (DebugFlags.isLoggingEnabled()) {
                    Log.e(TAG, "Exception on closing MD5 input stream", e);
                }
            }
        }
        return result;
    }
}
