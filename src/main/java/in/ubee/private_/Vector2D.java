/*
 * Mutable 2D double vector whose instances are drawn from and returned to a shared pool. obtain,
 * add, subtract, scaled, copy and clone hand out pooled instances that the caller owns, while set,
 * scale, divide and rotate change this vector in place. recycle returns an instance to the pool.
 */
package in.ubee.private_;

import java.util.Locale;

public class Vector2D {
    private double x;
    private double y;

    @Override
    public Object clone() {
        return copy();
    }

    public Vector2D(double x, double y) {
        set(x, y);
    }

    protected Vector2D() {
        set(0, 0);
    }

    public static Vector2D obtain(double x, double y) {
        Vector2D value = Vector2DPool.getPool().take();
        value.set(x, y);
        return value;
    }

    /**
     * Recycles the instance. Must not be accessed after recycling.
     */
    public void recycle() {
        // NaN coordinates make any use after recycling show up in the results.
        this.set(Double.NaN, Double.NaN);
        Vector2DPool.getPool().add(this);
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public Vector2 toMessage() {
        return Vector2.newBuilder().setX(x).setY(y).build();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public Vector2D add(Vector2D v) {
        return Vector2D.obtain(x + v.x, y + v.y);
    }

    public Vector2D subtract(Vector2D v) {
        return Vector2D.obtain(x - v.x, y - v.y);
    }

    public Vector2D scaled(double v) {
        return Vector2D.obtain(x * v, y * v);
    }

    public Vector2D scale(double v) {
        x *= v;
        y *= v;
        return this;
    }

    public Vector2D divide(double v) {
        x /= v;
        y /= v;
        return this;
    }

    public double dot(Vector2D v) {
        return x * v.x + y * v.y;
    }

    public double length() {
        return Math.sqrt(x * x + y * y);
    }

    public Vector2D normalize() {
        double d = length();

        if (d != 0.0d) {
            return Vector2D.obtain(x / d, y / d);
        }

        // A zero vector comes back as this, not a new instance, so recycling both this and the
        // result would pool it twice.
        return this;
    }

    public double angle() {
        return Math.atan2(y, x);
    }

    public double bearing() {
        // Measured from the y axis toward x: (1,0) has angle 0 but bearing pi/2.
        return Math.atan2(x, y);
    }

    /**
     * Rotates counterclockwise by angle radians: (1,0) rotated by pi/2 becomes (0,1).
     */
    public void rotate(double angle) {
        double cosA = Math.cos(angle);
        double sinA = Math.sin(angle);

        double oX = cosA * x - sinA * y;
        double oY = sinA * x + cosA * y;

        x = oX;
        y = oY;
    }

    public Vector2D copy() {
        return Vector2D.obtain(x, y);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "(%10.6f,%10.6f)", x, y);
    }
}
