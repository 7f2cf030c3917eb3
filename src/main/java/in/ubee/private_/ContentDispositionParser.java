package in.ubee.private_;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

/**
 * Helper class for parsing the Content-Disposition header.
 * <p>
 * This utility class search and returns any attachment filename passed via the header
 */
public final class ContentDispositionParser {

    /**
     * The response must carry a Content-Disposition header. Returns the filename parameter only
     * when the first element's type is "attachment" (any case), otherwise null.
     */
    public static String getAttachmentFilename(HttpResponse response) {
        String filename = null;

        Header contentDispositionHeader = response.getFirstHeader("Content-Disposition");
        HeaderElement[] contentDisposition = contentDispositionHeader.getElements();

        if (contentDisposition.length > 0) {
            HeaderElement dispositionType = contentDisposition[0];

            if (dispositionType.getName().equalsIgnoreCase("attachment")) {
                NameValuePair filenamePair = dispositionType.getParameterByName("filename");

                if (filenamePair != null) {
                    filename = filenamePair.getValue();
                }
            }
        }

        return filename;
    }
}
