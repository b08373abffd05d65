/*
 * Locale helpers: a language query delegated to LocaleManager, the default locale's language code,
 * and a WebView cookie carrying the chosen language.
 */
package com.jalsania.base.utils;

import android.webkit.CookieManager;

import com.jalsania.base.base.BaseApplication;

import app.locale.LocaleManager;
import app.locale.SharedPrefs;

import java.util.Locale;

public class LocaleUtils {
    public static boolean isEnglish(){
        return LocaleManager.isEnglish();
    }

    public static String getSystemLanguage(){
        return Locale.getDefault().getLanguage();
    }

    public static void addCookie(CookieManager cookieManager){
        // save_language defaults to 0, which follows the system locale; 1 forces en, 2 forces zh,
        // and any other value sets no cookie.
        int  innerLanguage = SharedPrefs.getInt( BaseApplication.getInstance(), "save_language", 0);
        if (innerLanguage == 0) {
            cookieManager.setCookie(".vendor.example", "locale=" + Locale.getDefault().getLanguage());
        } else if (innerLanguage == 1) {
            cookieManager.setCookie(".vendor.example", "locale=en");
        } else if (innerLanguage == 2) {
            cookieManager.setCookie(".vendor.example", "locale=zh");
        }
    }
}
