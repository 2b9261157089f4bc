package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad size (no ad service is here): BANNER is 50 dp high.
 */
public class AdSize {
    /**
     * Only the height is kept; AdMob's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
