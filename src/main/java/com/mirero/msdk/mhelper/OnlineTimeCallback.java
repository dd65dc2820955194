/*
 * Receives the response to an online-time upload request. It only writes the code and message to
 * the log; the JSON body is not read.
 */
package com.mirero.msdk.mhelper;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDLogUtils;

import org.json.JSONObject;

/**
 * 用于上传在线时间的回调
 */
final class OnlineTimeCallback implements IMRequestCallback {

    final TimerRunnable owner;

    OnlineTimeCallback(TimerRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onMSDKRequestCallback(int code, String msg, JSONObject jsonObject) {

        WDLogUtils.d("online time callback, code=" + code + "msg=" + msg);
    }
}
