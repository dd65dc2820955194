/*
 * Callback for uploading game role data. It drops client_id from the parameters, adds the saved
 * access token, the role's string form and its data type, and re-runs uploadRoleInfo with the same
 * role after a confirmed network error.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

final class RoleInfoRequestCallback extends ApiMRequestCallback {

	final Activity activity;
	final GameRoleInfo roleInfo;
	final IMRequestCallback callback;
	final ActionDispatcher dispatcher;

	RoleInfoRequestCallback(ActionDispatcher dispatcher, Activity activity, IMRequestCallback callback, Activity retryActivity, GameRoleInfo roleinfo, IMRequestCallback retryCallback) {
		super(activity, callback);
		this.dispatcher = dispatcher;
		this.activity = retryActivity;
		this.roleInfo = roleinfo;
		this.callback = retryCallback;
	}

	@Override
	public final void onNetworkErrOkCallback() {
		dispatcher.uploadRoleInfo(activity, roleInfo, callback);
	}

	@Override
	public final void handleDataMap(MInitParams params, HashMap hashmap) {
		// Only client_id is removed, unlike heartbeat, which also drops device_id.
		hashmap.remove("client_id");
		hashmap.put("access_token", SaveLocalHelper.getInstance().getAccessToken());
		// role_info is GameRoleInfo.toString(), and action is getDataType(), so roleInfo must be
		// non-null when this runs.
		hashmap.put("role_info", roleInfo.toString());
		hashmap.put("action",roleInfo.getDataType());
	}
}
