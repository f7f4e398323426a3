/*
 * Resolves the app's display language and applies it to a Context. A language saved in preferences
 * under SELECTED_LANGUAGE takes precedence; without one, the system locale is reduced to a
 * supported code or tag, with English as the fallback. setLocale saves the language first and then
 * turns it into a Locale. On API 24 and up it builds a new configuration context; below that it
 * updates the existing Resources in place. onAttach reapplies the saved language only when one
 * exists, and otherwise returns the context unchanged.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.util.IllformedLocaleException;
import java.util.Locale;

public class LanguageUtil {

    private static final String TAG = LanguageUtil.class.getSimpleName();

    /**
     * Preference key under which the selected language is read and saved below.
     */
    public static final String SELECTED_LANGUAGE = "selected_language";

    /**
     * Returns null only for a null context; otherwise the saved language as stored, or a supported
     * system value. Example with nothing saved and a system locale of es_ES: getSystemLocale
     * yields Locale.getDefault(), "es" is not in the list so the first check gives "en", and the
     * tag check on "es-ES" matches "es-es" and returns "es-ES". For de_DE both checks fail and the
     * result is "en".
     */
    public static String getLanguage(Context context) {
        if (null == context) {
            return null;
        }

        //read from preference first, if not exist, read from system
        String language = getSelectedLanguage(context);
        // getSelectedLanguage returns "" rather than null when nothing is saved, so this emptiness
        // test is what switches to the system locale.
        if(TextUtils.isEmpty(language)){
            HCLog.i(TAG, "[method:getLanguage] get language from preference is null, so get it from system language.");
            Locale sysLocale = getSystemLocale(context);
            language = checkSupportLanguage(sysLocale.getLanguage());
            // A language already in the list, such as "zh", "ru" or "fr", returns at the first
            // check. The full tag is only tried when the bare language fell back to English.
            if (Locale.ENGLISH.getLanguage().equals(language)) {
                // Spanish, Turkish, Thai, Italian and Portuguese are listed with their country.
                language = checkSupportLanguage(sysLocale.toLanguageTag());
            }
        }

        return language;
    }

    /**
     * Matches the input case-insensitively against a fixed list of bare codes and language-country
     * tags. A match returns the input with its original casing, so "PT-BR" comes back as "PT-BR".
     * Null, empty or unlisted input returns "en".
     */
    private static String checkSupportLanguage(String systemLanguage) {

        if (!TextUtils.isEmpty(systemLanguage) && (systemLanguage.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.getLanguage())
                || systemLanguage.equalsIgnoreCase(Locale.ENGLISH.getLanguage())
                || systemLanguage.equalsIgnoreCase("ru")
                || systemLanguage.equalsIgnoreCase("es-es")
                || systemLanguage.equalsIgnoreCase("tr-tr")
                || systemLanguage.equalsIgnoreCase("th-th")
                || systemLanguage.equalsIgnoreCase("it-it")
                || systemLanguage.equalsIgnoreCase("zh-hk")
                || systemLanguage.equalsIgnoreCase("es-us")
                || systemLanguage.equalsIgnoreCase("pt-br")
                || systemLanguage.equalsIgnoreCase("pt-pt")
                || systemLanguage.equalsIgnoreCase("fr")
                )) {
            return systemLanguage;
        }

        HCLog.i(TAG, "[method:checkSupportLanguage] return default language. language = english");

        return Locale.ENGLISH.getLanguage();
    }

    /**
     * Takes the first configuration locale on API 24 and up, then the first default LocaleList
     * entry, and below API 24 reads configuration.locale. Only an exact zh_CN result returns
     * SIMPLIFIED_CHINESE; any other locale, or none, returns Locale.getDefault(). For example, a
     * configuration locale of fr_FR yields Locale.getDefault() and not fr_FR itself.
     */
    public static Locale getSystemLocale(Context context) {
        if (null == context) {
            return null;
        }

        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context.getResources().getConfiguration().getLocales() != null && context.getResources().getConfiguration().getLocales().size() > 0) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            }
            if (locale == null && LocaleList.getDefault() != null && LocaleList.getDefault().size() > 0) {
                locale = LocaleList.getDefault().get(0);
                HCLog.i(TAG, "LocaleList.getDefault() locale = " + locale);
            }
        } else {
            locale = context.getResources().getConfiguration().locale;
            HCLog.i(TAG, "getSystemLocale below Android N locale = " + locale);
        }

        if (locale == null) {
            HCLog.i(TAG, "getSystemLocale return default " + Locale.getDefault());
            return Locale.getDefault();
        }

        // Built as language "_" country so it can be compared with SIMPLIFIED_CHINESE.toString(),
        // which uses the same underscore form, "zh_CN".
        String localeStr = locale.getLanguage() + "_" + locale.getCountry();

        if (Locale.SIMPLIFIED_CHINESE.toString().equals(localeStr)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * Unlike getSystemLocale, this checks the default LocaleList before the resources
     * configuration. It returns a hyphenated "language-country" string such as "en-US". A locale
     * missing either part, such as plain "en", falls back to "zh-CN".
     */
    public static String getSystemLanguageStr(Context context) {
        if (null == context) {
            return null;
        }

        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LocaleList.getDefault() != null && LocaleList.getDefault().size() > 0) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            }
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        if (locale != null) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
                return language + "-" + country;
            }
        }

        return "zh-CN";
    }

    public static Locale getLocale(Context context, String languageTag) {
        // The system locale is computed first so it remains the result when the tag is ill-formed.
        // An underscore form such as "es_ES" is not a valid BCP 47 tag and lands in the catch.
        Locale sysLocale = getSystemLocale(context);
        Locale locale = sysLocale;
        try {
            locale = new Locale.Builder().setLanguageTag(languageTag).build();
        } catch (IllformedLocaleException e) {
            HCLog.i(TAG, e.toString());
        }

        return locale;
    }

    /**
     * getLanguage returns null only for a null context, and getSystemLocale(null) is null too, so
     * a null context yields null. Otherwise the resolved language is parsed as a tag, and only an
     * ill-formed tag falls back to the system locale.
     */
    public static Locale getLocale(Context context) {
        String language = getLanguage(context);
        if (language != null) {
            try {
                return new Locale.Builder().setLanguageTag(language).build();
            } catch (IllformedLocaleException e) {
                HCLog.i(TAG, e.toString());
            }
        }
        return getSystemLocale(context);
    }

    public static Locale getSelectedLocale(Context context) {
        String selectedLocaleStr = PreferenceUtils.read("mjet_preferences", SELECTED_LANGUAGE, "", context);
        // Stored values may use underscores; converting them lets a value like "zh_CN" parse as
        // the tag "zh-CN". An empty value returns the system locale instead of an empty Locale.
        selectedLocaleStr = selectedLocaleStr.replace("_", "-");
        if (TextUtils.isEmpty(selectedLocaleStr)) {
            return getSystemLocale(context);
        }
        return Locale.forLanguageTag(selectedLocaleStr);

    }

    /**
     * Normalises a missing value to "", the sentinel that onAttach compares against.
     */
    public static String getSelectedLanguage(Context context) {
        String selectedLanguage = PreferenceUtils.read("mjet_preferences", SELECTED_LANGUAGE, "", context);
        HCLog.i(TAG, "[method:getSystemLanguage] selectedLanguage = " + selectedLanguage);

        if (TextUtils.isEmpty(selectedLanguage)) {
            return "";
        }

        return selectedLanguage;
    }

    /**
     * Empty input is ignored, so a saved language can never be overwritten with an empty value
     * through this method.
     */
    public static void saveLanguage(String selectedLanguage, Context context) {

        if (TextUtils.isEmpty(selectedLanguage)) {
            HCLog.i(TAG, "[method:saveSystemLanguage] saveSystemLanguage is null.");
            return;
        }

        PreferenceUtils.save("mjet_preferences", SELECTED_LANGUAGE, selectedLanguage, context);
        HCLog.i(TAG, "[method:saveLanguage] selectedLanguage = " + selectedLanguage);
    }

    /**
     * With a saved language present, getLanguage returns that same value, and setLocale re-saves
     * it before building the localized context.
     */
    public static Context onAttach(Context context) {
        HCLog.i(TAG, "enter onAttach");
        if ("".equals(getSelectedLanguage(context))){
            return context;
        }

        String lang = getLanguage(context);
        return setLocale(context, lang);
    }

    /**
     * The language is saved before resources are updated, so later getLanguage calls return it.
     * The API level then picks between a new configuration context and in-place resource updating.
     */
    public static Context setLocale(Context context, String language) {
        HCLog.i(TAG, "setLocale language: " + language);
        saveLanguage(language, context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }

        return updateResourcesLegacy(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale = getLocale(context, language);

        // Copies the current configuration so the original context's resources stay untouched. The
        // caller must use the returned context to see the new locale and layout direction.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }

    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = getLocale(context, language);

        Resources resources = context.getResources();

        // This path mutates the Resources' own configuration and pushes it with
        // updateConfiguration, so the change affects every user of these Resources. The same
        // context is returned.
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, so older devices keep their existing
        // direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
