/*
 * Logs the JSON reply to a pay notification at debug level and does nothing else; the code and
 * message are ignored.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDLogUtils;

import org.json.JSONObject;

/**
 * 支付通知回调
 * 
 *
 */
final class PayNotifyCallback implements IMRequestCallback {
	
	final BaseAdapter adapter;
	
	PayNotifyCallback(BaseAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onMSDKRequestCallback(final int callback,
			final String msg, final JSONObject mapForJson) {
		// mapForJson must not be null, because toString is called on it directly.
		WDLogUtils.d("afterPayNotify " + mapForJson.toString());
	}
}
