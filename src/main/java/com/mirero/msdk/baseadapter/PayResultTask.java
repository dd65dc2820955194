/*
 * Delivers a channel payment result to the game listener. On success it reports the saved order to
 * the third-party plugins (skipped on the WD platform) and then calls onPaySuccess. On failure it
 * reports an SDK error with the code and message.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;

/**
 * 支付成功结果回调task
 * 
 *
 */
final class PayResultTask implements Runnable {
	final BaseAdapter adapter;
	final boolean success;
	final int code;
	final String message;
	
	PayResultTask(BaseAdapter adapter, boolean success, int code, String message) {
		this.adapter = adapter;
		this.success = success;
		this.code = code;
		this.message = message;
	}
	
	@Override
	public final void run() {
		WDLogUtils.i("afterPaySDK,isPaySuccess=" + success);
		MSDKListener usListener = SaveLocalHelper.getInstance().getUsListener();
		if (null != usListener) {
			if (success) {
				MOrderInfo orderInfo = SaveLocalHelper
						.getInstance().getUsOrderInfo();
				// When SaveLocalHelper holds no order, the plugins are skipped but the game is
				// still told of the success.
				if (orderInfo != null && !WDUtil.isWDPlatform()) {
					// 第三方统计插件支付事件
					WDThirdPluginsUtil
							.getInstance()
							.onPaySuccess(
									adapter.appActivity,
									orderInfo);
				}
				usListener.onPaySuccess();
			} else {
				usListener.onPayFailed(MErrorType.MSDK_SDK_ERROR, code, message);
			}
		}else {
			// Without a listener the result is lost, and only this error line records it.
			WDLogUtils.e("afterPaySDK，未设置SDK支付监听器,无法回调支付结果");
		}
		
	}

}
