/*
 * Implements the SDK's application listener with empty bodies, so each proxied lifecycle hook
 * (base context attach, create, terminate and configuration change) is accepted and does nothing.
 */
package com.mirero.msdkdemo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.mirero.msdk.interfaces.IApplicationListener;

public class SDKDemoApplication implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyCreate(Application application) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {
    }
}
