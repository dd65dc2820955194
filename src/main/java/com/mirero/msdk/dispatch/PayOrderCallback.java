/*
 * Builds a pay order request from a string map of order fields plus the chosen pay way and
 * channel. handleDataMap copies ten fields from the map by key and adds way and channel.
 * onNetworkErrOkCallback retries by calling the dispatcher's createPlay with the same stored
 * arguments. It extends ApiNoBaseParamsRequestCallback, unlike the ApiMRequestCallback-based
 * callbacks beside it.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiNoBaseParamsRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class PayOrderCallback extends ApiNoBaseParamsRequestCallback {
    ActionDispatcher dispatcher;
    Activity activity;
    Map<String, String> params;
    String payWay;
    String channel;
    IMRequestCallback callback;

    PayOrderCallback(ActionDispatcher dispatcher, Activity activity, String waitHintMsg, IMRequestCallback callback, Activity retryActivity, Map<String, String> params, String payWay, String channel, IMRequestCallback retryCallback) {
        super(activity, waitHintMsg, callback);

        this.dispatcher = dispatcher;
        this.activity = retryActivity;
        this.params = params;
        this.payWay = payWay;
        this.channel = channel;
        this.callback = retryCallback;
    }

    @Override
    public void onNetworkErrOkCallback() {
        dispatcher.createPlay(activity, params, payWay, channel, callback);
    }

    @Override
    public void handleDataMap(MInitParams mInitParams, HashMap localParams) {
        // A key missing from params is put as a null value, since HashMap accepts nulls.
        localParams.put("pid", params.get("pid"));
        localParams.put("gid", params.get("gid"));
        localParams.put("mid", params.get("mid"));
        localParams.put("m_order_no", params.get("m_order_no"));
        // The one-argument decode uses the platform default charset, so "a%20b" or "a+b" becomes
        // "a b". A missing goods_name makes it throw NullPointerException.
        localParams.put("goods_name", URLDecoder.decode(params.get("goods_name")));
        localParams.put("amt", params.get("amt"));
        localParams.put("client", params.get("client"));
        localParams.put("access_token", params.get("access_token"));
        localParams.put("tm", params.get("tm"));
        localParams.put("sign", params.get("sign"));
        localParams.put("way", payWay);
        localParams.put("channel", channel);
    }
}
