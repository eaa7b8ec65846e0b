/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: the members that
 * this app calls, with every ad load answering that the network had nothing to fill.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
