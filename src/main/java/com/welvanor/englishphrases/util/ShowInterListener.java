package com.welvanor.englishphrases.util;

/**
 * Called when the interstitial step ends; the flag is true when an ad was shown and closed.
 */
public interface ShowInterListener {
    void onShowInterstitial(boolean state);
}
