/*
 * Maps the notification state json into a JsonModel whose trusted flag gates access to native ad
 * content in AdMapper.extractAd.
 */
package in.ubee.private_;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonModel;

import org.json.JSONObject;

/**
 * A JsonModel of the notification state returned by the API
 */
public final class NotificationState extends JsonModel {

    @JsonModel.JsonField(key = "next_notification")
    private long nextNotificationAt;

    @JsonModel.JsonField(key = "next_notification")
    private long nextNotificationBackupAt;

    @JsonModel.JsonField(key = "trusted")
    private boolean trusted;

    /**
     * The empty constructor leaves every field at its Java default, so trusted is false and
     * extractAd returns null.
     */
    public NotificationState() {
    }

    public NotificationState(JSONObject jsonObject) throws InvalidMappingException {
        super(jsonObject);
    }

    public long getNextNotificationAt() {
        return nextNotificationAt;
    }

    public long getNextNotificationBackupAt() {
        return nextNotificationBackupAt;
    }

    public boolean isTrusted() {
        return trusted;
    }
}
