// A plain stand-in for Google Play services' AdSize: only the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int heightInDp;

    private AdSize(int heightInDp) {
        this.heightInDp = heightInDp;
    }

    int getHeightInDp() {
        return heightInDp;
    }
}
