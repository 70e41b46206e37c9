/*
 * Stores the chosen language code in its own "LocaleHelper" preferences file and builds a Context
 * whose configuration uses that language. Activities call getSelectedLocale and
 * updateBaseContextLocale from attachBaseContext; setLanguage followed by recreate switches a
 * screen to the new language.
 */
package com.selrerio.ipsccoin.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 선택한 언어를 저장하고, 화면마다 그 언어의 Context를 만든다.
 */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";

    /**
     * 저장된 언어; 고르기 전에는 기기의 언어.
     */
    public static Locale getSelectedLocale(Context context) {
        // The default is read on every call, so until a choice is saved the app follows the device
        // language.
        return new Locale(preferences(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage()));
    }

    public static void setLanguage(Context context, String language) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // recreate right after reads the new code.
        preferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
    }

    public static Context updateBaseContextLocale(Context context, String language) {
        // Copies the current configuration so that only the locale changes.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("LocaleHelper", Context.MODE_PRIVATE);
    }
}
