/*
 * Wraps one private preferences file, rsdk_webgame_data, with static put, get and delete calls for
 * strings; each write uses commit, so it is on disk before the method returns.
 */
package rsdk.webgame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web game's own key/value store (saveData / getData / clearData of the page).
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "rsdk_webgame_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Removing a key that was never stored changes nothing.
     */
    public static void deleteSingle(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
