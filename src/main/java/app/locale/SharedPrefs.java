package app.locale;

import android.content.Context;

/** The locale settings (file "locale_sp"); readable before the Application is created. */
public class SharedPrefs {
    private static final String FILE = "locale_sp";

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
