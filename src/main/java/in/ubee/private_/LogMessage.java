/*
 * Builds one space-separated, syslog-style text line from a level, app name, tag and session id,
 * plus the current time, device id, device model and OS version. Subclasses call format when they
 * need the line.
 */
package in.ubee.private_;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LogMessage {
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MMM dd HH:mm:ss", Locale.ENGLISH);

    protected static final String deviceModel = DeviceInfo.getDeviceName();
    protected static final String osVersion = DeviceInfo.getOsVersion();

    private final LogLevel level;

    private final String appName;
    private final String tag;
    private final String sessionId;

    private Context context;

    private String hostName;

    public LogMessage(Context ctx, LogLevel lvl, String name, String tag, String session) {
        level = lvl;

        // Spaces and tabs become underscores so the name stays a single field in the
        // space-separated line.
        appName = sanitize(name);
        this.tag = tag;
        context = ctx;

        // A session that Preconditions reports as empty gets a fixed dash placeholder, so the line
        // keeps the same number of fields.
        if (Preconditions.isEmpty(session)) session = "----------------------------------------------------------------";

        sessionId = session;
    }

    protected String format() {
        return String.format(Locale.ENGLISH, "<%d>%s %s %s: %s %s %s %s %s %s",
                level.getPriority(),
                timestamp(),
                "Android-API",
                appName,
                "1.6",
                sessionId,
                resolveHostName(),
                deviceModel,
                osVersion,
                tag);
    }

    private static String timestamp() {
        return timestampFormat.format(new Date());
    }

    private static String sanitize(String appName) {
        return appName.replace(' ', '_').replace('\t', '_');
    }

    /**
     * Looked up on every call; a failure keeps the previous value, and a null result falls back to
     * unidentified.
     */
    private String resolveHostName() {
        try {
        	hostName = DeviceIds.getOrCreateDeviceId(context);
        } catch (Exception e) {
        }

        if (hostName == null) hostName = "unidentified";

        return hostName;
    }
}
