/*
 * Holds shared constants as static members of an enum with no values. They are preference keys,
 * interstitial status strings, request keys and language names, plus non-final static fields that
 * any code may reassign.
 */
package com.welvanor.englishphrases.util;

public enum Constants {
    /**
     * The lone semicolon ends an empty constant list, so Constants has no instances and serves
     * only to hold static members.
     */
    ;



    public static final int SPLASH_COUNT_SOUND=4;
    public static final int RATE_COUNT=3;
    public static final int REQUEST_PERMISSION_CODE = 1;
    public static final String inter_sleep = "interSleep";
    /**
     * Preference key under which AdMobManager stores, as a string, the epoch-millisecond time of
     * its last failed interstitial load.
     */
    public static final String admob_failed_time = "admobFailedTime";

    /**
     * Non-final and null until assigned.
     */
    public static String ROOT;

    /**
     * These three strings are the values AdMobManager writes under the "interStsStatus" preference
     * key. checkInterstitial compares against LOADING_INTER_STS so it does not start a second
     * load.
     */
    public static final String LOADING_INTER_STS = "Loading";
    public static final String LOADED_INTER_STS = "Loaded";
    public static final String FAILED_INTER_STS = "Failed";
    public static String DESTINATION_LANG;
    public static String ORIGIN_LANG;

    public static final String BASE_URL = "https://www.google.com";

    //ESSENTIAL
    public static final String ESSENTIAL_TITLE = "ESSENTIAL_TITLE";
    public static final String PHRASE_TITLE = "PHRASE_TITLE";
    public static final String ESSENTIAL_CAT = "ESSENTIAL_CAT";
    public static final String PHRASE_CAT = "PHRASE_CAT";
    public static final String ASSET_PICTURE_DIR = "file:///android_asset/picture/";

    public static final String SMSTO = "smsto:";
    public static final String SMS_body = "sms_body";

    public static final String KEY_S = "s";
    public static final String KEY_PACKAGE_NAME = "tn";
    public static final String KEY_VERSION_NAME = "avn";
    public static final String KEY_VERSION_CODE = "avc";
    public static final String KEY_ADS_VER = "ads_ver";
    public static final String KEY_SHA1 = "pc1";
    public static final String KEY_S_VALUE = "m";
    public static final String KEY_ADS_VER_VALUE = "2";


    public static boolean IS_GOOGLE_ADMOB = false;
    public static boolean IS_GOOGLE_APPBRAIN = false;

    public static boolean is_valid_ads = false;

    //languages
    public static final String ARABIC = "arabic";
    public static final String ENGLISH = "english";
    public static final String FA = "fa";
    public static final String PERSIAN = "persian";
    public static final String GERMAN = "german";
    public static final String FRENCH = "french";
    public static final String ITALIAN = "italian";
    public static final String SPANISH = "spanish";
    public static final String TURKISH = "turkish";
    public static final String FR = "fr";
    public static final String RUSSIAN = "russian";





}
