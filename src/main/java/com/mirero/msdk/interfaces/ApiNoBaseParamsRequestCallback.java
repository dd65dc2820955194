/*
 * Starts the request parameters from an empty map, so handleDataMap alone decides them. It keeps
 * ApiRequestCallback's parsing, loading dialog and network-error flow. Results and cancel go to
 * the given IMRequestCallback, and nothing is delivered when it is null.
 */
package com.mirero.msdk.interfaces;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.WDLogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class ApiNoBaseParamsRequestCallback extends ApiRequestCallback {
    private Activity activity;
    private IMRequestCallback callback;

    public ApiNoBaseParamsRequestCallback(Activity activity, String waitHintMsg, IMRequestCallback callback) {
        super(activity, waitHintMsg);
        this.activity = activity;
        this.callback = callback;
    }

    public ApiNoBaseParamsRequestCallback(Activity activity, IMRequestCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Reports MSDK_API_REQTEST_CANCEL with null data.
     */
    public void onNetworkErrCancelCallback() {
        WDLogUtils.e("玩家取消了网络操作");
        if (callback != null)
            callback.onMSDKRequestCallback(MSDKStateCode.MSDK_API_REQTEST_CANCEL, "调用SDK的API函数发生网络错误", null);
    }

    @Override
    public HashMap getDataMap(MInitParams config) {
        // No base keys are added before the subclass fills the map.
        HashMap map = new HashMap();
        handleDataMap(config, map);

        return map;
    }

    public abstract void handleDataMap(MInitParams config, HashMap map);

    public void onApiRequestCallback(int stateCode, String message, JSONObject data) {
        if (callback != null) callback.onMSDKRequestCallback(stateCode, message, data);
    }
}
