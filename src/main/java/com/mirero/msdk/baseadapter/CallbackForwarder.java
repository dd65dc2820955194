package com.mirero.msdk.baseadapter;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDLogUtils;

import org.json.JSONObject;

/**
 * 用作回调转发
 * 
 *
 */
final class CallbackForwarder implements IMRequestCallback {
	/**
	 * Passes a request result on to the adapter callback and logs the JSON first.
	 */
	final BaseAdapter adapter;
	final IAdapterCallback callback;
	
	CallbackForwarder(BaseAdapter adapter, IAdapterCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
	}
	
	@Override
	public final void onMSDKRequestCallback(final int code, final String msg,
			final JSONObject obj) {
		// With a null callback the result is dropped and nothing is logged.
		if (callback != null) {
			// Logs "null" when no JSON object is given; the callback is still reached.
			WDLogUtils.i("afterPayNotify mapForJson: " + obj);
			callback.onCallback(code, msg, obj);
		}
	}
}
