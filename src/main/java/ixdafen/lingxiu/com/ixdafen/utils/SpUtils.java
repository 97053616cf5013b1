package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the logged-in account's data, all in one SharedPreferences file.
 * A missing String reads as "" (callers call equals/replace on the result straight away);
 * a missing boolean reads as false. Saving a null String removes the key.
 */
public class SpUtils {

    /** The one preferences file of the app. */
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit, not apply: some screens end the process (System.exit) right after saving
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }
}
