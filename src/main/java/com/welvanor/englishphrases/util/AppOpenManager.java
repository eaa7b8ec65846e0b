package com.welvanor.englishphrases.util;

import android.app.Activity;
import android.util.Log;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.Ad;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads and shows app open ads.
 */
public class AppOpenManager {

    /**
     * Static, so it is shared by all instances. It is resolved again on every fetchAd.
     */
    private static String AD_UNIT_ID;
    /**
     * Time at which the app open ad was loaded.
     */
    public long loadTime = 0;
    /**
     * Static flag for the last load outcome. It is reset to false on failure and on dismissal.
     */
    public static boolean appOpenLoaded=false;
    private static final String LOG_TAG = AppOpenManager.class.getSimpleName();
    private AppOpenAd appOpenAd = null;
    private final Activity activity;
    ShowAppOpenListener onReadyListener;

    // Whether an ad is currently showing, so that only one is shown at a time.
    public static boolean isShowingAd = false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Constructor.
     */
    public AppOpenManager(Activity activity) {
        this.activity = activity;

        fetchAd(activity);
    }

    /**
     * Request an ad.
     */
    public void fetchAd(Activity activity) {

        // The resource id is the default, replaced by the stored Ad config's id when one is
        // present. The id is updated even when the early return below skips loading.
        AD_UNIT_ID = activity.getString(R.string.aoa);

        Ad ad = SPManager.getAdObj(activity);
        if (ad != null && ad.getAppOpen_id() != null) {
            AD_UNIT_ID = ad.getAppOpen_id();
        }
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {

                        Log.e(LOG_TAG, "onAdLoaded...!");
                        // Called when an ad has loaded.
                        appOpenAd = ad;
                        // Load time in epoch milliseconds.
                        loadTime = (new Date()).getTime();
                        appOpenLoaded = true;
                        // Only a listener set before the load completes is notified. One set
                        // afterwards gets no call for an ad already loaded.
                        if (onReadyListener != null)
                            onReadyListener.onAdReady();


                    }

                    /**
                     * Called when an app open ad has failed to load.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.e(LOG_TAG, "onAdFailedToLoad...! " + loadAdError.getMessage());
                        appOpenLoaded = false;
                    }
                };
        AppOpenAd.load(
                activity,
                AD_UNIT_ID,
                new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    public void setOnReadyListener(ShowAppOpenListener listener) {
        this.onReadyListener = listener;
    }

    /**
     * An app open ad expires four hours after it loads.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && new Date().getTime() - loadTime < 4 * 3600000L;
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable(AppOpenListener listener) {
        Log.e(LOG_TAG, isShowingAd + ", isAdAvailable: " + isAdAvailable());

        // If the app open ad is already showing, do not show the ad again.
        if (!isShowingAd && isAdAvailable()) {
            Log.e(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.

                            appOpenLoaded = false;
                            // The listener receives true while appOpenAd is still set, so
                            // isAdAvailable() is still true inside that callback.
                            isShowingAd = false;
                            if (listener != null) {
                                listener.onShowAdState(true);
                            }

                            appOpenAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // An ad is shown at most once, so a failed one is dropped and the next
                            // fetchAd loads another.
                            appOpenAd = null;
                            if (listener != null) {
                                listener.onShowAdState(false);
                            }

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set only once the SDK reports the ad on screen, not when show() is
                            // called.
                            isShowingAd = true;
                            if (listener != null) {
                                listener.onShowFullScreen();
                            }
                        }
                    };
            // The callback is attached before show() so that every show event reaches it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);

        } else {
            Log.e(LOG_TAG, "Can not show ad.");
            if (listener != null)
                listener.onShowAdState(false);
        }
    }

    /**
     * Clears the ad and the shared unit id. The next fetchAd resolves the id again and loads a new
     * ad.
     */
    public void empty_instance() {
        try {
            appOpenAd = null;
            AD_UNIT_ID = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ShowAppOpenListener {
        void onAdReady();
    }

    public interface AppOpenListener {
        void onShowAdState(boolean show);
        void onShowFullScreen();
    }
}
