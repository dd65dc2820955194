/*
 * Declares the full contract an SDK implementation provides: init with parameters and a listener,
 * payment and account actions, event and data reporting, float view and user-centre display,
 * configuration lookups, and a generic extension call. Because it extends IMActivitySDK, an
 * implementation also receives the activity lifecycle hooks.
 */
package com.mirero.msdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mirero.msdk.bean.ChannelUserInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;

import java.util.Map;

public interface IMSDK extends IMActivitySDK{
    public void init(Activity activity, MInitParams config, MSDKListener listener);

    public Context getApplicationContext();

    public void pay(Activity activity, MPayParams payparams);

    public void login(Activity activity);

    public void logout(Activity activity);

    public void switchAccount(Activity activity);

    public void exit(Activity activity);

    public void trackEvent(Activity activity, String name, String param);

    public void sendBiData(Activity activity, String name, String param);

    public void setIsLandScape(boolean isLandScape);

    /**
     * Returns a Context instead of void, unlike IMApplication.attachBaseContext.
     */
    public Context attachBaseContext(Context base);

    public Application getApplication();

    public void showFloatView(Activity activity, boolean show);

    public void showUserCenter(Activity activity, boolean show);

    public boolean isShowUserCenter();

    public boolean isShowLogoutButton();

    public boolean isShowExitDialog();

    public void submitGameData(Activity activity, String type, String data);

    public String getExtrasConfig(String key);

    public ChannelUserInfo getChannelUserInfo();

    public String getSdkName();

    public void reportExceptionUserData(Activity activity, String event_name, String param);

    public void removeExceptionUserData(Activity activity, String event_name, String param);

    public void reportExceptionData(Activity activity, String event_name, String data, String reason);

    /**
     * Takes a raw Map of parameters, while the other reporting methods take strings.
     */
    public void reportTrackingData(Activity activity, String event_name, Map params);

    /**
     * Lets a caller check a method name before passing it to callExtMethod.
     */
    public boolean isSupportMethod(String methodName);

    /**
     * The method name and varargs let calls pass through without changing this interface.
     */
    public void callExtMethod(Activity activity, String methodName, Object... args);

}
