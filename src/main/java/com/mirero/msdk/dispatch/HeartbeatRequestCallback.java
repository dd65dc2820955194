/*
 * Callback for the heartbeat request. It strips the client and device identifiers from the
 * parameter map and adds the saved access token. After a confirmed network error it calls
 * heartbeat again with the stored activity and callback.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

final class HeartbeatRequestCallback extends ApiMRequestCallback {

	final Activity activity;
	final IMRequestCallback callback;
	final ActionDispatcher dispatcher;

	HeartbeatRequestCallback(ActionDispatcher dispatcher, Activity activity, IMRequestCallback callback, Activity retryActivity, IMRequestCallback retryCallback) {
		super(activity, callback);
		this.dispatcher = dispatcher;
		this.activity = retryActivity;
		this.callback = retryCallback;
	}

	@Override
	public final void onNetworkErrOkCallback() {
		dispatcher.heartbeat(activity, callback);
	}

	@Override
	public final void handleDataMap(MInitParams params, HashMap hashmap) {
		// Both keys are removed before access_token is added. If a key is absent, remove does
		// nothing.
		hashmap.remove("client_id");
		hashmap.remove("device_id");
		hashmap.put("access_token", SaveLocalHelper.getInstance().getAccessToken());
	}
}
