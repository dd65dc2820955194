/*
 * Base Application that stores itself in SaveLocalHelper, installs MultiDex and forwards each
 * lifecycle event to both MApplicationHelper and ProxyApplication. Each Android callback calls
 * super first and then a public msdk* hook inside a catch that only logs, so a failing helper does
 * not stop the app. Android calls attachBaseContext before onCreate, so the application reference
 * stored there is the one that the later hooks read back from SaveLocalHelper.
 */
package com.mirero.msdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.mirero.msdk.mhelper.MApplicationHelper;
import com.mirero.msdk.mhelper.ProxyApplication;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDDevice;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

/**
 * Application that forwards its lifecycle callbacks to the SDK helpers.
 */
public class MSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            msdkOnCreate();
        } catch (Exception e) {
            // The exception is logged with its message and swallowed, so the app keeps starting.
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // This is stored before the hook runs because msdkAttachBaseContext reads
            // getMSDKApplication back for both helpers.
            SaveLocalHelper.getInstance().setMSDKApplication(this);
            msdkAttachBaseContext(base);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            msdkOnConfigurationChanged(newConfig);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            msdkOnTerminate();
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public void msdkAttachBaseContext(Context base) {
        WDLogUtils.i("msdkAttachBaseContext");
        // MultiDex is installed first so that classes in secondary dex files can load before any
        // helper is touched.
        MultiDex.install(base);

        if (base != null) {
            SaveLocalHelper.getInstance().setMSDKApplicationContext(base);
        }
        MApplicationHelper.getInstance().attachBaseContext(SaveLocalHelper.getInstance().getMSDKApplication());
        ProxyApplication.getInstance().attachBaseContext(SaveLocalHelper.getInstance().getMSDKApplication());
    }

    public void msdkOnCreate() {
        WDLogUtils.i("msdkOnCreate");
        // Device info is initialized only when the stored policy-agreement flag is set for this
        // application.
        if (WDUtil.getIsAgreePolicyTag(SaveLocalHelper.getInstance().getMSDKApplication())) {
            WDDevice.getInstance().init(SaveLocalHelper.getInstance().getMSDKApplication());
        }
        SaveLocalHelper.getInstance().getMSDKApplication().getPackageName();
        MApplicationHelper.getInstance().onCreate(SaveLocalHelper.getInstance().getMSDKApplication());
        ProxyApplication.getInstance().onCreate(SaveLocalHelper.getInstance().getMSDKApplication());
    }

    public void msdkOnConfigurationChanged(Configuration newConfig) {
        WDLogUtils.i("msdkOnConfigurationChanged");
        MApplicationHelper.getInstance().onConfigurationChanged(SaveLocalHelper.getInstance().getMSDKApplication(), newConfig);
        ProxyApplication.getInstance().onConfigurationChanged(SaveLocalHelper.getInstance().getMSDKApplication(), newConfig);
    }

    public void msdkOnTerminate() {
        WDLogUtils.i("msdkOnTerminate");
        MApplicationHelper.getInstance().onTerminate(SaveLocalHelper.getInstance().getMSDKApplication());
        ProxyApplication.getInstance().onTerminate(getApplicationContext());
    }
}
