/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: the members that
 * this app calls, with every ad load answering that the network had nothing to fill.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
