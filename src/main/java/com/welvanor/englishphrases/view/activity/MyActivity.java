/*
 * Base activity that the app's screens extend to share language setup, a settings popup and ad
 * handling. onCreate fills missing language constants and applies the saved language. Subclasses
 * then call the initializers for banners, interstitials and the rate-dialog ad. Ad state sits in
 * static fields (adObj, the three managers, the banner views and their flags), so every subclass
 * instance sees the same values until empty_objects resets them. checkSplashSound counts first
 * plays of position/language pairs, and when the persisted counter hits its limit it calls
 * showInterAd. showInterAd falls back from AdMob to image ads to AppBrain and reports the outcome
 * through a ShowInterListener.
 */
package com.welvanor.englishphrases.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.Ad;
import com.welvanor.englishphrases.model.network.ConnectionUtils;
import com.welvanor.englishphrases.util.AdMobManager;
import com.welvanor.englishphrases.util.AppBrainManager;
import com.welvanor.englishphrases.util.AppOpenManager;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.ImageAdsManager;
import com.welvanor.englishphrases.util.LanguageUtil;
import com.welvanor.englishphrases.util.SPManager;
import com.welvanor.englishphrases.util.ShowInterListener;
import com.welvanor.englishphrases.util.Utils;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MyActivity extends AppCompatActivity {
    public static final String TAG = "MyActivity";

    /**
     * Ad configuration read from preferences by initialAdObj. While it is null, ad unit IDs fall
     * back to string resources and the privacy link falls back to R.string.ppg.
     */
    public static Ad adObj;

    /**
     * Ad managers are created lazily by the setup and initial methods and kept static, so one
     * instance outlives any single activity; empty_objects releases each one and nulls it.
     */
    public static AppOpenManager appOpenManager;
    public static AdMobManager adMobManager;
    public static AppBrainManager appBrainManager;

    /**
     * Notified only once, on the first successful load of the main banner, because
     * isFirstLoadBanner guards the call.
     */
    public static BannerCallback callback;
    /**
     * Each field is set to null when its ad fails to load, so a later initializer call builds a
     * fresh AdView instead of reusing a failed one.
     */
    public static AdView mAdViewBanner = null, rateBannerAdView = null;

    /**
     * isBannerLoaded tracks the latest main-banner result; isFirstLoadBanner stays true after the
     * first load until empty_objects clears it.
     */
    public static boolean isBannerLoaded = false, isFirstLoadBanner = false;

    public SPManager spManager;
    /**
     * Holds this activity so listeners and lambdas have a Context without qualifying this.
     */
    private MyActivity myActivity;
    public Utils utils;

    /**
     * Maps a position to the phrase_lang values already counted for it. The map is per instance,
     * so recreate() empties it, and it is also cleared whenever the splash counter reaches its
     * limit.
     */
    private final HashMap<Integer, List<String>> essential_map = new HashMap<>();
    /**
     * Same bookkeeping as essential_map, keyed by phrasePosition instead.
     */
    private final HashMap<Integer, List<String>> phrase_map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        utils = new Utils();
        spManager = new SPManager();

        // Only null constants are filled, so an ORIGIN_LANG chosen in the language dialog survives
        // the recreate() that follows.
        checkConstantsValues();
        // Utils.setLocale applies Constants.FA first, then LanguageUtil applies the language saved
        // under CURRENT_LANGUAGE by languageSelected.
        Utils.setLocale(this, Constants.FA);
        LanguageUtil.changeLanguage(this, spManager.loadPreferencesStr(this, SPManager.CURRENT_LANGUAGE));
    }

    /**
     * Takes a color string in a form Color.parseColor accepts, such as "#RRGGBB"; an unparseable
     * string throws IllegalArgumentException. Below API 21 the call does nothing.
     */
    public void changeStatusBarColor(String color) {
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            Window window = getWindow();
            // The translucent flag must be cleared and system-bar drawing enabled, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }


    /**
     * Builds the rate/privacy popup but does not show it; the caller must anchor and show the
     * returned window. Each row performs its action and then dismisses the popup.
     */
    public PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(myActivity);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a root because the popup supplies its own container,
        // which is why the lint warning is suppressed.
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.popup, null);

        LinearLayout rateLayout = view.findViewById(R.id.mLayout_rate);
        LinearLayout privacyLayout = view.findViewById(R.id.mLayout_privacy);

        rateLayout.setOnClickListener(v -> {
            openAppRating(myActivity);
            popupWindow.dismiss();
        });
        privacyLayout.setOnClickListener(v -> {
            utils.openSpecificUrl(myActivity, getPrivacyUrl());
            popupWindow.dismiss();
        });

        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // Focusable and outside-touchable together with a background drawable let a touch outside
        // the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT)
            popupWindow.setElevation(10F);

        return popupWindow;
    }

    /**
     * Uses adObj's privacy URL when adObj exists and that value is non-null and non-empty,
     * otherwise the R.string.ppg resource; the chosen string is trimmed either way.
     */
    private String getPrivacyUrl() {
        return (adObj != null && adObj.getPrivacy_myket() != null && !adObj.getPrivacy_myket().isEmpty())
                ? adObj.getPrivacy_myket().trim() : getString(R.string.ppg).trim();
    }

    /**
     * Builds a VIEW intent by appending the package name to R.string.app_link. startActivity
     * throws ActivityNotFoundException when nothing on the device handles that URI.
     */
    public void openAppRating(Context context) {
        String packageName = context.getPackageName();
        context.startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.app_link) + packageName)
        ));
    }

    /**
     * Single-method callback carrying whether an interstitial was shown; being functional, it can
     * be implemented with a lambda.
     */
    public interface ShowInterCallback {
        void onShowInter(boolean isShowed);
    }

    /**
     * Fills the origin and destination language constants from string resources only when they are
     * still null.
     */
    private void checkConstantsValues() {
        if (Constants.ORIGIN_LANG == null)
            Constants.ORIGIN_LANG = getString(R.string.s_source);

        if (Constants.DESTINATION_LANG == null)
            Constants.DESTINATION_LANG = getString(R.string.destination_lang);
    }

    /**
     * A position of -1 skips that map. Both maps can be checked in one call, so one call may
     * advance the counter twice. Only an unseen position, or a known position with a new
     * phrase_lang, is counted. For example, with the limit at 3 and a stored count of 3, an unseen
     * essential position 5 with "en" shows the ad, resets the count to 0 and clears both maps. The
     * pair (5, "en") is then recorded in the cleared map, because updateSplashAdCount runs before
     * addToMap.
     */
    public void checkSplashSound(int essentialPosition, int phrasePosition, String phrase_lang, ViewGroup containerView, ShowInterListener callback) {
        // check if item is contains in essential_map
        if (-1 != essentialPosition) {
            if (!essential_map.containsKey(essentialPosition)) {
                updateSplashAdCount(containerView, callback);
                utils.addToMap(essentialPosition, phrase_lang, essential_map);
            } else {
                List<String> phraseLangs = essential_map.get(essentialPosition);
                if (!phraseLangs.contains(phrase_lang)) {
                    updateSplashAdCount(containerView, callback);
                    utils.addToMap(essentialPosition, phrase_lang, essential_map);
                }
            }
        }

        // check if item is contains in phrase_map
        if (-1 != phrasePosition) {
            if (!phrase_map.containsKey(phrasePosition)) {
                updateSplashAdCount(containerView, callback);
                utils.addToMap(phrasePosition, phrase_lang, phrase_map);
            } else {
                List<String> phraseLangs = phrase_map.get(phrasePosition);
                if (!phraseLangs.contains(phrase_lang)) {
                    updateSplashAdCount(containerView, callback);
                    utils.addToMap(phrasePosition, phrase_lang, phrase_map);
                }
            }
        }
    }

    /**
     * The counter is persisted under "splash_ad_sound", so it carries across launches. With
     * SPLASH_COUNT_SOUND = 2, stored values go 0→1, 1→2, and on the third counted play 2 triggers
     * showInterAd and resets to 0.
     */
    private void updateSplashAdCount(ViewGroup containerView, ShowInterListener callback) {
        int splashAdCount = spManager.loadPreferencesInt(myActivity, "splash_ad_sound");

        if (Constants.SPLASH_COUNT_SOUND == splashAdCount) {
            // When "stateShowAppOpen" is set, the interstitial is skipped and the flag is cleared.
            // The counter stays at the limit, so the next counted play shows the ad.
            if (!spManager.loadPreferencesBool(this, "stateShowAppOpen")) {
                showInterAd(containerView, callback);
                splashAdCount = 0;
            } else {
                SPManager.savePreferencesBool(this, "stateShowAppOpen", false);
            }

            // Both threshold branches clear the maps, so items already heard count toward the next
            // cycle again.
            essential_map.clear();
            phrase_map.clear();
        } else
            splashAdCount++;

        spManager.savePreferencesInt(myActivity, "splash_ad_sound", splashAdCount);
    }

    /**
     * Offline, the listener immediately gets false. With AdMob enabled, the progress bar shows and
     * the interstitial is requested 1200 ms later. If it cannot load, the code tries an image ad
     * when is_valid_ads is set, then AppBrain, then reports false. "stateShowAppBrain" alternates
     * AppBrain: it becomes true after an AppBrain ad closes, so the next fallback skips AppBrain
     * and resets it to false. It also resets when an AdMob interstitial closes.
     */
    public void showInterAd(final ViewGroup container, final ShowInterListener callback) {
        if (!ConnectionUtils.isInternetAvailable(myActivity)) {
            callback.onShowInterstitial(false);
        } else {
            if (Constants.IS_GOOGLE_ADMOB) {
                setupAdMob();
                Utils.showProgressBar(myActivity);
                // new Handler() binds to the calling thread's Looper, so this method must run on a
                // thread that has one, normally the main thread.
                new Handler().postDelayed(() -> {
                    adMobManager.showInterstitialAd(myActivity, new AdMobManager.IInterstitialListener() {
                        @Override
                        public void onAdClosed() {
                            Utils.dismissProgress();
                            // A closed AdMob interstitial records that one was shown and makes
                            // AppBrain eligible again for the next fallback.
                            SPManager.savePreferencesBool(myActivity, "stateShowInterBefore", true);
                            SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", false);
                            if (callback != null)
                                callback.onShowInterstitial(true);
                        }

                        @Override
                        public void onAdNotLoaded() {
                            // First fallback after AdMob fails: an image ad shown in the given
                            // container after 800 ms.
                            if (Constants.is_valid_ads) {
                                new Handler().postDelayed(
                                        () -> {
                                            ImageAdsManager.getInstance(myActivity).displayImageAd(
                                                    myActivity, container,
                                                    new AdMobManager.ImageAdListener() {
                                                        @Override
                                                        public void onShowAd(boolean isShowed) {
                                                            // The progress bar is dismissed whether or not the
                                                            // image ad appeared.
                                                            Utils.dismissProgress();
                                                        }

                                                        @Override
                                                        public void onCloseAd(boolean isClosed) {
                                                            // True means the user closed a shown image ad, which
                                                            // counts as success; otherwise control falls through
                                                            // to AppBrain.
                                                            if (isClosed) {
                                                                callback.onShowInterstitial(isClosed);
                                                                return;
                                                            }
                                                            // show app brain
                                                            if (Constants.IS_GOOGLE_APPBRAIN && !spManager.loadPreferencesBool(myActivity, "stateShowAppBrain")) {
                                                                setupAppBrain();
                                                                appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                                                                    @Override
                                                                    public void onAdClosed() {
                                                                        Utils.dismissProgress();
                                                                        // Marks AppBrain as just shown, so the next fallback
                                                                        // skips it and ends in the reset branch.
                                                                        SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", true);
                                                                        if (callback != null)
                                                                            callback.onShowInterstitial(true);
                                                                    }

                                                                    @Override
                                                                    public void onAdNotLoaded() {
                                                                        Utils.dismissProgress();
                                                                        if (callback != null)
                                                                            callback.onShowInterstitial(false);
                                                                    }
                                                                });
                                                            } else {
                                                                Utils.dismissProgress();
                                                                SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", false);
                                                                if (callback != null)
                                                                    callback.onShowInterstitial(false);
                                                            }
                                                        }
                                                    });
                                        }, 800);
                            } else if (Constants.IS_GOOGLE_APPBRAIN && !spManager.loadPreferencesBool(myActivity, "stateShowAppBrain")) {
                                setupAppBrain();
                                appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                                    @Override
                                    public void onAdClosed() {
                                        Utils.dismissProgress();
                                        SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", true);
                                        if (callback != null)
                                            callback.onShowInterstitial(true);
                                    }

                                    @Override
                                    public void onAdNotLoaded() {
                                        Utils.dismissProgress();
                                        if (callback != null)
                                            callback.onShowInterstitial(false);
                                    }
                                });
                            } else {
                                Utils.dismissProgress();
                                SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", false);
                                if (callback != null)
                                    callback.onShowInterstitial(false);
                            }
                        }
                    });
                }, 1200);
            } else if (Constants.is_valid_ads) {
                Utils.dismissProgress();
                new Handler().postDelayed(
                        () -> {
                            ImageAdsManager.getInstance(this).displayImageAd(
                                    this, container,
                                    new AdMobManager.ImageAdListener() {
                                        @Override
                                        public void onShowAd(boolean isShowed) {
                                            Utils.dismissProgress();
                                        }

                                        @Override
                                        public void onCloseAd(boolean isClosed) {
                                            if (isClosed) {
                                                callback.onShowInterstitial(isClosed);
                                                return;
                                            }
                                            // show app brain
                                            if (Constants.IS_GOOGLE_APPBRAIN && !spManager.loadPreferencesBool(myActivity, "stateShowAppBrain")) {
                                                setupAppBrain();
                                                appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        Utils.dismissProgress();
                                                        SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", true);
                                                        if (callback != null)
                                                            callback.onShowInterstitial(true);
                                                    }

                                                    @Override
                                                    public void onAdNotLoaded() {
                                                        Utils.dismissProgress();
                                                        if (callback != null)
                                                            callback.onShowInterstitial(false);
                                                    }
                                                });
                                            } else {
                                                Utils.dismissProgress();
                                                SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", false);
                                                if (callback != null)
                                                    callback.onShowInterstitial(false);
                                            }
                                        }
                                    });
                        }, 800);
            } else if (Constants.IS_GOOGLE_APPBRAIN && !spManager.loadPreferencesBool(myActivity, "stateShowAppBrain")) {
                setupAppBrain();
                appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        Utils.dismissProgress();
                        SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", true);
                        if (callback != null)
                            callback.onShowInterstitial(true);
                    }

                    @Override
                    public void onAdNotLoaded() {
                        Utils.dismissProgress();
                        if (callback != null)
                            callback.onShowInterstitial(false);
                    }
                });
            } else {
                Utils.dismissProgress();
                SPManager.savePreferencesBool(myActivity, "stateShowAppBrain", false);
                if (callback != null)
                    callback.onShowInterstitial(false);
            }
        }
    }

    /**
     * Must run before setupAdMob and the banner initializers for the stored IDs to be used;
     * otherwise they fall back to string resources.
     */
    public void initialAdObj() {
        adObj = SPManager.getAdObj(myActivity);
    }

    /**
     * The interstitial ID comes from adObj when present, else R.string.ain. inter_sleep is saved
     * on every call for checkInterstitial to read. The manager is built only once, so a changed ID
     * takes effect only after empty_objects nulls adMobManager.
     */
    public void setupAdMob() {
        String INTER_ID = (adObj != null) ? adObj.getInter_id() : getString(R.string.ain);
        if (adObj != null && adObj.getInter_sleep() != null) {
            String inter_sleep = adObj.getInter_sleep();
            spManager.savePreferencesStr(this, Constants.inter_sleep, inter_sleep);
        }
        if (adMobManager == null)
            adMobManager = AdMobManager.getInstance(myActivity, INTER_ID);
    }

    /**
     * Created once and reused by every showInterAd fallback until empty_objects clears it.
     */
    public void setupAppBrain() {
        if (appBrainManager == null)
            appBrainManager = AppBrainManager.getInstance(myActivity);
    }

    public void initialAppOpenManager() {
        if (appOpenManager == null)
            appOpenManager = new AppOpenManager(this);
    }

    /**
     * Returns the language saved by languageSelected, read fresh from preferences on each call.
     */
    public String getCurrentLanguage() {
        return spManager.loadPreferencesStr(myActivity, SPManager.CURRENT_LANGUAGE);
    }

    /**
     * Each row checks its radio button, and a radio turning checked saves the language, sets
     * ORIGIN_LANG, dismisses the dialog and recreates the activity. Tapping the row that is
     * already selected does nothing.
     */
    private void showLanguageDialog() {
        View view = getLayoutInflater().inflate(R.layout.select_language_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();

        String current_language = spManager.loadPreferencesStr(myActivity, SPManager.CURRENT_LANGUAGE);

        LinearLayout mLayout_en = view.findViewById(R.id.mLayout_en);
        LinearLayout mLayout_fa = view.findViewById(R.id.mLayout_fa);

        RadioButton r_fa = view.findViewById(R.id.mRadio_fa);
        RadioButton r_en = view.findViewById(R.id.mRadio_en);

        // The initial state is set before the change listeners are attached, so opening the dialog
        // does not trigger languageSelected.
        checkRadioButtonState(current_language, r_fa, r_en);

        mLayout_en.setOnClickListener(v -> {
            if (!r_en.isChecked())
                r_en.setChecked(true);
        });

        mLayout_fa.setOnClickListener(v -> {
            if (!r_fa.isChecked())
                r_fa.setChecked(true);
        });

        r_en.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The English choice takes ORIGIN_LANG from R.string.s_source, the Constants.FA
                // choice from R.string.origin_lang.
                Constants.ORIGIN_LANG = getString(R.string.s_source);
                languageSelected("en");
                dialog.dismiss();
            }
        });
        r_fa.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Constants.ORIGIN_LANG = getString(R.string.origin_lang);
                languageSelected(Constants.FA);
                dialog.dismiss();
            }
        });
    }

    private void languageSelected(String lang) {
        // The language is saved before recreate(), so the new instance's onCreate reads and
        // applies it.
        spManager.savePreferencesStr(this, SPManager.CURRENT_LANGUAGE, lang);
        LanguageUtil.changeLanguage(this, lang);
        recreate();
    }

    /**
     * Any value other than Constants.FA, such as "en", checks the English button. The language
     * must be non-null, since calling equals on null throws NullPointerException.
     */
    private void checkRadioButtonState(String language, RadioButton r_fa, RadioButton r_en) {
        if (language.equals(Constants.FA)) {
            r_fa.setChecked(true);
            r_en.setChecked(false);
        } else {
            r_fa.setChecked(false);
            r_en.setChecked(true);
        }
    }

    /**
     * Implemented by whoever needs to know when the main banner first loads; stored in the static
     * callback field.
     */
    public interface BannerCallback {
        void onLoadedBanner();
    }

    /**
     * Builds the rate-dialog banner only when AdMob is enabled and no banner is held, using the
     * fixed MEDIUM_RECTANGLE size (300x250 dp). A failed load nulls the field so the next call
     * retries.
     */
    public void initialRateDlgAd() {
        if (Constants.IS_GOOGLE_ADMOB && rateBannerAdView == null) {
            // Uses adObj's rate ID when adObj is present, else R.string.arbnt.
            String RATE_DLG_BANNER_ID = (adObj != null ?
                    adObj.getRate_id() : getString(R.string.arbnt));
            rateBannerAdView = new AdView(this);
            rateBannerAdView.setAdUnitId(RATE_DLG_BANNER_ID);
            rateBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            rateBannerAdView.loadAd(adRequest);
            rateBannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("RateBanner", "Ad Loaded...");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.e("RateBanner", "Ad Failed To Load...");
                    rateBannerAdView = null;
                }
            });
        }
    }

    /**
     * Replaces mAdViewBanner with a new adaptive-width AdView on every call. The first success
     * notifies both the static callback and this activity's onLoadedBanner hook. Later loads only
     * set isBannerLoaded.
     */
    public void initialMainActivityBanner() {
        if (Constants.IS_GOOGLE_ADMOB) {
            String BANNER_ID = (adObj != null ?
                    adObj.getBanner_id() : getString(R.string.abnt));

            mAdViewBanner = new AdView(this);
            mAdViewBanner.setAdUnitId(BANNER_ID);
            mAdViewBanner.setAdSize(getAdSize());
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdViewBanner.loadAd(adRequest);
            mAdViewBanner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Clearing the view lets callers see that no banner is available and build a
                    // new one.
                    mAdViewBanner = null;
                    isBannerLoaded = false;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    isBannerLoaded = true;

                    if (!isFirstLoadBanner) {
                        isFirstLoadBanner = true;
                        if (callback != null)
                            callback.onLoadedBanner();

                        MyActivity.this.onLoadedBanner();
                    }
                }
            });
        }
    }

    /**
     * Empty hook called on the first banner load; subclasses override it to place the banner.
     */
    public void onLoadedBanner() {
    }

    /**
     * Replaces the container's content with an AppBrain banner and shows the related button at
     * once. A failed request removes the banner and hides the button again.
     */
    public void setAppBrainBanner(final ViewGroup container) {
        container.removeAllViews();
        AppBrainBanner appBrainBanner = new AppBrainBanner(myActivity);
        container.addView(appBrainBanner);
        showAppBrainAdButton();

        appBrainBanner.setBannerListener(new BannerListener() {

            @Override
            public void onAdRequestDone(boolean success) {
                if (!success) {
                    container.removeAllViews();
                    hideAppBrainAdButton();
                }
            }

            @Override
            public void onClick() {
            }
        });
    }

    /**
     * Empty hooks that subclasses override to toggle their AppBrain ad button.
     */
    public void hideAppBrainAdButton() {
    }

    public void showAppBrainAdButton() {
    }

    /**
     * mAdViewBanner must be non-null, which holds after initialMainActivityBanner and before any
     * load failure. The shared static view is detached from its previous parent first, because a
     * View can have only one parent and addView would throw IllegalStateException otherwise.
     */
    public void setAdMobBanner(RelativeLayout adMobContainer) {
        adMobContainer.removeAllViews();
        if (mAdViewBanner.getParent() != null)
            ((ViewGroup) mAdViewBanner.getParent()).removeView(mAdViewBanner);

        adMobContainer.addView(mAdViewBanner);
        hideAppBrainAdButton();
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size. For example, 1080 px at
     * density 2.75 gives 392.7, cast to 392 dp.
     */
    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Determine the anchored adaptive ad size for the full width of the device.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    /**
     * Does nothing unless AdMob is enabled. A missing manager is only set up and not checked in
     * the same call. After a recorded failure, the AdMob check is delayed until inter_sleep
     * milliseconds have passed since admob_failed_time. For example, failed = 1000000 and sleep =
     * 60000 wait until now reaches 1060000; at 1050000 only a log line is written.
     */
    public void checkInterstitial() {
        String sleepTime = spManager.loadPreferencesStr(this, Constants.inter_sleep);
        String failedTime = spManager.loadPreferencesStr(this, Constants.admob_failed_time);

        if (Constants.IS_GOOGLE_ADMOB) {
            if (adMobManager != null) {
                String status = spManager.loadPreferencesStr(this, "interStsStatus");

                // Objects.equals tolerates a missing status; any status other than
                // FAILED_INTER_STS leaves the manager untouched.
                if (Objects.equals(status, Constants.FAILED_INTER_STS)) {
                    if (sleepTime == null || sleepTime.trim().isEmpty() ||
                            failedTime == null || failedTime.trim().isEmpty()) {
                        Log.w("AdCheck", "sleepTime or failedTime is null/empty");
                        return;
                    }

                    try {
                        // Both stored values must be whole-number strings; anything else lands in
                        // the NumberFormatException handler and the check is skipped.
                        long failed = Long.parseLong(failedTime.trim());
                        long sleep = Long.parseLong(sleepTime.trim());
                        long now = System.currentTimeMillis();

                        if (now - failed >= sleep) {
                            adMobManager.checkInterstitial();
                        } else {
                            Log.d("AdCheck", "Not enough time has passed since AdMob failure.");
                        }

                    } catch (NumberFormatException e) {
                        Log.e("AdCheck", "Invalid number format in sleepTime or failedTime", e);
                    }
                }
            } else {
                setupAdMob();
            }
        }
    }

    /**
     * Resets all ad state: empties the stored config's ad list, clears static views and flags,
     * disables both networks, zeros the persisted counters and releases the managers. Any
     * exception stops the remaining steps and is only printed.
     */
    public void empty_objects() {
        try {
            adObj = SPManager.getAdObj(this);
            if (adObj != null) {
                // The emptied list is written back so later SPManager.getAdObj reads return no
                // ads.
                adObj.setAds(new ArrayList<>());
                SPManager.setAdObj(this, adObj);
            }
            // With adObj null, ID lookups fall back to string resources until initialAdObj runs
            // again.
            adObj = null;
            callback = null;
            mAdViewBanner = null;
            rateBannerAdView = null;
            isBannerLoaded = false;
            isFirstLoadBanner = false;
            // With both flags off, showInterAd and the banner initializers skip AdMob and AppBrain
            // until the flags are set again.
            Constants.IS_GOOGLE_ADMOB = false;
            Constants.IS_GOOGLE_APPBRAIN = false;

            spManager.savePreferencesInt(myActivity, "splash_ad_act", 0);
            spManager.savePreferencesInt(myActivity, "splash_ad_sound", 0);
            SPManager.savePreferencesBool(myActivity, "showInterAdMob", false);
            SPManager.savePreferencesBool(myActivity, "stateShowAppOpen", false);

            // Each manager empties its own instance before the static reference is dropped, so the
            // next setup call creates a fresh one.
            if (appOpenManager != null) {
                appOpenManager.empty_instance();
                appOpenManager = null;
            }

            if (adMobManager != null) {
                adMobManager.empty_instance();
                adMobManager = null;
            }

            if (appBrainManager != null) {
                appBrainManager.empty_instance();
                appBrainManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
