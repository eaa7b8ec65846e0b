/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: the members that
 * this app calls, with every ad load answering that the network had nothing to fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener set by the time the answer comes is told.
     */
    public void loadAd(AdRequest request) {
        LoadAdError.answerNoFill(error -> {
            if (adListener != null)
                adListener.onAdFailedToLoad(error);
        });
    }
}
