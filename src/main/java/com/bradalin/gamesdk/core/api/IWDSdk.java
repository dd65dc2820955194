/*
 * Declares every call a game makes into the SDK: init, login, account switch, logout, pay, role
 * submit, exit and config lookup, the registration of event, logout and order-status callbacks,
 * and one pass-through for each Activity lifecycle hook or result callback. All of them take the
 * game's Activity except setLogoutCallback, and the asynchronous calls report back through the
 * callback passed in rather than through a return value.
 */
package com.bradalin.gamesdk.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.bradalin.gamesdk.core.api.callback.WDCallback;
import com.bradalin.gamesdk.core.api.callback.WDEventCallback;
import com.bradalin.gamesdk.core.api.callback.WDLogoutCallback;
import com.bradalin.gamesdk.core.api.callback.WDPayCallback;

/**
 * The calls a game makes on the WD SDK.
 */
public interface IWDSdk {
    void registerSDKEventReceive(Activity mainAct, WDEventCallback callback);

    void sdkGameExit(Activity mainAct, WDCallback callback);

    /**
     * The one call that answers directly, with a string instead of a callback.
     */
    String sdkGetConfig(Activity mainAct);

    void sdkInit(Activity mainAct, String assetsConfig, WDCallback callback);

    void sdkLogin(Activity mainAct, WDCallback callback);

    void sdkLogout(Activity mainAct);

    void sdkOnActivityResult(Activity mainAct, int requestCode, int resultCode, Intent data);

    void sdkOnConfigurationChanged(Activity mainAct, Configuration newConfig);

    void sdkOnCreate(Activity mainAct);

    void sdkOnDestroy(Activity mainAct);

    void sdkOnNewIntent(Activity mainAct, Intent intent);

    void sdkOnPause(Activity mainAct);

    void sdkOnRequestPermissionsResult(Activity mainAct, int requestCode, String[] permissions, int[] grantResults);

    void sdkOnRestart(Activity mainAct);

    void sdkOnResume(Activity mainAct);

    void sdkOnStart(Activity mainAct);

    void sdkOnStop(Activity mainAct);

    void sdkPay(Activity mainAct, WDPayInfo payInfo, WDPayCallback callback);

    void sdkSubmitInfo(Activity mainAct, WDSubmitInfo submitInfo, WDCallback callback);

    void sdkSwitchAccount(Activity mainAct, WDCallback callback);

    void setLogoutCallback(WDLogoutCallback callback);

    void setSdkOrderStatusCallback(Activity mainAct, WDCallback callback);
}
