/*
 * Passes a request's code, message and JSON straight on to an adapter callback, and does nothing
 * when no callback was given. The adapter reference is stored but not read here.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.interfaces.IMRequestCallback;

import org.json.JSONObject;

/**
 * 用作回调转发
 * 
 *
 */
final class CallbackRelay implements IMRequestCallback {
	final BaseAdapter adapter;
	final IAdapterCallback callback;
	
	CallbackRelay(BaseAdapter adapter, IAdapterCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
	}
	
	@Override
	public final void onMSDKRequestCallback(final int code, final String msg,
			final JSONObject obj) {
		if (callback != null) {
			callback.onCallback(code, msg, obj);
		}
	}
}
