/*
 * Wraps one named SharedPreferences file in private mode, with typed getters and setters. The file
 * is opened on first use and cached. create fixes the application context up front, while forName
 * uses SdkBootstrap's context at that first use. Getters without a default return "", 0 or false,
 * and setters write with apply.
 */
package com.bradalin.pack;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. forName opens it lazily on the application context, since its
 * callers hold no Context.
 */
public class PrefsStore {
    private final String name;
    /**
     * It is null for forName instances, so SdkBootstrap.getContext must be able to provide a
     * context by the first read or write.
     */
    private Context context;
    private SharedPreferences prefs;

    private PrefsStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public static PrefsStore create(Context context, String name) {
        return new PrefsStore(context.getApplicationContext(), name);
    }

    public static PrefsStore forName(String name) {
        return new PrefsStore(null, name);
    }

    private SharedPreferences prefs() {
        // prefs is opened once and then reused, so later calls skip getSharedPreferences.
        if (prefs == null) {
            Context c = context != null ? context : SdkBootstrap.getContext();
            prefs = c.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this put sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
