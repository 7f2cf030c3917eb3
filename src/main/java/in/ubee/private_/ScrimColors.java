package in.ubee.private_;

import android.content.Context;
import android.graphics.Color;

/**
 * Contains the scrim color.
 */
public final class ScrimColors {

    /**
     * The context is not used, so every caller gets the same color.
     */
    public static int getScrimColor(Context context) {
        // Black with an alpha of 229 (about 90% opacity)
        return Color.argb(229, 0, 0, 0);
    }
}
