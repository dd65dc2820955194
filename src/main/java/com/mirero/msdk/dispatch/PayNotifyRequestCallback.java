/*
 * Callback for notifyPayResult. It adds the stored token and the pay result JSON to the parameters
 * and logs only the key names. After a confirmed network error it calls notifyPayResult again with
 * the same order, JSON and callback, keeping the pay-notify waiting hint.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;
import android.util.Log;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

import org.json.JSONObject;

final class PayNotifyRequestCallback extends ApiMRequestCallback {

	final Activity activity;
	final JSONObject json;
	 final MOrderInfo orderInfo;
	final IMRequestCallback callback;
	final ActionDispatcher dispatcher;

	/**
	 * The order info is kept only for the retry call, since the URL has already been taken from it
	 * by the dispatcher.
	 */
	PayNotifyRequestCallback(  final ActionDispatcher dispatcher, final Activity activity,String waitHintMsg, IMRequestCallback callback, Activity retryActivity, MOrderInfo info, final JSONObject json, IMRequestCallback retryCallback) {
		super(activity,waitHintMsg, callback);
		this.dispatcher = dispatcher;
		this.activity = retryActivity;
		this.orderInfo = info;
		this.json = json;
		this.callback = retryCallback;
	}

	@Override
	public final void onNetworkErrOkCallback() {
		dispatcher.notifyPayResult(activity, orderInfo,json, callback);
	}

	@Override
	public final void handleDataMap(MInitParams params, HashMap hashmap) {
		// Uses getMToken(), not the access token that the heartbeat and role requests send. ext
		// holds the JSONObject passed to notifyPayResult.
		hashmap.put("token", SaveLocalHelper.getInstance().getMToken());
		hashmap.put("ext",json);
		
		// 只记录参数名，避免令牌写入日志
		Log.d("请求123",hashmap.keySet().toString());
	}
}
