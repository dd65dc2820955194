/*
 * Forwards activity lifecycle events to an IAdapter, choosing what to call by an SDK name read
 * once from MConfigParamsHelper in the constructor. onCreate builds a new adapter from
 * AdapterFactory on each call, then calls onExtend or initSDK depending on that name. onNewIntent
 * relays the intent to the adapter for two of the names. onResume reports init success through the
 * helper callback, which setHelperCallback also stores in SaveLocalHelper. The other lifecycle
 * methods have empty bodies.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.interfaces.IAdapterHelperCallback;
import com.mirero.msdk.interfaces.IMActivitySDK;
import com.mirero.msdk.resource.ResourceHelper;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;

public final class SDKAdapterHelper implements IMActivitySDK {
    private static SDKAdapterHelper instance = null;

    /**
     * Set once in the constructor; every branch below compares against it, so a name that no
     * branch lists leaves the adapter created but never called.
     */
    private String sdkName = "";
    /**
     * Last activity passed to onCreate while the name was "yingyongbao"; it tells a later call
     * with a different activity apart from the first call.
     */
    private Activity currentActivity = null;
    private IAdapter sdkAdapter;
    private IAdapterHelperCallback helperCallback;

    public SDKAdapterHelper() {
        this.sdkName = MConfigParamsHelper.getInstance().getSDKName();
    }

    public static SDKAdapterHelper getInstance() {
        if (instance == null) {
            instance = new SDKAdapterHelper();
        }
        return instance;
    }

    public final void setHelperCallback(IAdapterHelperCallback iAdapterHelperCallback) {
        // Stored in SaveLocalHelper as well, so code that only reaches SaveLocalHelper calls the
        // same callback.
        SaveLocalHelper.getInstance().setAdapterHelperCallback(iAdapterHelperCallback);
        this.helperCallback = iAdapterHelperCallback;
    }

    @Override
    public final void onCreate(Activity activity, Bundle bundle) {
        // Replaces the adapter on every onCreate; when the factory returns null, every branch
        // below is skipped.
        this.sdkAdapter = AdapterFactory.createAdapter(activity);
        try {
            if (this.sdkName.equals("yingyongbao") && this.sdkAdapter != null) {
                // Passes 0 when an earlier, different activity was recorded, and 1 on the first
                // call or for the same activity again: onCreate(A) gives 1, a second onCreate(A)
                // gives 1, then onCreate(B) gives 0.
                if (this.currentActivity != null && !this.currentActivity.equals(activity)) {
                    this.sdkAdapter.onExtend(0, activity);
                } else {
                    this.sdkAdapter.onExtend(1, activity);
                }
                this.currentActivity = activity;
            }
            if (this.sdkName.equals("baidu") && this.sdkAdapter != null) {
                this.sdkAdapter.initSDK(activity);
            } else if (this.sdkName.equals("weiyou") && this.sdkAdapter != null) {
                this.sdkAdapter.initSDK(activity);
            } else if (this.sdkName.equals("uc") && this.sdkAdapter != null) {
                this.sdkAdapter.onExtend(0, activity);
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public final void onResume(Activity activity) {
        WDThirdPluginsUtil.getInstance().onResume4LaunchAct(activity);

        // Nothing is reported for "baidu"; for any other name, every onResume reports init success
        // again.
        if (!this.sdkName.equals("baidu")) {
            if (this.helperCallback != null) {
                this.helperCallback.onInitSuccess(ResourceHelper.LocalizedStrings.getLocalizedString("m_init_success"));
            } else {
                WDLogUtils.e("SDKAdapterHelper, helperCallback is null");
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (this.sdkName.equals("yingyongbao") && this.sdkAdapter != null) {
            this.sdkAdapter.onNewIntent(intent);
        }
        // A separate check rather than else-if, but both compare the same name, so at most one of
        // them forwards the intent.
        if (this.sdkName.equals("tt") && this.sdkAdapter != null) {
            this.sdkAdapter.onNewIntent(intent);
        }
    }

    @Override
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public final void onPause(Activity activity) {
    }

    @Override
    public final void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public final void onRestart(Activity activity) {
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public final void onStart(Activity activity) {
    }

    @Override
    public final void onStop(Activity activity) {
    }

    @Override
    public final void onDestroy(Activity activity) {
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
