/*
 * Gathers helpers the screens share, mostly stateless, so any new Utils() behaves like another.
 * The only shared state is the one progress dialog that showProgressBar and dismissProgress pass
 * between them. The rest either reads device, build or package facts, turns config JSON or Base64
 * into app values, checks the files folder, or starts activities through implicit intents.
 */
package com.welvanor.englishphrases.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvanor.englishphrases.BuildConfig;
import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.Ad;
import com.welvanor.englishphrases.model.network.ConnectionUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Utils {
    /**
     * Holds at most one dialog, because showProgressBar closes the previous one before it stores
     * the next.
     */
    private static ProgressDialog progressDialog;

    public static void setLocale(Context context, String language) {
        LanguageUtil.changeLanguage(context, language);
    }

    /**
     * The SHA-1 of the app's signing certificate as colon-separated hex, or "" when it can't be
     * read.
     */
    public String getCertificateSHA1Fingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder hex = new StringBuilder();
            // Only the first signature is hashed. Each byte becomes two upper-case hex digits,
            // with a colon before all but the first, so bytes 0x0A and 0xFF give "0A:FF".
            // Locale.US keeps the format independent of the default locale that changeLanguage may
            // set.
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray()))
                hex.append(hex.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02X", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        // Comes from the build's constants, not from the package manager; the context is not read.
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The country code of the SIM card, else of the network, or null when neither is known.
     */
    public static String getCountryBasedOnSimCardOrNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getSimCountryIso();
        // Only two-letter codes count, so an empty SIM answer falls back to the network's code.
        if (country == null || country.length() != 2)
            country = tm.getNetworkCountryIso();
        // Locale.US lower-cases predictably under any default locale, so "DE" gives "de".
        return country == null || country.length() != 2 ? null : country.toLowerCase(Locale.US);
    }

    /**
     * The config server's JSON as an Ad, or null when it isn't a config.
     */
    public Ad parse_ad_json(String json, Context context) {
        try {
            return new Gson().fromJson(json, Ad.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String decodeBase64(String value) {
        // A null value passes through; input that is not valid Base64 makes Base64.decode throw,
        // which is not caught here.
        return value == null ? null : new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public boolean isConnection(Context context) {
        return ConnectionUtils.isInternetAvailable(context);
    }

    public static void showSnackBar(View view, int message, Context context) {
        Snackbar.make(view, context.getString(message), Snackbar.LENGTH_SHORT).show();
    }

    public static void showProgressBar(Activity activity) {
        dismissProgress();
        // Indeterminate and not cancelable, with no title or message, so only dismissProgress
        // closes it.
        progressDialog = ProgressDialog.show(activity, null, null, true, false);
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared even when the dialog was already hidden, so a dialog closed another way is not
        // held.
        progressDialog = null;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isFileExist(String name, Context context) {
        return new File(context.getFilesDir(), name).exists();
    }

    public void addToMap(int key, String value, HashMap<Integer, List<String>> map) {
        if (!map.containsKey(key))
            map.put(key, new ArrayList<>());
        // The first value for a key creates its list, so adding "a" and then "b" under 3 gives
        // {3=[a, b]}.
        map.get(key).add(value);
    }

    public void openSpecificUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openAppRatingGoogle(Context context) {
        // The app_link string is a prefix, and the package name is appended to it.
        openSpecificUrl(context, context.getString(R.string.app_link) + context.getPackageName());
    }

    public void sendSMS(Context context, String body) {
        // The Constants values supply the smsto URI and the extra key that carries the message
        // body.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(Constants.SMSTO))
                .putExtra(Constants.SMS_body, body));
    }
}
