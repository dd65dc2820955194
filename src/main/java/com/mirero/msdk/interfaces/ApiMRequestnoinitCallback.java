/*
 * Follows the same flow as the other ApiRequestCallback subclasses. Its base parameters are only
 * gid, pid and a timestamp in seconds, with no mid, p_mid or device identifiers, and handleDataMap
 * supplies the rest. Results and cancel go to the IMRequestCallback if one was given.
 */
package com.mirero.msdk.interfaces;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class ApiMRequestnoinitCallback extends ApiRequestCallback {
    private Activity activity;
    private IMRequestCallback callback;

    public ApiMRequestnoinitCallback(Activity activity, String waitHintMsg, IMRequestCallback callback) {
        super(activity, waitHintMsg);
        this.activity = activity;
        this.callback = callback;
    }

    public ApiMRequestnoinitCallback(Activity activity, IMRequestCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The cancel hook reports MSDK_API_REQTEST_CANCEL with null data.
     */
    public void onNetworkErrCancelCallback() {
        WDLogUtils.e("玩家取消了网络操作");
        if (callback != null)
            callback.onMSDKRequestCallback(MSDKStateCode.MSDK_API_REQTEST_CANCEL, "调用SDK的API函数发生网络错误", null);
    }

    @Override
    public HashMap getDataMap(MInitParams config) {
        HashMap map = new HashMap();
        map.put("gid", WDUtil.getMSDKGameID());
        map.put("pid", WDUtil.getMSDKChannelID());
        map.put("tm", String.valueOf(System.currentTimeMillis() / 1000));

        // Runs last, so the subclass can overwrite gid, pid or tm.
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
