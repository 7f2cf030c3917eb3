/*
 * Declares a single no-argument reload method for implementing objects.
 */
package in.ubee.private_;

public interface Reloadable {

    public void reload();
}
