/*
 * Builds API parameters from a WDRequestCallback, signs them and posts them through HttpRequester.
 * request needs init parameters saved by SaveLocalHelper and returns without invoking the callback
 * when there are none. requestDefault skips that check and passes null parameters. Both methods
 * catch exceptions from building or sending and only log them, so the callback hears nothing in
 * that case.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.WDRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.ParamUtils;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDMD5;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

public final class ApiRequest {
    public static int MODE_SIGNED_POST = 1;
    public static int MODE_URL_GET = 2;

    public static void request(
            Activity activity, String url, WDRequestCallback callback, int cmd
    ) {
        // Fixed to MODE_SIGNED_POST, so request always goes through signAndSend.
        int mode = MODE_SIGNED_POST;

        MInitParams params = SaveLocalHelper.getInstance().getUsInitParams();
        if (params == null) {
            WDLogUtils.d("初始化参数为空");
            return;
        }

        try {
            if (mode == MODE_SIGNED_POST) {
                signAndSend(activity, url, callback, cmd, params);
            } else if (mode == MODE_URL_GET) {
                HashMap map = callback.getDataMap(params);
                StringBuffer buffer = ParamUtils.buildQuery(map, "utf-8");
                url = url + buffer.toString();
                HttpRequester.getInstance().get(activity, url, cmd, callback);
            } else {
                WDLogUtils.d("MSDKRequest 暂不支持该请求方法");
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            WDLogUtils.e("发送API请求数据出错！");
        }
    }

    public static void requestDefault(Activity activity, String url, WDRequestCallback callback) {
        try {
            // 10000 is the cmd handed back to the callback with the result.
            signAndSend(activity, url, callback, 10000, null);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            WDLogUtils.e("发送API请求数据出错！");
        }
    }

    /**
     * The signature is the sign source of the parameter map followed by the MSDK API key, hashed
     * with WDMD5 and stored under sign. The map is then form-encoded in UTF-8 and posted.
     */
    private static void signAndSend(
            Activity activity, String url, WDRequestCallback callback, int cmd, MInitParams params
    ) {
        HashMap map = callback.getDataMap(params);
        // Requests to the play-create endpoint are sent without a sign field.
        if (!url.contains("/api/v1/play/create")) {
            String data = ParamUtils.buildSignSource(map);

            data = data + WDUtil.getMSDKApiKey();
            data = WDMD5.stringToMD5(data);
            map.put("sign", data);
        }
        StringBuffer buffer = ParamUtils.buildQuery(map, "utf-8");
        // method is read only for logging and is null when the map has no such key.
        String method = (String) map.get("method");
        WDLogUtils.d(url + " " + method);
        WDLogUtils.d(buffer.toString());
        sendRequest(activity, url, buffer.toString(), callback, cmd);
    }

    private static void sendRequest(
            Activity activity, String url, String data, WDRequestCallback callback, int cmd
    ) {
        HttpRequester.getInstance().post(activity, url, cmd, data, callback);
    }
}
