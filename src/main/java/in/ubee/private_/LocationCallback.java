package in.ubee.private_;

/**
 * Receives each step or movement event detected by the sensors.
 */
public interface LocationCallback {

    void onActivity(LocationActivityEvent event);
}
