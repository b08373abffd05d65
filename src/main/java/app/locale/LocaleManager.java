/*
 * Stores the user's language choice as an integer index in shared preferences and turns it into a
 * Locale applied to Android resources. The index is written by updateLanguage and read back by
 * savedLocale and getLanguage. It takes effect when setAppLanguage updates the existing Resources,
 * or when attachBaseContext or setAppLanguageWithNewConfig builds a new Context for that locale.
 * Index 0 follows the device's first preferred locale.
 */
package app.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.prilania.android.util.android.AppContextHolder;

import java.util.Locale;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

public class LocaleManager {

    /**
     * Preference key under which the language index is stored.
     */
    public static final String SAVE_LANGUAGE = "save_language";

    public static void setAppLanguage(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        setAppLanguage(context, savedLocale(context));
    }

    public static Context attachBaseContext(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        return createLocalizedContext(context, savedLocale(context));
    }

    public static void updateLanguage(Context context, int i) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        // Only persists the index; nothing changes on screen until one of the apply methods reads
        // it again.
        SharedPrefs.putInt(context, SAVE_LANGUAGE, i);
    }

    private static int savedLanguageIndex(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        // 0 is passed as the fallback, so an unset preference means "follow the system".
        return SharedPrefs.getInt(context, SAVE_LANGUAGE, 0);
    }

    /**
     * Maps the stored index: 0 to the system locale, 1 to English, 2 to Simplified Chinese, 3 to
     * Traditional Chinese, and any other value, such as 7 or -1, to Simplified Chinese.
     */
    private static Locale savedLocale(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Locale locale = null;
        int languageIndex = savedLanguageIndex(context);
        if (languageIndex == 0) {
            locale = systemLocale();
        } else if (languageIndex == 1) {
            locale = Locale.ENGLISH;
        } else if (languageIndex == 2) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (languageIndex == 3) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        return locale;
    }

    public static void setAppLanguage(Context context, Locale locale) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Changes the given context's existing Resources in place instead of making a new Context.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    private static Locale systemLocale() {
        if (0 != 0) {
            AccessGuard.access$0();
        }
        Exist.started();
        // First entry of the device's preferred-locale list.
        return LocaleList.getDefault().get(0);
    }

    /**
     * LocaleList needs API 24, which is why this carries the target annotation.
     */
    @TargetApi(24)
    private static Context createLocalizedContext(Context context, Locale locale) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // A one-entry LocaleList makes the chosen locale the only one used for resource lookup.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Takes a caller-supplied configuration, for example one delivered on a configuration change,
     * and forces the saved locale onto it before making the context.
     */
    public static Context setAppLanguageWithNewConfig(Context context, Configuration configuration) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Locale locale = savedLocale(context);
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    public static String getLanguage(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        // Returns only "en" or "zh". Example: index 0 with a system language of "fr" gives "zh",
        // and indexes 2, 3 and any unknown index also give "zh".
        int languageIndex = savedLanguageIndex(context);
        if (languageIndex == 0) {
            String language = systemLocale().getLanguage();
            if (language.endsWith("zh")) {
                return "zh";
            }
            if (language.endsWith("en")) {
                return "en";
            }
            return "zh";
        }
        if (languageIndex == 1) {
            return "en";
        }
        return "zh";
    }

    public static boolean isEnglish() {
        if (0 != 0) {
            AccessGuard.access$0();
        }
        Exist.started();
        // Uses the application-wide context, so it needs no caller context.
        return LocaleManager.getLanguage(AppContextHolder.getContext()).equals("en");
    }
}
