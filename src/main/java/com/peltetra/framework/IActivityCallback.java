/*
 * Lifecycle and result events of the game Activity. PluginWrapper keeps each registered
 * implementation and calls the matching method on every one, in registration order, from its
 * static method of the same name.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The game Activity's lifecycle, handed on to each plugin that registered through PluginWrapper. */
public interface IActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * PluginWrapper hands the result to PermissionsChecker before any plugin sees it.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onBackPressed();

    void attachBaseContext(Context newBase);
}
