/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: the members that
 * this app calls, with every ad load answering that the network had nothing to fill.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
