package app.device;

import android.content.Context;

import java.util.Locale;

/** Strings and language for the gateway's headers; BaseApi hands it the application context. */
public class ResourceUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static String getString(int resId) {
        return context == null ? "" : context.getString(resId);
    }

    /** e.g. "zh-CN,zh;q=0.9". */
    public static String getAcceptedLanguageHeaderValue() {
        Locale l = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return l.toLanguageTag() + "," + l.getLanguage() + ";q=0.9";
    }
}
