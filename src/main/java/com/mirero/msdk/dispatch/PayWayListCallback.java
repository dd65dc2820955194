/*
 * Requests the list of pay ways. It sends gid and pid from the given map, a timestamp and a fixed
 * client value, and onNetworkErrOkCallback retries through the dispatcher's getPayWayList with the
 * stored arguments. Unlike its sibling callbacks, it passes no wait hint message to its
 * superclass.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiNoBaseParamsRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;

import java.util.HashMap;
import java.util.Map;

final class PayWayListCallback extends ApiNoBaseParamsRequestCallback {
    ActionDispatcher dispatcher;
    Activity activity;
    Map<String, String> params;
    IMRequestCallback callback;

    PayWayListCallback(ActionDispatcher dispatcher, Activity activity, IMRequestCallback callback, Activity retryActivity, Map<String, String> initMap, IMRequestCallback retryCallback) {
        super(activity, callback);

        this.dispatcher = dispatcher;
        this.activity = retryActivity;
        this.params = initMap;
        this.callback = retryCallback;
    }

    @Override
    public void onNetworkErrOkCallback() {
        dispatcher.getPayWayList(activity, params, callback);
    }

    @Override
    public void handleDataMap(MInitParams mInitParams, HashMap localParams) {
        localParams.put("gid", params.get("gid"));
        localParams.put("pid", params.get("pid"));
        // Seconds, taken fresh on every build, so a retry carries a new value: 12345678 ms gives
        // "12345".
        localParams.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
        localParams.put("client", "android");
    }
}
