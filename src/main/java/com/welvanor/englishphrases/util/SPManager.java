/*
 * Reads and writes the app-private preferences file named by PREFERENCES, fetched from the context
 * on each call. Writes use apply, so later reads in the same process see a value at once while the
 * disk write finishes in the background. The ad config is kept as one Gson JSON string under
 * AD_OBJ.
 */
package com.welvanor.englishphrases.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welvanor.englishphrases.model.entity.Ad;

/**
 * The app's preferences. A key that was never saved reads as null, 0 or false.
 */
public class SPManager {
    public static final String CURRENT_LANGUAGE = "current_language";
    private static final String PREFERENCES = "english_phrases";
    private static final String AD_OBJ = "ad_obj";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String loadPreferencesStr(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public int loadPreferencesInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public boolean loadPreferencesBool(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public void savePreferencesStr(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public void savePreferencesInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Unlike the other loaders and savers this one is static, so callers can set a flag without an
     * SPManager instance.
     */
    public static void savePreferencesBool(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The config that the splash parsed and stored, or null before one was stored.
     */
    public static Ad getAdObj(Context context) {
        String json = preferences(context).getString(AD_OBJ, null);
        // Each call parses the stored JSON into a new Ad, so changes to a returned object are not
        // kept until it is passed to setAdObj.
        return json == null ? null : new Gson().fromJson(json, Ad.class);
    }

    public static void setAdObj(Context context, Ad ad) {
        // Gson writes a null Ad as the text null, which getAdObj parses back to null.
        preferences(context).edit().putString(AD_OBJ, new Gson().toJson(ad)).apply();
    }
}
