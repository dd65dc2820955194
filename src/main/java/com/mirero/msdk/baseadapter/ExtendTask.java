/*
 * Forwards an extension result code and message to the game listener that is current when the task
 * runs. When no listener is set, the result is silently dropped after the log line.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;

/**
 * 扩展task
 * 
 *
 */
final class ExtendTask implements Runnable {
	final BaseAdapter adapter;
	final int code;
	final String message;
	
	ExtendTask(BaseAdapter adapter, int code, String message) {
		this.adapter = adapter;
		this.code = code;
		this.message = message;
	}
	
	@Override
	public final void run() {
		WDLogUtils.i("afterExtendSDK");
		MSDKListener usListener = SaveLocalHelper.getInstance().getUsListener();
		if (null != usListener) {
			usListener.onExtendResult(code, message);
		}
	}
}
