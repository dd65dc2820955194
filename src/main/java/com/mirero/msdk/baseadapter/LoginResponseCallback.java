/*
 * Handles the server's reply to a login verification. A 200 code is parsed into account data
 * (decoded user info, access token, channel uid and server extras), which is stored in
 * SaveLocalHelper. Heartbeat, plugin and analytics start-up follow, and
 * BaseAdapter.showLoginTipDialog then continues the login. Any other code, or any parse failure,
 * reports MSDK_API_ERROR with MSDK_API_LOGIN_FAILED to the listener.
 */
package com.mirero.msdk.baseadapter;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.config.ServerConfig;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.HeartBeatTimer;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.WDCodeManager;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录回调调用task
 * 
 *
 */
final class LoginResponseCallback implements IMRequestCallback {
	final BaseAdapter adapter;
	final Activity activity;
	final String channelName;
	final MSDKListener listener;
	final IAdapterCallback callback;
	
	LoginResponseCallback(BaseAdapter adapter, Activity activity, String channelName, MSDKListener listener, IAdapterCallback callback) {
		this.adapter = adapter;
		this.activity = activity;
		this.channelName = channelName;
		this.listener = listener;
		this.callback = callback;
	}
	
	@Override
	public final void onMSDKRequestCallback(final int callback,
			final String msg, final JSONObject mapForJson) {
		// The first parameter, named callback, is the response code and hides the callback field,
		// so the field is reached as this.callback below.
		if (callback == 200) {
			try {
				String uinfoStr = null;
				JSONObject uinfoObject = null;
				String uid = null;
				String username = null;
				String accessToken = null;
				String sdkAdapterUid = null;
				String exts = null;
				// getString throws if a key is missing; the catch below then prints the stack
				// trace and reports a login failure to the listener.
				uinfoStr = mapForJson.getString("uinfo");
				// The uinfo string must be decoded by WDCodeManager.decodeSpecial before it can be
				// parsed as JSON, and the result must hold uid and uname.
				uinfoStr = WDCodeManager.decodeSpecial(uinfoStr);
				uinfoObject = new JSONObject(uinfoStr);
				uid = uinfoObject.getString("uid");
				username = uinfoObject.getString("uname");
				accessToken = mapForJson.getString("access_token");
				sdkAdapterUid = mapForJson.getString("p_uid");
				// 保存服务器下发的 heartbeat_type
				int server_mudulus = mapForJson.optInt("heartbeat_type");
				// The value goes into a static field that other code shares. A missing
				// heartbeat_type writes 0, because optInt defaults to 0.
				ServerConfig.defaultPayDiscount = server_mudulus;
				// 处理自定义扩展字段
				exts = mapForJson.optString("partner_data");
				// Extras are stored only when partner_data is non-empty and not the literal "{}".
				// Otherwise any extras saved earlier are left in place.
				if (!TextUtils.isEmpty(exts) && !exts.equals("{}")) {
					Map<String, String> extMap = new HashMap<String, String>();
					extMap = WDUtil
							.getMap4RequestResponseJsonStr(exts);
					SaveLocalHelper.getInstance()
							.setUsLoginExts(extMap);
				}
				// 存储三方账号信息
				SaveLocalHelper
						.getInstance()
						.setUid(uid);
				SaveLocalHelper
						.getInstance()
						.setAccountName(username);
				SaveLocalHelper
						.getInstance()
						.setAccessToken(accessToken);
				SaveLocalHelper
						.getInstance()
						.setSdkAdapterUid(sdkAdapterUid);
				// 所有心跳统一启动
				HeartBeatTimer.getInstance().init(
						activity);
				WDThirdPluginsUtil.getInstance().onUsersLogin(
						activity);
				// analysis plugins
				AnalysysTracker.alias(activity, uid);
				// 登录成功之后，继续后续操作
				HashMap<String, String> kv = new HashMap<String, String>();
				AnalysysTracker.track(adapter.appActivity, "login", kv);
				BaseAdapter.showLoginTipDialog(adapter, activity, channelName, msg, mapForJson, listener, this.callback);
			} catch (Exception e) {
				// Any exception from parsing or from the steps above ends up here, including one
				// thrown after some values were already stored, and is reported as an API login
				// failure.
				e.printStackTrace();
				listener.onLoginFailed(channelName, MErrorType.MSDK_API_ERROR, MSDKStateCode.MSDK_API_LOGIN_FAILED, msg);
			}
		} else {
			// 上报事件分析
			HashMap<String, String> kv = new HashMap<String, String>();
			kv.put("classfield", msg);
			AnalysysTracker.track(adapter.appActivity, "login_failed", kv);
			// A non-200 reply shows the server message to the user as a tip before the failure is
			// reported.
			WDUtil.showTip(adapter.appActivity, msg);
			listener.onLoginFailed(channelName, MErrorType.MSDK_API_ERROR, MSDKStateCode.MSDK_API_LOGIN_FAILED, msg);
		}

	}
}
