/*
 * Subscriber states; only ACTIVE subscribers count toward the receiver's requested accuracy.
 */
package in.ubee.private_;

public enum ListenerState {
	PASSIVE, ACTIVE
}
