/*
 * Keeps one interstitial builder for the whole process, and its close callback forwards to
 * whichever listener the latest showAd call stored. getInstance creates the manager on its first
 * call and keeps that caller's context. Later arguments are ignored until empty_instance clears
 * the static.
 */
package com.welvanor.englishphrases.util;

import android.content.Context;

import com.appbrain.InterstitialBuilder;

/**
 * Singleton for AppBrain interstitials.
 */
public class AppBrainManager {
    private static AppBrainManager mInstance;
    private final Context mContext;
    private final InterstitialBuilder interstitialBuilder;
    private IInterstitialListener mListener;

    private AppBrainManager(Context context) {
        mContext = context;
        // The callback reads mListener when the ad closes, so a second showAd before the first ad
        // closes sends that close to the newer listener.
        interstitialBuilder = InterstitialBuilder.create().setListener(() -> {
            if (mListener != null)
                mListener.onAdClosed();
        });
    }

    public static AppBrainManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new AppBrainManager(context);
        return mInstance;
    }

    /**
     * Shows an interstitial; onAdClosed follows when it closes, onAdNotLoaded at once when there
     * is none to show.
     */
    public void showAd(IInterstitialListener listener) {
        mListener = listener;
        // A false result means nothing was shown, so onAdNotLoaded runs synchronously, before
        // showAd returns.
        if (!interstitialBuilder.show(mContext))
            listener.onAdNotLoaded();
    }

    public void empty_instance() {
        mInstance = null;
    }

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }
}
