/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package in.ubee.private_;

public interface Marker {
}
