/*
 * Reports a failed channel login. It records an "auth_failed" event with the message, then passes
 * the channel name stored in SaveLocalHelper, an SDK error type, the code and the message to the
 * game listener.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.WDLogUtils;

import java.util.HashMap;

/**
 * 登录失败task
 * 
 *
 */
final class LoginFailedTask implements Runnable {
	final BaseAdapter adapter;
	final String message;
	final int code;
	
	LoginFailedTask(BaseAdapter adapter, String message, int code) {
		this.adapter = adapter;
		this.message = message;
		this.code = code;
	}
	
	@Override
	public final void run() {
		WDLogUtils.i("afterLoginSDKFailed");
		// 上报事件分析
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("classfield", message);
		AnalysysTracker.track(adapter.appActivity, "auth_failed", kv);
		// Analytics is sent before the listener check, so it happens even when no listener is
		// registered.
		MSDKListener usListener = SaveLocalHelper.getInstance().getUsListener();
		String channelName = SaveLocalHelper.getInstance()
				.getSdkName();
		if (usListener != null) {
			usListener.onLoginFailed(channelName, MErrorType.MSDK_SDK_ERROR, code,
					message);
		}
	}
}
