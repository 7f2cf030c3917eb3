/*
 * An empty interface; implementing it adds no methods to a type.
 */
package in.ubee.private_;

public interface Marker2 {

}
