/*
 * Keeps one interstitial ad loaded for the app through a single shared instance. Each load records
 * its progress in shared preferences as the Loading, Loaded or Failed status, plus the time of any
 * failure. showInterstitialAd shows the held ad over the caller's activity and reports through
 * IInterstitialListener. A dismissal or a failed show starts the next load, and checkInterstitial
 * retries when online with no load pending and no ad held.
 */
package com.welvanor.englishphrases.util;

import static com.welvanor.englishphrases.util.Constants.FAILED_INTER_STS;
import static com.welvanor.englishphrases.util.Constants.LOADED_INTER_STS;
import static com.welvanor.englishphrases.util.Constants.LOADING_INTER_STS;
import static com.welvanor.englishphrases.util.Constants.admob_failed_time;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welvanor.englishphrases.model.network.ConnectionUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobManager {
    private static final String TAG = AdMobManager.class.getSimpleName();
    /**
     * Set lazily by getInstance. After empty_instance, the next getInstance builds a new manager
     * and starts a new load.
     */
    private static AdMobManager mInstance;
    String mInterstitialId;
    /**
     * Epoch milliseconds of the last failed load, also saved as a string under admob_failed_time.
     * It stays 0 until a load fails.
     */
    long failedTime=0;
    SPManager spManager = new SPManager();
    Context mContext;
    AdRequest adRequest;
    /**
     * Non-null only between a successful load and the moment that ad starts showing. Loading,
     * failure and showing all clear it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Replaced on every showInterstitialAd call. The callbacks read this field, not the argument,
     * so they always report to the latest caller.
     */
    private IInterstitialListener mInterstitialListener;

    /**
     * Loading starts at construction. The same AdRequest is reused for every later reload. Only the
     * application context is kept, so no screen outlives its activity through this singleton.
     */
    private AdMobManager(Context context, String id) {
        mInterstitialId = id;
        mContext = context.getApplicationContext();

        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
    }

    /**
     * Only the first call's id is used. Later arguments are ignored until empty_instance clears
     * the instance.
     */
    public static AdMobManager getInstance(Context context, String interstitialAdId) {
        if (mInstance == null) {
            mInstance = new AdMobManager(context, interstitialAdId);
        }
        return mInstance;
    }

    private void loadInterstitialAd() {
        // Written before the request so checkInterstitial sees Loading and does not start a second
        // request while this one is pending.
        spManager.savePreferencesStr(mContext, "interStsStatus", LOADING_INTER_STS);
        mInterstitialAd = null;
        InterstitialAd.load(mContext, mInterstitialId, adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        spManager.savePreferencesStr(mContext, "interStsStatus", LOADED_INTER_STS);

                        Log.d(TAG, "onAdLoaded: ");
                        // showInterstitialAd sets its own callback on this same ad, which replaces
                        // this one for the show it starts.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;
                                mInterstitialListener.onAdClosed();
                                spManager.savePreferencesStr(mContext, "interStsStatus", FAILED_INTER_STS);
                                loadInterstitialAd();
                            }
                        });


                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                        spManager.savePreferencesStr(mContext, "interStsStatus", FAILED_INTER_STS);
                        // No reload happens here; checkInterstitial starts the retry. A failure at
                        // 1700000000000 ms is stored as "1700000000000".
                        failedTime = System.currentTimeMillis();
                        spManager.savePreferencesStr(mContext,admob_failed_time,String.valueOf(failedTime));
                        Log.d(TAG, "onAdFailedToLoad: "+loadAdError.getMessage());
                        Log.d(TAG, "onAdFailedToLoad...failedTime...: "+failedTime);

                    }
                });
    }

    /**
     * The ad shows over the given activity, the screen that asks for it. The listener is kept in a
     * field so the dismissal and failure callbacks can reach it. A null listener is tolerated.
     */
    public void showInterstitialAd(Activity activity, IInterstitialListener listener) {
        mInterstitialListener = listener;

        // With no ad held, nothing is shown and the listener gets onAdNotLoaded at once.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            // A dismissal and a failed show both report onAdClosed and reload, so the caller
            // proceeds the same way in either case.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onAdClosed();
                    }

                    loadInterstitialAd();
                    Log.e(TAG, "onAdDismissedFullScreenContent...");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onAdClosed();

                    }
                    loadInterstitialAd();
                    Log.e(TAG, "onAdFailedToShowFullScreenContent...");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Cleared once displayed, so a second request during or after this show gets
                    // onAdNotLoaded instead of the spent ad.
                    mInterstitialAd = null;
                    Log.e(TAG, "onAdShowedFullScreenContent...");
                }
            });
        } else {
            if (listener != null)
                listener.onAdNotLoaded();
        }
    }


    public void checkInterstitial() {
        String status = spManager.loadPreferencesStr(mContext,"interStsStatus");
        // A missing status counts as not loading. Example: online, status Failed and no ad held,
        // so a load starts; with status Loading, nothing happens.
        if (ConnectionUtils.isInternetAvailable(mContext) && !LOADING_INTER_STS.equals(status) && mInterstitialAd == null) {
            loadInterstitialAd();
        }
    }


    /**
     * Drops only the static reference; this manager, its ad and its pending callbacks stay as they
     * are.
     */
    public void empty_instance(){
        try {
            mInstance = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A caller gets onAdNotLoaded at once when no ad is held, or onAdClosed after the shown ad is
     * dismissed or fails to show.
     */
    public interface IInterstitialListener {
        void onAdNotLoaded();

        void onAdClosed();
    }

    public interface ImageAdListener {
        void onCloseAd(boolean closed);

        void onShowAd(boolean showed);
    }

}
