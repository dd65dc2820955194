/*
 * Runs after a channel login finishes. It reads the saved SDK name and calls adapter.afterLoginSDK
 * with the account and no callback, which carries on with the shared post-login handling.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;

/**
 * 登录task
 * 
 *
 */
final class LoginTask implements Runnable {
	final BaseAdapter adapter;
	final MLoginAccount account;
	
	LoginTask(BaseAdapter adapter, MLoginAccount account) {
		this.adapter = adapter;
		this.account = account;
	}
	
	@Override
	public final void run() {
		WDLogUtils.i("afterLoginSDK");
		String sdkName = SaveLocalHelper
				.getInstance().getSdkName();
		// 直接进登录后处理
		adapter.afterLoginSDK(adapter.appActivity, account, sdkName, null);
	}
}
