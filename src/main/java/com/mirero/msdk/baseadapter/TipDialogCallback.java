/*
 * Reacts to the login tip dialog. Confirming does nothing. Cancelling either retries through
 * adapter.finishLoginCallback with the stored order number, extra data, JSON and callbacks, or,
 * when retry is off, finishes the activity and ends the process.
 */
package com.mirero.msdk.baseadapter;

import android.app.Activity;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.listener.MSDKListener;

import org.json.JSONObject;

/**
 * 弹窗
 * 
 *
 */
final class TipDialogCallback implements ICommonTipDialogCallback {
	final BaseAdapter adapter;
	final boolean retryOnCancel;
	final String orderNo;
	final String extra;
	final JSONObject params;
	final MSDKListener listener;
	final IAdapterCallback callback;
	final Activity activity;

	TipDialogCallback(BaseAdapter adapter, boolean retryOnCancel, String orderNo, String extra, JSONObject params, MSDKListener listener, IAdapterCallback callback, Activity activity) {
		this.adapter = adapter;
		this.retryOnCancel = retryOnCancel;
		this.orderNo = orderNo;
		this.extra = extra;
		this.params = params;
		this.listener = listener;
		this.callback = callback;
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
	}
	
	@Override
	public void onCancel() {
		if (retryOnCancel) {
			adapter.finishLoginCallback(orderNo, extra, params, listener, callback);
		} else {
			// 不重试则直接退出进程
			activity.finish();
			// System.exit(0) ends the whole process right after finish(), so no later lifecycle
			// step of the activity can be relied on to run.
			System.exit(0);
		}
	}
}
