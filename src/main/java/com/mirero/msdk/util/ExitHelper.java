package com.mirero.msdk.util;

/**
 * Work done when the game exits, before the plugins are told the process ends.
 */
public final class ExitHelper {

    /** Closes a loading dialog that may still be showing. */
    public static void onExit() {
        LoadingProgressDialog.getInstance().disProgressDialog();
    }
}
