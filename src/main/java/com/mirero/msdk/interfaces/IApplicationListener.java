/*
 * Declares Application hooks for a listener to implement. onTerminate is the only one that takes
 * no argument, so an implementation that needs the context there must keep it from an earlier
 * call.
 */
package com.mirero.msdk.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    /**
     * 在Application的onCreate中被调用
     */
    public void onProxyCreate(Application application);

    /**
     * 在Application的attachBaseContext中被调用
     */
    public void onProxyAttachBaseContext(Context base);

    /**
     * 在Application的onConfigurationChanged()中被调用
     */
    public void onProxyConfigurationChanged(Configuration newConfig);

    /**
     * 在Application的onTerminate中被调用
     */
    public void onTerminate();
}
