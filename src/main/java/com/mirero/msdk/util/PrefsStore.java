package com.mirero.msdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirero.msdk.mhelper.SaveLocalHelper;

/**
 * Named SharedPreferences file reached through the MSDK Application, resolved when first used
 * (WDDevice makes its store in a static initializer, before any Context exists).
 */
public class PrefsStore {
    private final String name;

    private PrefsStore(String name) {
        this.name = name;
    }

    public static PrefsStore named(String fileName) {
        return new PrefsStore(fileName);
    }

    private SharedPreferences prefs() {
        // The context is looked up on every call, so a store made before the application exists
        // works once it does. If both lookups give null, the next line throws.
        Context context = SaveLocalHelper.getInstance().getMSDKApplicationContext();
        if (context == null) {
            context = SaveLocalHelper.getInstance().getMSDKApplication();
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; a get right after still sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    /** null when missing. */
    public String get(String key) {
        return prefs().getString(key, null);
    }
}
