/*
 * Declares real position and size, plus enabled, visible and scale-limit checks.
 */
package in.ubee.private_;

public interface Sized {

    public float getRealX();

    public float getRealY();

    public float getRealWidth();

    public float getRealHeight();

    public boolean isEnabled();

    public boolean isVisible();

    public boolean hasScaleLimits();
}
