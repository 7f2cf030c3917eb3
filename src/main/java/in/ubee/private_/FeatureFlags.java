/*
 * Exposes one static flag; it starts false and nothing here sets it.
 */
package in.ubee.private_;

public final class FeatureFlags {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
