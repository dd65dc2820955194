/*
 * Callback for QR code login. It adds a fixed method name, the scanned uuid and the saved access
 * token to the parameters, logging only the key names. After a confirmed network error it calls
 * qrLogin again with the same uuid.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;
import android.util.Log;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

final class QrLoginRequestCallback extends ApiMRequestCallback {

	final Activity activity;
	final String uuid;
	final IMRequestCallback callback;
	final ActionDispatcher dispatcher;

	QrLoginRequestCallback(ActionDispatcher dispatcher, Activity activity,String waitHintMsg, IMRequestCallback callback, Activity retryActivity,  String uuid, IMRequestCallback retryCallback) {
		super(activity,waitHintMsg, callback);
		this.dispatcher = dispatcher;
		this.activity = retryActivity;
		this.uuid = uuid;
		this.callback = retryCallback;
	}

	@Override
	public final void onNetworkErrOkCallback()
    {
        // The retry uses the stored uuid, so the same scan is submitted again.
        dispatcher.qrLogin(activity, uuid, callback);
    }

	@Override
	public final void handleDataMap(MInitParams params, HashMap hashmap) {
		// The method value is the literal "qrlongin", sent exactly as written.
		hashmap.put("method", "qrlongin");
		// 二维码扫描得到的参数
		hashmap.put("qr_uuid", uuid);
        // Uses the access token from SaveLocalHelper, unlike the pay notify callbacks, which send
        // getMToken().
        hashmap.put("token", SaveLocalHelper.getInstance().getAccessToken());
		// 只记录参数名，避免令牌写入日志
		Log.d("zxing123", hashmap.keySet().toString());
	}
}
