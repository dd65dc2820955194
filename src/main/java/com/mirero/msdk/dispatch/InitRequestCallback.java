/*
 * Callback for the full init request. It adds SDK and host app version data and the client id to
 * the parameter map, logs the raw response before normal handling, and re-runs init after a
 * confirmed network error.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;
import android.util.Log;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.AppInfoUtil;
import com.mirero.msdk.util.WDDevice;

import java.util.HashMap;

final class InitRequestCallback extends ApiMRequestCallback {

	final Activity activity;
	
	final IMRequestCallback callback;
	  
	final ActionDispatcher dispatcher;

	InitRequestCallback(ActionDispatcher dispatcher, Activity activity,String waitHintMsg, IMRequestCallback callback, Activity retryActivity, IMRequestCallback retryCallback) {
		super(activity,waitHintMsg,callback);
		this.dispatcher = dispatcher;
		this.activity = retryActivity;
		this.callback = retryCallback;
	}

	@Override
	public final void onNetworkErrOkCallback() {   // 网络错误确认后重试
		dispatcher.init(activity, callback);
	}

	@Override
	public final void handleDataMap(MInitParams params, HashMap hashmap) {
		 // sdk_ver is a fixed literal. The app version name and code are read from the host app
		 // through the stored activity.
		 hashmap.put("sdk_ver", "1.1.3");
		 hashmap.put("app_ver", AppInfoUtil.getVersionName(activity));
		 hashmap.put("app_vercode", AppInfoUtil.getVersionCode(activity));
		 hashmap.put("client_idv", WDDevice.getInstance().getClientIdv());

	}
	
	@Override
	public final boolean onRequestCallback(int i, boolean flag, String s)
	{
	    // Logs the raw response string. The return value comes from the superclass unchanged.
	    Log.d("resuult >>>>",s);
		return super.onRequestCallback(i, flag, s);
	}
}
