/*
 * Forwards application lifecycle calls to a game-supplied listener whose class name comes from the
 * manifest meta-data key MSDK_GAME_PROXY_APPLICATION_NAME. attachBaseContext must come first,
 * because it is the only place the listener is created. onCreate, onConfigurationChanged and
 * onTerminate do nothing while the listener is null. Each attachBaseContext call builds a new
 * listener instance that replaces the previous one.
 */
package com.mirero.msdk.mhelper;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.mirero.msdk.interfaces.IApplicationListener;
import com.mirero.msdk.interfaces.IMApplication;
import com.mirero.msdk.util.WDLogUtils;

public final class ProxyApplication implements IMApplication {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ProxyApplication instance;
    private String metaDataKey = "MSDK_GAME_PROXY_APPLICATION_NAME";

    private IApplicationListener listener;

    public static ProxyApplication getInstance() {
        if (instance == null) {
            instance = new ProxyApplication();
        }
        return instance;
    }

    @Override
    public void onCreate(Application application) {
        if (listener != null) {
            WDLogUtils.i("msdkGameOnCreate");
            listener.onProxyCreate(application);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // A missing or unloadable class leaves this null, which turns every later forward into a
        // no-op.
        listener = createProxyListener(base);
        if (listener != null) {
            WDLogUtils.i("msdkGameAttachBaseContext");
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Context application, Configuration newConfig) {
        if (listener != null) {
            WDLogUtils.i("msdkGameOnConfigurationChanged");
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate(Context application) {
        if (listener != null) {
            WDLogUtils.i("msdkGameOnTerminate");
            listener.onTerminate();
        }
    }


    /**
     * Loads the class by name and builds it through Class.newInstance, so the class needs an
     * accessible no-argument constructor. A missing class gives null without logging, while
     * instantiation or access failures are logged and also give null. A class that does not
     * implement IApplicationListener throws ClassCastException, which is not caught here.
     */
    private IApplicationListener createProxyListener(Context base) {
        String applicationClassName = readMetaData(base, metaDataKey);
        if (TextUtils.isEmpty(applicationClassName)) {
            WDLogUtils.e("获取游戏代理Application名称失败，请确认是否在清单文件中配置 " + metaDataKey + "标签");
            return null;
        }
        // 反射创建类实例
        try {
            Class<?> clazz = Class.forName(applicationClassName);
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException ignore) {//找不到类就不创建
        } catch (InstantiationException e) {
            WDLogUtils.e(e.getMessage(), e);
            WDLogUtils.e("创建" + applicationClassName + "失败");
        } catch (IllegalAccessException e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        return null;
    }

    private static String readMetaData(Context context, final String key) {
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        // Stays empty when the package lookup fails, the metadata is absent or the key is missing.
        // A non-string value makes Bundle.getString return null. createProxyListener treats both
        // empty and null as not configured.
        String metaData = "";
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // 清单中配置了此参数
                if (applicationInfo.metaData.containsKey(key)) {
                    metaData = applicationInfo.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            IllegalArgumentException exception = new IllegalArgumentException("非法的聚合参数配置项, key=" + key);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        return metaData;
    }

}
