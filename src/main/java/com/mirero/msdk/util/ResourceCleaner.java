package com.mirero.msdk.util;

/**
 * Called when the game activity is destroyed. The dialogs that keep an Activity are dropped by
 * their own dismiss calls; nothing else is cached here, so there is nothing more to release.
 */
public final class ResourceCleaner {

    public static void clean() {
        WDLogUtils.d("ResourceCleaner.clean");
    }
}
