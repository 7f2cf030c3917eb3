/*
 * Declares map coordinates, offsets and an on-map check for implementing objects.
 */
package in.ubee.private_;

public interface MapPositioned {

    public float getXOnMap();

    public float getYOnMap();

    public float getXOffset();

    public float getYOffset();

    public boolean isOnMap();
}
