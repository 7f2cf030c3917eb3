/*
 * Uploads a stream as a browser-style multipart/form-data POST to the URL in UploadParams, writing
 * the request body by hand over HttpURLConnection. The form fields are the object key, the private
 * ACL, the access key id, the policy and the signature, followed by the file part. The result is
 * true only when the body is written without an exception and the response code is 2xx.
 */
package in.ubee.private_;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class S3Uploader {

    private final UploadParams params;

    /**
     * Used only to build random multipart boundaries.
     */
    private final Random random = new Random();

    public S3Uploader() {
        params = new UploadParams();
    }

    public S3Uploader(UploadParams params) {
        this.params = params;
    }

    /**
     * Builds len random lowercase letters from a to z.
     */
    private String randomString(int len) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++)
            sb.append((char) ('a' + random.nextInt(26)));
        return sb.toString();
    }

    public boolean upload(InputStream inputData, long dataLength, String fileName) {
        // Incomplete params return false before any connection is opened. isComplete does not
        // check the URL.
        if (!params.isComplete())
            return false;
        String key;
        // A non-empty key is used as a folder prefix. For example, key "logs" with fileName
        // "a.bin" gives "logs/a.bin", while an empty key gives just "a.bin". A null key cannot
        // reach this point because isComplete rejects it.
        if (!params.getKey().equals("")) {
            key = params.getKey() + "/" + fileName;
        } else {
            key = fileName;
        }
        String urlString = params.getUrl();
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary is "*****" followed by 8 random letters, which makes it unlikely to appear
        // inside the payload.
        String boundary = "*****" + randomString(8);
        int bytesRead, bufferSize;
        byte[] buffer;
        int maxBufferSize = 1024 * 64;
        boolean uploaded;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Both the connect timeout and the read timeout are 60000 ms, which is one minute.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            dos = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
            // All form fields are written before the file part, because the file must be the last
            // field of the form.
            writeFormField(dos, lineEnd, twoHyphens, boundary, "key", key);
            writeFormField(dos, lineEnd, twoHyphens, boundary, "acl", "private");
            writeFormField(dos, lineEnd, twoHyphens, boundary, "AWSAccessKeyId", params.getAwsAccessKeyId());
            writeFormField(dos, lineEnd, twoHyphens, boundary, "policy", params.getPolicy());
            writeFormField(dos, lineEnd, twoHyphens, boundary, "signature", params.getSignature());
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"file\"" + lineEnd);
            dos.writeBytes("Content-Type: application/octet-stream" + lineEnd);
            dos.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);
            // A negative dataLength means the size is unknown, so the part-level Content-Length
            // line is left out.
            if (dataLength >= 0) {
                dos.writeBytes("Content-Length: " + dataLength + lineEnd);
            }
            dos.writeBytes(lineEnd);
            // The buffer is capped at 64 KiB. For example, dataLength 1000 gives a 1000-byte
            // buffer and -1 gives 65536 bytes. With dataLength 0 the buffer is 0 bytes, so the
            // first read returns 0 and no data is written.
            if (dataLength >= 0)
                bufferSize = (int) Math.min(dataLength, maxBufferSize);
            else
                bufferSize = maxBufferSize;
            buffer = new byte[bufferSize];
            bytesRead = inputData.read(buffer, 0, bufferSize);
            // The copy stops when read returns -1 at end of stream, or 0.
            while (bytesRead > 0) {
                dos.write(buffer, 0, bytesRead);
                bytesRead = inputData.read(buffer, 0, bufferSize);
            }
            dos.writeBytes(lineEnd);
            // The boundary followed by "--" marks the end of the multipart body.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            dos.flush();
            dos.close();
            uploaded = true;
        } catch (Exception e) {
            if (DebugFlags.isDebugEnabled())
                Log.e("AmazonS3Upload", "UploadService Runnable:Client Request error", e);
            uploaded = false;
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The response code is checked even after a write failure. Reading it waits for the
        // server's reply, and any status outside 2xx turns the result to false.
        try {
            if (conn != null && (conn.getResponseCode() < 200 || conn.getResponseCode() >= 300)) {
                if (DebugFlags.isDebugEnabled())
                    Log.e("AmazonS3Upload", "Response error Code:" + conn.getResponseCode() + " " + conn.getResponseMessage());
                uploaded = false;
            }
        } catch (IOException e) {
            if (DebugFlags.isDebugEnabled())
                Log.e("AmazonS3Upload", "Connection error", e);
            uploaded = false;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return uploaded;
    }

    /**
     * Writes one text part: the boundary, its headers, a blank line and the value. writeBytes
     * keeps only the low byte of each char, so values must be ASCII to go out unchanged.
     */
    private void writeFormField(DataOutputStream dos, String lineEnd, String twoHyphens, String boundary, String key, String value) throws IOException {
        dos.writeBytes(twoHyphens + boundary + lineEnd);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
        dos.writeBytes("Content-Type: text/plain; charset=US-ASCII" + lineEnd);
        dos.writeBytes("Content-Transfer-Encoding: 8bit" + lineEnd);
        dos.writeBytes(lineEnd);
        dos.writeBytes(value + lineEnd);
    }

}
