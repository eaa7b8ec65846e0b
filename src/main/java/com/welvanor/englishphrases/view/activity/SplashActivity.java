/*
 * Shows the splash screen, applies the interface language and records the installed version code,
 * then asks a remote endpoint for ad settings before moving on to MainActivity. sendRequest posts
 * package, signing-fingerprint and version data; a 200 reply is parsed, Base64-decoded and stored
 * through SPManager, and any reply except 400, or a network failure, continues into setupAd.
 * setupAd sets static flags in Constants that choose between the consent flow plus Mobile Ads SDK
 * and image ads alone. Consent callbacks and a timer race toward setAdMob, and showAppOpenAd races
 * the app open ad against a second timer; every ad path ends in startHomeActivity.
 */
package com.welvanor.englishphrases.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.Ad;
import com.welvanor.englishphrases.model.network.APIClient;
import com.welvanor.englishphrases.model.network.APIInterface;
import com.welvanor.englishphrases.util.AdMobManager;
import com.welvanor.englishphrases.util.AppBrainManager;
import com.welvanor.englishphrases.util.AppOpenManager;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.CryptoHandler;
import com.welvanor.englishphrases.util.ImageAdsManager;
import com.welvanor.englishphrases.util.LanguageUtil;
import com.welvanor.englishphrases.util.SPManager;
import com.welvanor.englishphrases.util.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends MyActivity {

    public static final String TAG = "SplashActivity";
    /**
     * setAdMob runs its body once per launch of this screen, and later calls from consent
     * callbacks or the timer do nothing.
     */
    boolean isAdmobSetup = false;

    /**
     * Root layout of the splash screen, used as the anchor for the error snackbar on a 400 reply.
     */
    private RelativeLayout mLayout_splash_act;

    /**
     * Retrofit service built in initView from APIClient's shared client; sendRequest uses it for
     * the ad-settings call.
     */
    APIInterface apiInterface;
    /**
     * Kept as a field so that onDestroy can dismiss the language dialog if the screen goes away
     * while it is showing.
     */
    private AlertDialog mAlertDialog;

    TextView mIntro_txt, mTitle_txt;

    private SPManager spManager;

    private Utils utils;
    /**
     * Holds this activity so that anonymous callbacks and lambdas can pass it as a Context without
     * qualifying this.
     */
    private SplashActivity splashActivity;
    /**
     * Once an app open ad has been shown on this launch, the drop timer in showAppOpenAd takes no
     * action.
     */
    boolean isAppOpenShown = false;
    private ConsentInformation consentInformation;
    /**
     * Static consent state shared by every instance in the process: 0 means no consent outcome
     * yet, 1 means a consent callback took charge, and -1 means the timer stopped waiting. A later
     * splash screen in the same process starts with the value left here, so its update callback
     * calls setAdMob directly.
     */
    static int gdprResponse = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.e(TAG, "onCreate: splash isAdmobSetup= " + isAdmobSetup);
        empty_objects();
        // Must run before checkVersionCode, because checkVersionCode reads and writes through
        // spManager, which initView creates.
        initView();
        checkVersionCode();
        // ORIGIN_LANG has to be set before getCurrentLang runs on the next lines, because that
        // method switches on it.
        Constants.ORIGIN_LANG = getString(R.string.origin_lang);
        Utils.setLocale(this, Constants.FA);
        LanguageUtil.changeLanguage(this, getCurrentLang());
        // The texts are set after the language calls, so they are read from resources as
        // configured by then.
        mIntro_txt.setText(getString(R.string.phrases_title) + " " + getString(R.string.splash_and) + " " + getString(R.string.essentials_title));
        mTitle_txt.setText(getString(R.string.app_bar_title));

        // The ad-settings request starts immediately, and its callbacks drive the rest of the
        // splash flow.
        sendRequest();
    }

    /**
     * Creates the network interface, helpers and view references that every later method uses, so
     * it runs first in onCreate.
     */
    private void initView() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Constants.DESTINATION_LANG = getString(R.string.destination_lang);
        splashActivity = SplashActivity.this;
        spManager = new SPManager();
        utils = new Utils();
        mIntro_txt = findViewById(R.id.mIntro_txt);
        mTitle_txt = findViewById(R.id.title_txt);
        mLayout_splash_act = findViewById(R.id.layout_splash_act);
    }

    /**
     * If the package lookup fails, versionCode stays 0. A stored 0 is treated as no value saved
     * yet, so the current code is written. A stored lower code resets "rate_dialog". For example,
     * stored 12 and installed 13 set rate_dialog to 0 and version_code to 13. If the stored code
     * is equal or higher, nothing is written.
     */
    private void checkVersionCode() {
        int versionCode = 0;
        try {
            versionCode =
                    getPackageManager()
                            .getPackageInfo(getPackageName(), 0)
                            .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (spManager.loadPreferencesInt(this, "version_code") == 0) {
            spManager.savePreferencesInt(this, "version_code", versionCode);
        } else if (spManager.loadPreferencesInt(this, "version_code") < versionCode) {
            spManager.savePreferencesInt(this, "rate_dialog", 0);
            spManager.savePreferencesInt(this, "version_code", versionCode);
        }
    }

    /**
     * Maps the ORIGIN_LANG string to the language code handed to LanguageUtil. A value matching no
     * case returns "". ORIGIN_LANG must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    private String getCurrentLang() {
        String currentLang = "";
        switch (Constants.ORIGIN_LANG) {
            case Constants.PERSIAN:
                currentLang = Constants.FA;
                break;
            case Constants.ENGLISH:
                currentLang = "en";
                break;
            case Constants.SPANISH:
                currentLang = "es";
                break;
            case Constants.ARABIC:
                currentLang = "ar";
                break;
            case Constants.TURKISH:
                currentLang = "tr";
                break;
            case Constants.FRENCH:
                currentLang = Constants.FR;
                break;
            case Constants.GERMAN:
                currentLang = "de";
                break;
            case Constants.RUSSIAN:
                currentLang = "ru";
                break;
            case Constants.ITALIAN:
                currentLang = "it";
                break;
        }
        return currentLang;
    }

    /**
     * A country code of "ir", compared without regard to case, selects Persian without asking,
     * saves it and sends the request. A null, empty or other country opens the language dialog,
     * whose choice sends the request instead.
     */
    private void checkValidation() {
        String country = Utils.getCountryBasedOnSimCardOrNetwork(this);

        if (country != null && !country.isEmpty() && country.equalsIgnoreCase("ir")) {
            Constants.ORIGIN_LANG = getString(R.string.origin_lang);
            spManager.savePreferencesStr(this, SPManager.CURRENT_LANGUAGE, Constants.FA);
            changeLanguage();
            Log.e(TAG, "locale ir");
            sendRequest();

        } else {
            showLanguageDialog();
        }
    }

    /**
     * Calls equals on the saved language, so a non-null value must be stored. FA selects the
     * origin_lang resource, and any other value selects s_source. The locale and texts are only
     * refreshed when the chosen resource is not empty.
     */
    private void changeLanguage() {
        /**
         * change language
         */
        Constants.ORIGIN_LANG = getString(spManager.loadPreferencesStr(splashActivity, SPManager.CURRENT_LANGUAGE).equals(Constants.FA) ?
                R.string.origin_lang : R.string.s_source);
        if (!Constants.ORIGIN_LANG.isEmpty()) {
            LanguageUtil.changeLanguage(this, getCurrentLang());
            mIntro_txt.setText(getString(R.string.phrases_title) + " " + getString(R.string.splash_and) + " " + getString(R.string.essentials_title));
            mTitle_txt.setText(getString(R.string.app_bar_title));
        }
    }

    /**
     * The dialog cannot be cancelled, so the flow continues only after a language is picked. show
     * is skipped while the activity is finishing, to avoid showing a window for a closing screen.
     */
    private void showLanguageDialog() {
        final View view = getLayoutInflater().inflate(R.layout.select_language_dialog, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false);
        mAlertDialog = alertDialogBuilder.create();
        if (!isFinishing())
            mAlertDialog.show();

        final LinearLayout mLayout_en = view.findViewById(R.id.mLayout_en);
        final LinearLayout mLayout_fa = view.findViewById(R.id.mLayout_fa);
        final RadioButton mRadio_fa = view.findViewById(R.id.mRadio_fa);
        final RadioButton mRadio_en = view.findViewById(R.id.mRadio_en);

        // Tapping a row only checks its radio button. The work happens in the check listeners
        // below, and re-tapping an already checked row fires nothing.
        mLayout_en.setOnClickListener(view1 -> {
            if (!mRadio_en.isChecked())
                mRadio_en.setChecked(true);
        });
        mLayout_fa.setOnClickListener(view1 -> {
            if (!mRadio_fa.isChecked())
                mRadio_fa.setChecked(true);
        });
        // The listener receives true only when this button becomes checked; unchecking, caused by
        // the other button, is ignored.
        mRadio_en.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                Constants.ORIGIN_LANG = getString(R.string.s_source);
                // Applies "en" first and then the code derived from s_source. The later call
                // decides the final locale.
                LanguageUtil.changeLanguage(this, "en");
                spManager.savePreferencesStr(this, SPManager.CURRENT_LANGUAGE, "en");
                LanguageUtil.changeLanguage(this, getCurrentLang());
                mIntro_txt.setText(getString(R.string.phrases_title) + " " + getString(R.string.splash_and) + " " + getString(R.string.essentials_title));
                mTitle_txt.setText(getString(R.string.app_bar_title));
                mAlertDialog.dismiss();
                // Reads back the saved "en", so ORIGIN_LANG resolves to s_source again, and the
                // locale and texts are refreshed.
                changeLanguage();
                // The ad-settings request starts only after a language choice, so the rest of the
                // splash flow waits for the dialog.
                sendRequest();
            }
        });
        mRadio_fa.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                // Mirrors the English branch with FA and origin_lang, ending in the same dismiss,
                // refresh and request.
                Constants.ORIGIN_LANG = getString(R.string.origin_lang);
                LanguageUtil.changeLanguage(this, Constants.FA);
                spManager.savePreferencesStr(this, SPManager.CURRENT_LANGUAGE, Constants.FA);
                LanguageUtil.changeLanguage(this, getCurrentLang());
                mIntro_txt.setText(getString(R.string.phrases_title) + " " + getString(R.string.splash_and) + " " + getString(R.string.essentials_title));
                mTitle_txt.setText(getString(R.string.app_bar_title));
                mAlertDialog.dismiss();
                changeLanguage();
                sendRequest();
            }
        });
    }

    private void showToast() {
        String text = getString(R.string.error_choose_language);

        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Custom styling is applied only below Android 11, where a text toast still returns a view
        // from getView.
        if (Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
            toast.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            TextView v = toast.getView().findViewById(android.R.id.message);
            v.setTypeface(ResourcesCompat.getFont(splashActivity, R.font.black));
            v.setTextColor(Color.WHITE);
            toast.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        toast.show();
    }

    /**
     * Gives a language button the inactive background and text colours and the black font.
     */
    private void changeButtonSetting(Button button) {
        button.setBackgroundColor(getResources().getColor(R.color.colorChooseLanguageDeActive));
        button.setTextColor(getResources().getColor(R.color.colorTextChooseLanguageDeActive));
        button.setTypeface(ResourcesCompat.getFont(splashActivity, R.font.black));
    }

    // **************** open Ad Functions

    private void sendRequest() {
        Log.e(TAG, "sendRequest");
        // Package name and signing fingerprint joined by "_", then encrypted before sending. For
        // example, "com.welvanor.englishphrases_" followed by the fingerprint.
        String tn = getPackageName() + "_" + utils.getCertificateSHA1Fingerprint(splashActivity);

        // Request fields: pc1 holds the raw fingerprint, tn the encrypted package_fingerprint
        // string, avc and avn the version code and name, and s and ads_ver fixed values.
        HashMap<String, String> map = new HashMap<>();

        tn = CryptoHandler.getInstance().encryptRequest(tn, splashActivity);
        map.put("pc1", utils.getCertificateSHA1Fingerprint(splashActivity));
        map.put("tn", tn);
        map.put("avc", String.valueOf(Utils.getVersionCode(this)));
        map.put("avn", Utils.getVersionName(this));
        map.put("s", "m");
        map.put("ads_ver", "2");

        // The endpoint address is stored encrypted in resources. It is decrypted here and the
        // package is added as a query parameter.
        String url = CryptoHandler.getInstance().decryptRequest(getString(R.string.my_url), splashActivity) + "?package=" + getPackageName();
        // String.replace rewrites every "/v3/" in the address, not just the first.
        url = url.replace("/v3/", "/v4/");
        apiInterface.getAdInfo(url, map, getPackageName(), Utils.getCountryBasedOnSimCardOrNetwork(this)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 400 reply shows an error and never calls setupAd, so the user stays on the
                // splash screen with no path onward.
                if (HttpURLConnection.HTTP_BAD_REQUEST == response.code()) {
                    utils.showSnackBar(mLayout_splash_act, R.string.error, splashActivity);
                    Log.d(TAG, "onResponse: must stay at splash");
                } else {
                    // Only a 200 body is parsed. Other codes skip parsing but still reach setupAd,
                    // which then works with whatever ad object was stored before.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        try {
                            // string() reads the whole body. An IOException while reading is
                            // printed, and the flow still reaches setupAd.
                            Ad adObj = utils.parse_ad_json(Objects.requireNonNull(response.body()).string(), SplashActivity.this);
                            Log.d(TAG, "onResponse: ");
                            if (adObj != null)
                                SPManager.setAdObj(splashActivity, decryptAd(adObj));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    setupAd();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure!" + t.getMessage());
                // A network failure is handled like a non-200 reply: setupAd runs on previously
                // stored settings, if any.
                setupAd();
            }
        });
    }

    /**
     * Replaces each listed id field with its Base64-decoded value on the same object and returns
     * it. Fields not listed, such as the timeout, the ads list and the flags, are left as
     * received. A null passes through unchanged.
     */
    private Ad decryptAd(Ad adObj) {
        if (adObj != null) {
            Utils utils = new Utils();
            adObj.setId(utils.decodeBase64(adObj.getId()));
            adObj.setPackagename(utils.decodeBase64(adObj.getPackagename()));
            adObj.setApp_id(utils.decodeBase64(adObj.getApp_id()));
            adObj.setBanner_id(utils.decodeBase64(adObj.getBanner_id()));
            adObj.setInter_id(utils.decodeBase64(adObj.getInter_id()));
            adObj.setRate_id(utils.decodeBase64(adObj.getRate_id()));
            adObj.setNative_id(utils.decodeBase64(adObj.getNative_id()));
            adObj.setReward_id(utils.decodeBase64(adObj.getReward_id()));
            adObj.setAppOpen_id(utils.decodeBase64(adObj.getAppOpen_id()));
            adObj.setPrivacy_myket(utils.decodeBase64(adObj.getPrivacy_myket()));
        }
        return adObj;
    }

    /**
     * adObj and appBrainManager are not declared here and are inherited; initialAdObj runs first,
     * before either is read.
     */
    private void setupAd() {
        initialAdObj();
        Log.e(TAG, "setupAd");

        if (adObj != null && adObj.isGoogle_apbrain()) {
            Constants.IS_GOOGLE_APPBRAIN = true;
            appBrainManager = AppBrainManager.getInstance(this);
        } else {
            Constants.IS_GOOGLE_APPBRAIN = false;
        }

        // No ad object switches image ads off and AdMob on, then asks for consent. With an ad
        // object, image ads count as valid only when a connection exists, the cir flag is set and
        // the ads list is non-empty. The google_admob flag then picks the consent flow or goes
        // straight to showAppOpenAd.
        if (adObj != null) {
            if (utils.isConnection(this)) {
                if (adObj.isCir() && !adObj.getAds().isEmpty()) {
                    Constants.is_valid_ads = true;
                    ImageAdsManager.getInstance(getApplicationContext()).getAdImages();
                } else {
                    Constants.is_valid_ads = false;
                }
            } else {
                Constants.is_valid_ads = false;
            }
            /// ====================================  google ads ===========================================

            if (adObj.isGoogle_admob()) {
                Constants.IS_GOOGLE_ADMOB = true;
                requestAdMobUMP();
            } else {
                Constants.IS_GOOGLE_ADMOB = false;
                showAppOpenAd();
            }

        } else {
            Constants.is_valid_ads = false;
            Constants.IS_GOOGLE_ADMOB = true;
            requestAdMobUMP();
        }
    }

    /**
     * If consent already allows ad requests, setAdMob runs at once, and no update request or timer
     * is set up.
     */
    private void requestAdMobUMP() {
        Log.e(TAG, "requestAdMobUMP ");

        // Marks the request as not for users under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        if (consentInformation.canRequestAds()) {
            setAdMob();
        } else {
            consentInformation.requestConsentInfoUpdate(this,
                    params, () -> {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        Log.d(TAG, "requestAdMobUMP: loadAndShow gdprResponse 55555-> " + gdprResponse);
                        if (gdprResponse == 0) {
                            // Set before the form loads, so the timer below cannot fire setAdMob
                            // while the form is on screen.
                            gdprResponse = 1;
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                                    loadAndShowError -> {
                                        if (loadAndShowError != null) {
                                            // Consent gathering failed.
                                            Log.d(TAG, "requestAdMobUMP... failed " + String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                                        }
                                        // The form's callback calls setAdMob whether consent
                                        // gathering succeeded or failed, so the splash flow
                                        // continues either way.
                                        gdprResponse = 1;
                                        // Consent has been gathered.
                                        setAdMob();
                                        Log.d(TAG, "requestAdMobUMP: gathered admob");
                                    });
                        } else {
                            setAdMob();
                        }
                    },
                    formError -> {
                        // Handle the error.
                        if (gdprResponse == 0) {
                            gdprResponse = 1;
                            Log.e(TAG, " failed 888888" + String.format("%so: %s", formError.getErrorCode(), formError.getMessage()));
                            setAdMob();
                        } else {
                            setAdMob();
                        }
                    });
            // timeOut must be a decimal integer string. Integer.parseInt throws
            // NumberFormatException on anything else; an empty stored value keeps the default.
            String default_time_out = getString(R.string.timeOut);
            int timeOut = Integer.parseInt(default_time_out);

            // A non-empty timeout in the stored ad object overrides the resource default. The
            // value is used as milliseconds for postDelayed.
            if (SPManager.getAdObj(this) != null && !SPManager.getAdObj(this).getTimeOut().isEmpty()) {
                default_time_out = SPManager.getAdObj(this).getTimeOut();
                timeOut = Integer.parseInt(default_time_out);
            }
            // Handler() without arguments binds to the current thread's looper, here the main
            // thread. Example: with 5000 ms and a consent reply after 7000 ms, the timer sets -1
            // and calls setAdMob; the late reply then calls setAdMob, which returns because
            // isAdmobSetup is true.
            new Handler().postDelayed(() -> {
                Log.e(TAG, "drop AdMobUMP gdprResponse -> " + gdprResponse);
                if (gdprResponse == 0) {
                    gdprResponse = -1; // dropping
                    setAdMob();
                }
            }, timeOut);
        }
    }

    /**
     * The flag is set before any work, so calls arriving later from another consent callback or
     * from the timer return immediately. The SDK is initialized before the inherited loaders and
     * showAppOpenAd run.
     */
    private void setAdMob() {
        if (!isAdmobSetup) {
            isAdmobSetup = true;
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this.getApplicationContext());

            initialAppOpenManager();
            initialMainActivityBanner();
            setupAdMob();
            showAppOpenAd();
        }
    }

    private void showAppOpenAd() {
        Ad adObj = SPManager.getAdObj(this);
        // Uses the stored timeout when present, else the resource value. Long.valueOf throws
        // NumberFormatException on non-numeric text.
        Long timeOut = (adObj != null && !adObj.getTimeOut().isEmpty()) ? Long.valueOf(adObj.getTimeOut()) : Long.valueOf(getString(R.string.timeOut));

        if (Constants.IS_GOOGLE_ADMOB) {
            // Only created here if the inherited setup left the field null.
            if (appOpenManager == null) {
                appOpenManager = new AppOpenManager(this);
            }
            /**
             * when the app open ad is ready, show it; if it was not shown, show the image ad if available
             * */
            appOpenManager.setOnReadyListener(() -> {
                if (appOpenManager != null) {
                    // Shows the ad only when the static loaded flag is set and the activity is not
                    // finishing.
                    if (AppOpenManager.appOpenLoaded && !isFinishing()) {
                        appOpenManager.showAdIfAvailable(new AppOpenManager.AppOpenListener() {
                            @Override
                            public void onShowFullScreen() {
                                // Marking the ad as shown here makes the drop timer below do
                                // nothing, so the two paths never both navigate.
                                isAppOpenShown = true;
                                ProgressBar mProgress = findViewById(R.id.progress);
                                if (mProgress != null)
                                    mProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onShowAdState(boolean closedAd) {
                                isAppOpenShown = true;
                                // A true closedAd goes straight home. Otherwise an image ad, if
                                // valid, is shown first, and its close starts home.
                                if (closedAd) {
                                    startHomeActivity(closedAd);
                                } else if (Constants.is_valid_ads) {
                                    ImageAdsManager.getInstance(SplashActivity.this).displayImageAd(SplashActivity.this, findViewById(R.id.layout_splash_act), new AdMobManager.ImageAdListener() {
                                        @Override
                                        public void onShowAd(boolean closedAd) {

                                        }

                                        @Override
                                        public void onCloseAd(boolean closedAd) {
                                            // start main
                                            startHomeActivity(closedAd);
                                        }
                                    });
                                } else {
                                    startHomeActivity(closedAd);
                                }
                            }
                        });
                    }
                }
            });

            /**
             * after timeOut milliseconds, an app open ad not yet shown is dropped and the image ad is shown if available.
             * */
            new Handler().postDelayed(() -> {
                if (!isAppOpenShown) {
                    // Nulling the field makes a ready callback that arrives after this point skip
                    // showing, because the listener checks the field before using it.
                    AppOpenManager.appOpenLoaded = false;
                    appOpenManager = null;
                    if (Constants.is_valid_ads) {
                        ImageAdsManager.getInstance(this).displayImageAd(this, findViewById(R.id.layout_splash_act), new AdMobManager.ImageAdListener() {
                            @Override
                            public void onShowAd(boolean closedAd) {

                            }

                            @Override
                            public void onCloseAd(boolean closedAd) {
                                startHomeActivity(closedAd);
                            }
                        });
                    } else {
                        // With no valid image ad, the screen moves on without any ad, and passes
                        // false.
                        startHomeActivity(false);
                    }

                } else {
                    Log.d(TAG, "showAppOpen: can't drop appOpen" + isAppOpenShown);
                }
            }, timeOut);

        } else {
            /**
             * AdMob disabled, show image ad if available
             * */
            if (Constants.is_valid_ads) {
                // AdMob is off, so the image ad is the only ad this path can show before home.
                ImageAdsManager.getInstance(this).displayImageAd(this, findViewById(R.id.layout_splash_act), new AdMobManager.ImageAdListener() {
                    @Override
                    public void onShowAd(boolean closedAd) {

                    }

                    @Override
                    public void onCloseAd(boolean closedAd) {
                        startHomeActivity(closedAd);
                    }
                });
            } else {
                startHomeActivity(false);
            }
        }
    }


    private void startHomeActivity(boolean isShowingAd) {
        // Records whether an ad was shown here: true saves splash_ad_act as 0 and stateShowAppOpen
        // as true, and false saves 1 and false.
        spManager.savePreferencesInt(splashActivity, "splash_ad_act", isShowingAd ? 0 : 1);
        SPManager.savePreferencesBool(splashActivity, "stateShowAppOpen", isShowingAd);
        splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
        // Finishing removes the splash screen from the back stack, so back from MainActivity does
        // not return to it.
        splashActivity.finish();
    }

    /**
     * Left empty so the back key cannot leave the splash screen while the request or an ad is in
     * progress.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onDestroy() {
        // Dismissing here avoids leaking the dialog window when the activity is destroyed while
        // the language dialog is open.
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
        super.onDestroy();
    }
}
