/*
 * Turns a raw request result into an IMRequestCallback call and passes on only the response's
 * "data" object. It implements WDRequestCallback directly, not through ApiRequestCallback, so it
 * shows no loading dialog and has no network-error dialog or cancel hook. getDataMap starts from
 * an empty map and leaves every parameter to the subclass's handleDataMap.
 */
package com.mirero.msdk.interfaces;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.resource.assets.LocalizedStrings;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.WDLogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class ApiBiTrackingRequestCallback implements WDRequestCallback {

    private Activity activity;
    private IMRequestCallback callback;

    public ApiBiTrackingRequestCallback(Activity activity, IMRequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean onRequestCallback(final int requestType, final boolean success, final String result) {
        // Parsing and delivery are posted to the activity's UI thread, so the callback runs there
        // whichever thread called this method.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        if (!TextUtils.isEmpty(result)) {
                            // The top-level code and message are ignored. Unparseable text, or a
                            // missing or non-object "data", throws and ends in the catch below.
                            JSONObject json = new JSONObject(result).getJSONObject("data");
                            onApiRequestCallback(50005, "请求成功，返回数据", json);
                        } else {
                            String errmsg = LocalizedStrings.getLocalizedString("m_msg_request_api_failed");
                            onApiRequestCallback(MSDKStateCode.MSDK_API_REQUEST_ERROR, errmsg, null);
                        }
                    } else {
                        String errmsg = "API请求错误 [  requestType=" + requestType + ", result=" + result + "]";
                        WDLogUtils.e("发送API请求数据失败, 网络连接出错!" + errmsg);
                        onApiRequestCallback(MSDKStateCode.MSDK_API_REQUEST_ERROR, errmsg, null);
                    }
                } catch (Exception e) {
                    WDLogUtils.e("onRequestCallback Exception:" + e.getMessage(), e);
                    // An exception becomes an API error that carries the exception's own message
                    // and null data.
                    onApiRequestCallback(MSDKStateCode.MSDK_API_REQUEST_ERROR, e.getMessage(), null);
                }
            }
        });

        // Returns false at once, before the posted work has run.
        return false;
    }

    @Override
    public HashMap getDataMap(MInitParams config) {
        HashMap map = new HashMap();
        handleDataMap(config, map);

        return map;
    }

    /**
     * When the callback is null the result is dropped.
     */
    public void onApiRequestCallback(int stateCode, String message, JSONObject data) {
        if (callback != null) callback.onMSDKRequestCallback(stateCode, message, data);
    }

    public abstract void handleDataMap(MInitParams config, HashMap map);

}
