package com.welvanor.englishphrases.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Applies the language code (such as "fa" or "en") to the app's resources. A null code, as
     * read for a preference never saved, leaves the locale as it is.
     */
    public static void changeLanguage(Context context, String language) {
        if (language == null)
            return;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
