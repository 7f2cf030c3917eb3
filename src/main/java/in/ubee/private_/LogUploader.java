/*
 * Runs on its own thread to upload collected log files, one object per session, joining each
 * session's files into a single stream. Every object key uses the same day folder and timestamp,
 * taken when run starts. Files are deleted only after their upload succeeds, and the owning
 * CrowdSourcingManager is notified at the end through finishIfStopped.
 */
package in.ubee.private_;

import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A thread that uploads a collection of log files.
 * <p/>
 * Sends a single log corresponding to each session id contained within the uploaded files.
 */
public class LogUploader extends Thread {
    private static final String LOG_TAG = LogUploader.class.getSimpleName();
    /**
     * Both formats use UTC so keys do not depend on the device's time zone.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final DateFormat DAY_FORMAT = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    private static final DateFormat FILE_STAMP_FORMAT = new SimpleDateFormat(
            "_yyyyMMdd_HHmmss_SSS", Locale.US);

    // Set the UTC timezone for date formatting.
    static {
        DAY_FORMAT.setTimeZone(UTC);
        FILE_STAMP_FORMAT.setTimeZone(UTC);
    }

    private final CrowdSourcingManager owner;
    private final String deviceId;
    private final String clientId;
    /**
     * Each pair holds a session name and the files to join for it, primary store files before
     * secondary ones as the manager builds them.
     */
    private final List<Pair<String, List<File>>> logLists;

    public LogUploader(CrowdSourcingManager owner, String deviceId, String clientId, List<Pair<String, List<File>>> logLists) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.logLists = logLists;
    }

    /**
     * A failed deletion is only logged when debug logging is enabled and is otherwise ignored.
     */
    private void deleteFiles(List<File> logFiles) {
        for (File logFile : logFiles) {
            if (!logFile.delete() && DebugFlags.isDebugEnabled()) {
                Log.w(LOG_TAG, "Could not delete a log file: " + logFile.getName());
            }
        }
    }

    @Override
    public void run() {
        if (DebugFlags.isDebugEnabled()) {
            Log.d(LOG_TAG, "Sending " + logLists.size() + " concatenated files");
        }

        // The same upload parameters serve every session in this run.
        UploadParams params = new UploadParams();
        params.setAwsAccessKeyId("YOUR_AWS_ACCESS_KEY_ID");
        params.setKey("");
        params.setPolicy("eyJleHBpcmF0aW9uIjoiMjAyOS0wMS0wMVQxMjowMDowMC4wMDBaIiwiY29uZGl0" +
                "aW9ucyI6W3siYnVja2V0IjoiY3Jvd2Rzb3VyY2luZy1sb2dzIn0seyJhY2wiOiJwcml2YXRlIn0sWyJzdGFydH" +
                "Mtd2l0aCIsIiRrZXkiLCIiXV19Cg==");
        params.setSignature("YOUR_UPLOAD_POLICY_SIGNATURE");
        params.setUrl(ApiEndpoints.toServer("https://s3.amazonaws.com/crowdsourcing-logs"));

        S3Uploader uploader = new S3Uploader(params);
        long now = System.currentTimeMillis();
        String currentDay = DAY_FORMAT.format(now);
        String currentStamp = FILE_STAMP_FORMAT.format(now);

        for (Pair<String, List<File>> logs : logLists) {
            // Example: session abc, client c and device d give
            // abc/yyyy/MM/dd/1.6/c/d/abc_yyyyMMdd_HHmmss_SSS.proto, with the patterns filled from
            // now.
            String key = logs.first + "/" + currentDay +
                    "/1.6/" + clientId + "/" + deviceId +
                    "/" + logs.first + currentStamp + ".proto";

            // The session's files are read back to back as one SequenceInputStream, and the
            // enumeration's totalLength is passed as the upload size.
            FileStreamEnumeration in = new FileStreamEnumeration(logs.second);
            CastEnumeration<InputStream, FileInputStream> in2 = new CastEnumeration<>(in);
            SequenceInputStream ordered = new SequenceInputStream(in2);

            if (DebugFlags.isDebugEnabled()) {
                Log.d(LOG_TAG, "Sending " + logs.second.size() + " concatenated logs: " + key +
                        " (" + in.totalLength() + " bytes)");
            }

            // On failure the files stay on disk for a later sendLogs to pick up.
            if (uploader.upload(ordered, in.totalLength(), key)) {
                deleteFiles(logs.second);
            }
        }

        // Lets a stopCollecting that arrived during the upload finish deactivating the manager.
        owner.finishIfStopped();
    }
}
