/*
 * Mutable 3D double vector drawn from a shared pool: add, subtract, cross, scaled, normalize and
 * copy return pooled instances that the caller owns, while set, setFrom and normalizeInPlace
 * change this one. recycle fills the coordinates with NaN and hands the instance back to the pool.
 */
package in.ubee.private_;

import java.util.Locale;

public class Vector3D {
    protected double x;
    protected double y;
    protected double z;

    @Override
    public Object clone() {
        return copy();
    }

    protected Vector3D() {
        set(0, 0, 0);
    }

    public static Vector3D obtain(double x, double y, double z) {
        Vector3D value = Vector3DPool.getPool().take();
        value.set(x, y, z);
        return value;
    }

    /**
     * Recycles the instance. Must not be accessed after recycling.
     */
    public void recycle() {
        this.set(Double.NaN, Double.NaN, Double.NaN);
        Vector3DPool.getPool().add(this);
    }

    protected void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected void setFrom(Vector3D srcIn) {
        this.x = srcIn.x;
        this.y = srcIn.y;
        this.z = srcIn.z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector3D add(Vector3D v) {
        return Vector3D.obtain(x + v.x, y + v.y, z + v.z);
    }

    public Vector3D subtract(Vector3D v) {
        return Vector3D.obtain(x - v.x, y - v.y, z - v.z);
    }

    public Vector3D cross(Vector3D v) {
        // Example: (1,0,0) cross (0,1,0) = (0,0,1).
        return Vector3D.obtain(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public Vector3D scaled(double v) {
        return Vector3D.obtain(x * v, y * v, z * v);
    }

    public double dot(Vector3D v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Vector3D normalize() {
        double d = length();

        if (d != 0.0d) {
            return Vector3D.obtain(x / d, y / d, z / d);
        }

        return this;
    }

    void normalizeInPlace() {
        Vector3D cur = normalize();
        // Copies the unit vector into this before the temporary is recycled.
        setFrom(cur);
        // normalize() returns this for a zero vector, which must not be recycled
        if (cur != this) cur.recycle();
    }

    /**
     * Computes the orthographical projection (o) of this onto the given vector onto (i.e., o = (this * onto / onto.squaredNorm) *
     * onto)
     */
    public Vector3D project(Vector3D onto) {
        // Example: projecting (3,4,0) onto (1,0,0) gives divisor 1, dot 3 and result (3,0,0).
        double divisor = onto.dot(onto);

        if (divisor != 0) {
            return onto.scaled(this.dot(onto) / divisor);
        } else {
            // A zero-length onto comes back as itself, not as a new pooled instance.
            return onto;
        }
    }

    /**
     * Determines the angle (in radians) of the given vector, with reference to this vector
     */
    public double angleTo(Vector3D v) {
        double denom = this.length() * v.length();
        // Example: (1,0,0) and (0,1,0) give 0, hence pi/2; a zero-length vector makes the ratio
        // NaN, which passes both checks below.
        double inside = this.dot(v) / denom;

        // Rounding can push the ratio just past plus or minus 1, where acos would give NaN;
        // clamping maps those cases to 0 and pi.
        if (inside > 1) {
            return 0;
        } else if (inside < -1) {
            return Math.PI;
        } else {
            return Math.acos(inside);
        }
    }

    public Vector3D copy() {
        return Vector3D.obtain(x, y, z);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "(%10.6f,%10.6f,%10.6f)", x, y, z);
    }
}
