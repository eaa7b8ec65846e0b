/*
 * Stand-in for the AppBrain SDK, which no package registry serves: the members that this app
 * calls, with every ad request answering that there is nothing to show.
 */
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        return this;
    }

    /**
     * Shows an interstitial if one is ready, and says whether it did; none ever is here.
     */
    public boolean show(Context context) {
        return false;
    }

    public interface InterstitialListener {
        void onAdClosed();
    }
}
