/*
 * Declares the game-facing SDK as abstract methods. init takes the context, keys and an
 * InitListener; after it come login, pay, share, social, ad, analytics, push and customer-service
 * calls. Calls that report back take a listener, while the analytics, toolbar, push alias and tag,
 * and switch calls return nothing. The last group mirrors the Activity lifecycle and result hooks
 * with the same argument lists, from onCreate to onDestory.
 */
package com.peltetra.framework.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;

import java.util.ArrayList;

/** The RSDK API a game calls; RSDKPlatform is its implementation. */
public abstract class RSDKPlatformInterface {

    /**
     * Answer of the ad calls. onFail codes: "2" json error, "3" not inited, "4" no ad plugin,
     * "5" unsupported, else the plugin's own.
     */
    public interface AdListener {
        void onSuccess(String result);

        /**
         * The code is a string, not an int, so the listed codes arrive as "2" through "5".
         */
        void onFail(String code, String msg);
    }

    public interface checkAdListener {
        /**
         * Only a boolean comes back, so checkHasAd cannot report a failure code the way AdListener
         * does.
         */
        void onCheckEnd(boolean hasAd);
    }

    public abstract void setDebug(boolean debug);
    public abstract void init(Context mContext, String mAppKey, String mAppSecret, String mPrivateKey, InitListener initlistener);
    public abstract void login(String customData, LoginListener listener);
    public abstract void pay(ProductInfo productInfo, PayListener listener);
    public abstract void share(ShareInfo shareInfo, ShareListener shareListener);
    public abstract void rgShare(ShareInfo shareInfo, ShareListener shareListener);
    public abstract void exit(ExitListener listener);
    public abstract void setGameUserInfo(GameUserInfo gameUserInfo);
    public abstract void invite(String message, InviteListener inviteListener);
    public abstract void bindAccount(BindAccountListener listener);
    public abstract void getMyInfo(GetMyInfoListener listener);
    public abstract void getFriendsInfo(GetFriendsInfoListener listener);
    /**
     * Returns its answer at once as a String, unlike the listener-based calls.
     */
    public abstract String getCurrencyInfo(Activity activity);
    /**
     * Takes no listener. The only switch and anti-addiction outcome callbacks are on the
     * LoginListener that is passed to login.
     */
    public abstract void accountSwitch();
    public abstract void showToolBar(int location);
    public abstract void hideToolBar();
    public abstract void antiAddictionQuery();
    public abstract void checkHasAd(String carryParams, checkAdListener listener);
    /**
     * carryParams is an opaque string handed along with the ad call; the interstitial and banner
     * calls below take none.
     */
    public abstract void showAd(String carryParams, AdListener listener);
    public abstract void isAdCapped(String carryParams, AdListener listener);
    public abstract void showInterstitialAd(AdListener listener);
    public abstract void isInterstitialAdCapped(AdListener listener);
    public abstract void showBannerAd(AdListener listener);
    public abstract String getSubAppId();
    public abstract String getChannelAppId();
    public abstract void loginAnalytics(AnalyticsInfo info);
    public abstract void registAnalytics(AnalyticsInfo info);
    public abstract void updateAnalytics(AnalyticsInfo info);
    public abstract void onlineAnalytics(AnalyticsInfo info);
    public abstract void tutorialAnalytics(AnalyticsInfo info);
    public abstract void tutorialStepAnalytics(AnalyticsInfo info);
    public abstract void payAnalytics(AnalyticsInfo info);
    public abstract void customAnalytics(AnalyticsInfo info);
    public abstract void startPush(PushListener listener);
    public abstract void closePush();
    public abstract void setAlias(String alias);
    public abstract void delAlias(String alias);
    /**
     * Tags go as a list in one call, while aliases are set or deleted one string at a time.
     */
    public abstract void setTags(ArrayList<String> tags);
    public abstract void delTags(ArrayList<String> tags);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Same arguments as Activity.onRequestPermissionsResult.
     */
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void attachBaseContext(Context newBase);
    public abstract void onBackPressed();
    public abstract void onConfigurationChanged(Configuration configuration);
    public abstract void onSaveInstanceState(Bundle outState);
    public abstract void onStart();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStop();
    public abstract void onRestart();
    public abstract void onNewIntent(Intent intent);
    public abstract void onWindowFocusChanged(boolean hasFocus);
    public abstract void onDestory();
    public abstract void showCustomerService(CustomerServiceInfo info);
}
