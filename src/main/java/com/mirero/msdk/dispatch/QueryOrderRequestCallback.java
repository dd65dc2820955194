/*
 * Callback for the order status query. Because it extends ApiNoBaseParamsRequestCallback,
 * handleDataMap itself fills in the channel id, game id, client type, timestamp, order number and
 * access token. After a confirmed network error it calls queryOrder again with the same map.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiNoBaseParamsRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;
import java.util.Map;

final class QueryOrderRequestCallback extends ApiNoBaseParamsRequestCallback  {

	final Activity activity;
	final Map params;
	final IMRequestCallback callback;
	final ActionDispatcher dispatcher;

	QueryOrderRequestCallback(ActionDispatcher dispatcher, Activity activity, String tip, IMRequestCallback callback, Activity retryActivity, Map map, IMRequestCallback retryCallback) {
		super(activity,tip, callback);
		this.dispatcher = dispatcher;
		this.activity = retryActivity;
		this.params = map;
		this.callback = retryCallback;
	}

	@Override
	public final void onNetworkErrOkCallback() {
		dispatcher.queryOrder(activity, params, callback);
	}

	@Override
	public final void handleDataMap(MInitParams initParams, HashMap hashmap) {
		hashmap.put("pid", WDUtil.getMSDKChannelID());
		hashmap.put("gid", WDUtil.getMSDKGameID());
		hashmap.put("client", "android");
		// The timestamp is in whole seconds, as a string. For example, 12345678 ms becomes
		// "12345".
		hashmap.put("tm", String.valueOf(System.currentTimeMillis() / 1000L));
		// Both values are copied from the caller's map. A missing key puts null, which HashMap
		// accepts.
		hashmap.put("m_order_no", params.get("m_order_no"));
		hashmap.put("access_token", params.get("access_token"));
	}
}
