/*
 * Reads a whole stream into one string with the platform default charset, and returns null for
 * null input.
 */
package in.ubee.private_;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {

    public static String readAsString(InputStream inputStream)
            throws IOException {
        if (inputStream != null) {
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(streamReader);
            // Lines are joined without their line breaks
            String line;
            // Line breaks are dropped, so "a\nb\n" reads as "ab". The stream is not closed here.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } else {
            return null;
        }
    }
}
