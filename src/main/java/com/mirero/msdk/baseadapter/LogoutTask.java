/*
 * Handles the end of a channel logout. Plugins are told of the logout only on success; then the
 * result, code and message go with the current listener to InitFlow.postDelayedCallback for
 * delivery.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.InitFlow;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;

/**
 * 登出task
 * 
 *
 */
final class LogoutTask implements Runnable {
	final BaseAdapter adapter;
	final boolean success;
	final int code;
	final String message;
	
	LogoutTask(BaseAdapter adapter, boolean success, int code, String message) {
		this.adapter = adapter;
		this.success = success;
		this.code = code;
		this.message = message;
	}
	
	@Override
	public final void run() {
		WDLogUtils.i("afterLogoutSDK,isSuccess=" + success);
		if (success) {
			// 统计插件 登出方法
			WDThirdPluginsUtil.getInstance().onUserLogout(adapter.appActivity);
		}
		// The listener is passed on even when it is null, since this task makes no null check.
		MSDKListener usListener = SaveLocalHelper.getInstance().getUsListener();
		InitFlow.postDelayedCallback(adapter.appActivity, success, code, message, usListener);
	}
}
