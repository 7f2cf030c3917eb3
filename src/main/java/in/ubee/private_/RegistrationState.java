/*
 * Progress of an ad event report: not sent, in flight, or done.
 */
package in.ubee.private_;

public enum RegistrationState {
    REGISTERED, UNREGISTERED, REGISTERING
}
