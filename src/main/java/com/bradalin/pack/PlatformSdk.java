/*
 * Declares what the game calls on a channel SDK: account actions (init, login, logout, switch),
 * payment, submitInfo and exit. It also has one hook for each Activity lifecycle and result
 * callback. Every call takes the current Activity.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

/**
 * Activity-level channel SDK. Implementations are registered on the bus and turn the channel's
 * own events into the Result events the game's callbacks get.
 */
public interface PlatformSdk {
    /**
     * Returns a String; OwnChannelPlatformSdk returns "".
     */
    String prePay(Activity activity);

    void init(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);

    /**
     * pay and submitInfo take their values as a string map from the game.
     */
    void pay(Activity activity, HashMap<String, String> params);

    void submitInfo(Activity activity, HashMap<String, String> params);

    void exitGame(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Takes the same arguments as Activity.onRequestPermissionsResult, plus the Activity they
     * belong to.
     */
    void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
