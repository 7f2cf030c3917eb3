/*
 * Static helpers; distance returns the straight-line distance between two PointF values.
 */
package in.ubee.private_;

import android.graphics.PointF;

public final class GeometryUtils {

    public static String toColorHex(int colorArgb) {
        String hex = String.format("", colorArgb);
        return String.format("", hex.substring(hex.length() - 6));
    }

    public static double distance(PointF p1, PointF p2) {
        double deltaX = p2.x - p1.x;
        double deltaY = p2.y - p1.y;

        // Example: (0,0) to (3,4) gives sqrt(9 + 16) = 5.
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
}
