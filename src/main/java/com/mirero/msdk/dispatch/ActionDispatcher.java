/*
 * Builds and sends the SDK's server requests. Most methods wrap their arguments in a dedicated
 * callback object, join WDUtil.getMSDKRealUrl() with an endpoint path (the pay notify methods use
 * the order's own notify URL instead) and pass both to ApiRequest with a numeric request code.
 * Callbacks such as InitRequestCallback keep this dispatcher, the activity and the caller's
 * callback. When the user confirms a network error, they call the same dispatcher method again
 * with the same arguments. Waiting-hint texts live in static fields that getInstance refreshes, so
 * get the dispatcher through getInstance before issuing requests.
 */
package com.mirero.msdk.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.resource.ResourceHelper;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 服务端接口请求入口
 */
public final class ActionDispatcher {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ActionDispatcher instance;
	/**
	 * Waiting-hint texts handed to request callbacks. They start empty, and getInstance fills in
	 * only initTip, loginTip, payTip and payNotifyTip.
	 */
	private static String loginTip = "";
	private static String initTip = "";
	private static String payTip = "";
	private static String payNotifyTip = "";
	private static String qrTip = "";
	private static String infoTip = "";
	private static String roleTip = "";
	private static String queryTip = "";

	public static int resultCode;

	/**
	 * Reloads the four tips from localized strings on every call, not only when the instance is
	 * created, so the hints follow the current string resources.
	 */
	public static ActionDispatcher getInstance() {
		if (instance == null) {
			instance = new ActionDispatcher();
		}
		initTip = ResourceHelper.LocalizedStrings.getLocalizedString("m_api_init_tip");
		loginTip = ResourceHelper.LocalizedStrings.getLocalizedString("m_api_login_tip");
		payTip = ResourceHelper.LocalizedStrings.getLocalizedString("m_api_pay_tip");
		payNotifyTip = ResourceHelper.LocalizedStrings.getLocalizedString("m_api_pay_notify_tip");
		return instance;
	}

    /**
     * 完整初始化
     *
     * @param activity
     * @param callback
     */

	public void init(Activity activity, IMRequestCallback callback) {
		// Request code 10000 and the init tip. On a confirmed network error, InitRequestCallback
		// calls init again with the same activity and callback.
		InitRequestCallback requestData = new InitRequestCallback(this, activity, initTip, callback, activity, callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/sy/init";
		ApiRequest.request(activity, url, requestData, 10000);

	}

    /**
     * 快速初始化
     *
     * @param activity
     * @param callback
     */

	public void fastInit(Activity activity, IMRequestCallback callback) {
		FastInitRequestCallback requestData = new FastInitRequestCallback(this, activity, initTip, callback, activity, callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/sy/init/fast";
		// Uses ApiRequest.requestDefault rather than request, so no request code is passed here.
		// The callback extends ApiMRequestnoinitCallback instead of ApiMRequestCallback.
		ApiRequest.requestDefault(activity, url, requestData);
	}

    /**
     * 登录
     *
     * @param activity
     * @param data
     * @param callback
     */

	public void loginAccount(Activity activity, MLoginAccount data, IMRequestCallback callback)
  {
		// The login account and the caller's callback are held by the callback object, which
		// builds the submitted data. This uses the same request code, 10001, as qrLogin.
		PartnerLoginCallback requestData = new PartnerLoginCallback(this, activity, loginTip, callback, activity,
				data, callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/partner/login/account";
		ApiRequest.request(activity, url, requestData, 10001 );// 登录接口
	}

	/**
	 * 二维码登录
	 * 
	 * @param activity
	 * @param uuid
	 * @param callback
	 */
	public void qrLogin(Activity activity, String uuid, IMRequestCallback callback) {

		QrLoginRequestCallback requestData = new QrLoginRequestCallback(this, activity, loginTip, callback, activity,
				uuid, callback);// 生成要提交的数据
		// Reuses loginTip and code 10001 like loginAccount, but posts to the QR login endpoint
		// with the scanned uuid.
		ApiRequest.request(activity, WDUtil.getMSDKRealUrl() + "/api/v1/qr/login", requestData, 10001);
	}

    /**
     * 支付参数接口
     *
     * @param activity
     * @param parmas
     * @param callback
     * @param role
     */

	public void pay(Activity activity, MPayParams parmas,GameRoleInfo role, IMRequestCallback callback) {
		// Checks run in this order: login, role_id, role_name, role_level, server_id, server_name,
		// then amount. The first failing check shows a tip, logs it and returns, so no request is
		// sent and the callback is never invoked. The role fields are read from parmas, not from
		// role.
		if (WDUtil.userIdIsEmpty()) {
			WDUtil.showTip(activity,"暂未登录不可使用充值功能");
			WDLogUtils.e("msdk 未获取登录数据，请确认是否已经登录");
			return;
		}

		if (TextUtils.isEmpty(parmas.getRole_id())) {
			WDUtil.showTip(activity,"角色信息role_id为空 请先传递相关角色信息");
			WDLogUtils.e("msdk 角色信息role_id为空 请先传递相关角色信息");
			return;
		}
		if (TextUtils.isEmpty(parmas.getRole_name())) {
			WDUtil.showTip(activity,"角色信息role_name为空 请先传递相关角色信息");
			WDLogUtils.e("msdk 角色信息role_name为空 请先传递相关角色信息");
			return;

		}
		if (TextUtils.isEmpty(parmas.getRole_level())) {
			WDUtil.showTip(activity, "角色信息role_level为空 请先传递相关角色信息");
			WDLogUtils.e("msdk 角色信息role_level为空 请先传递相关角色信息");
			return;

		}
		if (TextUtils.isEmpty(parmas.getServer_id())) {
			WDUtil.showTip(activity,"角色信息server_id为空 请先传递相关角色信息");
			WDLogUtils.e("msdk 角色信息server_id为空 请先传递相关角色信息");
			return;

		}
		if (TextUtils.isEmpty(parmas.getServer_name())) {
			WDUtil.showTip(activity,"角色信息server_name为空 请先传递相关角色信息");
			WDLogUtils.e("msdk 角色信息server_name为空 请先传递相关角色信息");
			return;

		}

		// The amount is compared as a double against one cent. For example, 0.009 stops here and
		// 0.01 passes.
		if (parmas.getAmt() < 0.01) {
			WDUtil.showTip(activity,"充值金额不能小于1分");
			WDLogUtils.e("msdk 充值金额不能小于1分");
			return;
		}
		// pay, getPayWayList, createPlay and queryOrder all send request code 10002.
		PayParamsCallback requestData = new PayParamsCallback(this, activity, payTip, callback, activity,
				parmas, role, callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/partner/order";
		ApiRequest.request(activity, url, requestData, 10002 );// 生成订单信息
	}

	// 充值通道列表，客户端
	public void getPayWayList(Activity activity, final Map map, IMRequestCallback callback) {
		// Unlike the other payment requests, no waiting-hint text is passed to this callback.
		PayWayListCallback requestData = new PayWayListCallback(this, activity, callback, activity,
				map, callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/way/lists";
		ApiRequest.request(activity, url, requestData, 10002 );
	}

	/**
	 * 创建支付信息
	 * 
	 * 
	 * @param activity
	 * @param param
	 */
	public void createPlay(Activity activity, Map param, String payWay, String channel, IMRequestCallback callback) {
		PayOrderCallback requestData = new PayOrderCallback(this, activity, payTip, callback, activity, param,payWay, channel, callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/play/create";
		ApiRequest.request(activity, url, requestData, 10002 );// 生成订单
	}

	/**
	 * 支付订单查询
	 * 
	 * 
	 * @param activity
	 * @param param
	 * @param callback
	 */
	public void queryOrder(Activity activity, Map param, IMRequestCallback callback) {
		QueryOrderRequestCallback requestData = new QueryOrderRequestCallback(this, activity, payTip, callback, activity,
				param,  callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/query/index";
		ApiRequest.request(activity, url, requestData, 10002 );// 查询状态
	}

	/**
	 * 角色信息和游戏数据交互
	 * 
	 * @param activity
	 * @param info
	 *            游戏方的角色属性信息
	 * @param callback
	 */
	public void uploadRoleInfo(final Activity activity, GameRoleInfo info, IMRequestCallback callback) {
		// With no logged-in user this only logs and returns; unlike pay, no tip is shown and the
		// callback is not invoked.
		if (WDUtil.userIdIsEmpty()) {
			WDLogUtils.e("提交聚合数据失败！未获取登录数据，请确认是否已经登录");
			return;
		}
		RoleInfoRequestCallback requestData = new RoleInfoRequestCallback(this, activity, callback, activity, info,
				callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/role/index";
		ApiRequest.request(activity, url, requestData, 10003 );// 上传
	}

	/**
	 * 心跳
	 * 
	 * @param activity
	 * @param callback
	 */
	public void heartbeat(Activity activity, IMRequestCallback callback) {
		// Request code 10008. The retry path re-enters heartbeat with the same activity and
		// callback.
		HeartbeatRequestCallback requestData = new HeartbeatRequestCallback(this, activity,callback,  activity, callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/partner/heartbeat";
		ApiRequest.request(activity, url, requestData, 10008 );
	}

	public void notifyPayResult(Activity activity, MOrderInfo info,JSONObject json, IMRequestCallback callback) {
		
		// Posts to info.getUsNotifyUrl() rather than the MSDK base URL, with request code 10006
		// and the pay-notify hint.
		PayNotifyRequestCallback requestData = new PayNotifyRequestCallback(this, activity, payNotifyTip, callback,
				activity, info,json, callback);// 生成要提交的数据
		WDLogUtils.i("afterPayNotifyrequestData" + requestData.toString());
		ApiRequest.request(activity, info.getUsNotifyUrl(), requestData, 10006 );// 支付结果通知
	}
	
	public void retryPayNotify(Activity activity, MOrderInfo info,JSONObject json, IMRequestCallback callback) {
		
		// Same URL and code as notifyPayResult, but with AltPayNotifyRequestCallback, which is
		// built without a waiting hint. Its own retry re-enters retryPayNotify, not
		// notifyPayResult.
		AltPayNotifyRequestCallback requestData = new AltPayNotifyRequestCallback(this, activity,callback,
				activity, info,json, callback);// 生成要提交的数据
		WDLogUtils.i("afterPayNotifyrequestData" + requestData.toString());
		ApiRequest.request(activity, info.getUsNotifyUrl(), requestData, 10006 );// 支付结果通知
	}
	
	
	/**
	 * @param activity
	 * @param param
	 * 
	 */
	public void requestToken(Activity activity, String param,IMRequestCallback callback) {

		// Unlike the other methods, nothing here passes the object to ApiRequest; only the
		// ChannelUidCallback constructor runs, with an empty hint.
		new ChannelUidCallback(this, activity, "",callback, activity, param,
				callback);// 生成要提交的数据

	}

	/**
	 * 上传设备信息
	 * 
	 * @param activity
	 */
	public void uploadDeviceInfo(final Activity activity, IMRequestCallback callback) {
		// Empty waiting hint and request code 10007.
		DeviceInfoRequestCallback requestData = new DeviceInfoRequestCallback(this, activity, "", callback, activity,
				callback);// 生成要提交的数据
		String url = WDUtil.getMSDKRealUrl() + "/api/v1/device/index";
		ApiRequest.request(activity, url, requestData, 10007 );// 上传
	}

}
