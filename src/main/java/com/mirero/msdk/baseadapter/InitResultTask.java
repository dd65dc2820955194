/*
 * Handles the channel SDK's init result and reports it to the game listener. On success it records
 * "channel_init_success" and then either reports success directly on the WD platform or hands off
 * to InitFlow.requestInit. On failure it records "channel_init_failed" with the channel name and
 * reports an SDK error.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.InitFlow;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

/**
 * 初始化结果回调task
 * 
 *
 */
final class InitResultTask implements Runnable {
	final BaseAdapter adapter;
	final boolean success;
	final String channelName;
	final int errorCode;
	
	InitResultTask(BaseAdapter adapter, boolean success,  String channelName, int errorCode) {
		this.adapter = adapter;
		this.success = success;
		this.channelName = channelName;
		this.errorCode = errorCode;
	}
	
	@Override
	public final void run() {
		WDLogUtils.i("afterInitSDK,isInitSuccess=" + success);
		// 启动第三方统计 等插件
		WDThirdPluginsUtil.getInstance().init(adapter.appActivity,
				MConfigParamsHelper.getInstance().getSDKName());
		// Plugins were started above, before this check, so they start even when init failed or no
		// listener is set. With no listener nothing else happens, not even analytics.
		MSDKListener usListener = SaveLocalHelper.getInstance()
				.getUsListener();
		if (null != usListener) {
			if (success) {
				HashMap<String, String> kv = new HashMap<String, String>();
				AnalysysTracker.track(adapter.appActivity, "channel_init_success", kv);
				if (WDUtil.isWDPlatform()) {
					// WD平台，直接回调初始化成功
					usListener.onInitSuccess(channelName);
				}else {
					// 第三方平台，请求初始化
					InitFlow.requestInit(adapter.appActivity, usListener);
				}
			} else {
				//上报事件分析
				HashMap<String, String> kv = new HashMap<String, String>();
				kv.put("classfield", channelName);
				AnalysysTracker.track(adapter.appActivity, "channel_init_failed", kv);
				// The error type is always MSDK_SDK_ERROR here, and errorCode carries the
				// channel's own code.
				usListener.onInitFailed(MErrorType.MSDK_SDK_ERROR, errorCode, channelName);
			}
		}
	}

}
