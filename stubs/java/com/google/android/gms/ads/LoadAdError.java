/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: the members that
 * this app calls, with every ad load answering that the network had nothing to fill.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * Answers a load a moment later on the main thread, as the network would: nothing to fill.
     */
    public static void answerNoFill(Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
    }
}
