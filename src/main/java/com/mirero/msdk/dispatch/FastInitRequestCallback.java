/*
 * Callback for the fast init request. It adds no parameters of its own and hands response handling
 * unchanged to ApiMRequestnoinitCallback. On a confirmed network error it calls fastInit again
 * with the stored activity and callback.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestnoinitCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;

import java.util.HashMap;

final class FastInitRequestCallback extends ApiMRequestnoinitCallback {

	final Activity activity;
	final IMRequestCallback callback;
	final ActionDispatcher dispatcher;

	FastInitRequestCallback(ActionDispatcher dispatcher, Activity activity, String tip, IMRequestCallback callback,
			Activity retryActivity, IMRequestCallback retryCallback) {
		super(activity,tip, callback);// 传入一些回调实例
		this.dispatcher = dispatcher;
		this.activity = retryActivity;
		this.callback = retryCallback;
	}

	@Override
	public final void onNetworkErrOkCallback() {
		dispatcher.fastInit(activity, callback);
	}

	@Override
	public final boolean onRequestCallback(int i, boolean flag, String s) {
		return super.onRequestCallback(i, flag, s);
	}

	@Override
	public final void handleDataMap(MInitParams params, HashMap hashmap) {

	}
}
