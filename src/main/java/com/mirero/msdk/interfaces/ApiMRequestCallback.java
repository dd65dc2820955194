/*
 * Builds request parameters from gid, pid, mid, p_mid, a timestamp and client and device
 * identifiers, then lets the subclass add its own through handleDataMap. Response parsing, the
 * loading dialog and network-error handling come from ApiRequestCallback, which calls
 * onApiRequestCallback. That call and the cancel hook are forwarded to the given
 * IMRequestCallback.
 */
package com.mirero.msdk.interfaces;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.WDDevice;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class ApiMRequestCallback extends ApiRequestCallback {
    private Activity activity;
    private IMRequestCallback callback;

    public ApiMRequestCallback(Activity activity, String waitHintMsg, IMRequestCallback callback) {
        super(activity, waitHintMsg);
        this.activity = activity;
        this.callback = callback;
    }

    public ApiMRequestCallback(Activity activity, IMRequestCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A cancel from the network-error flow reaches the callback as MSDK_API_REQTEST_CANCEL with
     * null data.
     */
    public void onNetworkErrCancelCallback() {
        WDLogUtils.e("玩家取消了网络操作");
        if (callback != null)
            callback.onMSDKRequestCallback(MSDKStateCode.MSDK_API_REQTEST_CANCEL, "调用SDK的API函数发生网络错误", null);
    }

    @Override
    public HashMap getDataMap(MInitParams config) {
        WDLogUtils.d("gid=" + WDUtil.getMSDKGameID() + "pid=" +WDUtil.getMSDKChannelID());
        WDLogUtils.d("mid=" + WDUtil.getMID() +"p_mid=" + WDUtil.getPMID());
        HashMap map = new HashMap();
        map.put("gid", WDUtil.getMSDKGameID());
        map.put("pid", WDUtil.getMSDKChannelID());
        map.put("mid",WDUtil.getMID());
        map.put("p_mid",WDUtil.getPMID());
        // Seconds since the epoch as a string. For example, 12,345,678 ms gives "12345".
        map.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("client", "android");
        map.put("client_id", WDDevice.getInstance().getClientId());
        map.put("device_id", WDDevice.getInstance().getDeviceId());

        // Runs after the base keys are set, so the subclass can overwrite any of them.
        handleDataMap(config, map);

        return map;
    }

    public abstract void handleDataMap(MInitParams config, HashMap map);

    /**
     * When the callback is null the result is dropped.
     */
    public void onApiRequestCallback(int stateCode, String message, JSONObject data) {
        if (callback != null) callback.onMSDKRequestCallback(stateCode, message, data);
    }
}
