/*
 * Looks up navigation drawables by name in the host app's package at runtime; getIdentifier
 * returns 0 when no such drawable exists.
 */
package in.ubee.private_;

import android.content.Context;

public final class NavigationIcons {
    public static int getNavigationArrowIconId(Context ctx) {

        return ctx.getResources().getIdentifier("ub_navigation_arrow_icon", "drawable", ctx.getPackageName());
    }

    public static int getNavigationIconId(Context ctx) {

        return ctx.getResources().getIdentifier("ub_navigation_icon", "drawable", ctx.getPackageName());
    }
}
