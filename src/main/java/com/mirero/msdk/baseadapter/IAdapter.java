/*
 * Defines the contract a channel adapter fulfils, on top of the activity lifecycle calls from
 * IMActivitySDK. It covers queries about the channel's features and settings, actions the outer
 * SDK asks for (init, login, logout, pay, exit, role data, extension calls) and after... methods
 * through which the adapter reports channel results back. BaseAdapter implements most of them,
 * leaving initSDK, login, logout, pay, exit and isShowExitDialog to each channel.
 */
package com.mirero.msdk.baseadapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;

import com.mirero.msdk.bean.ChannelUserInfo;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.interfaces.IMActivitySDK;

import java.util.Map;

import org.json.JSONObject;

public interface IAdapter extends IMActivitySDK {

	String getSdkName();

	boolean isDebugMode();

	boolean isLandScape();

	void setIsLandScape(boolean a);

	boolean isAdapterLoginDialog();

	void setAppActivity(Activity a);

	boolean isSupportMethod(String method);

	ChannelUserInfo getChannelUserInfo();

	void initSDK(Activity act);

	/**
	 * Orientation arrives as a String here, while setIsLandScape takes a boolean.
	 */
	void login(Activity act, String landscape);

	void logout(Activity act);

	void submitGameRoleInfo(final Activity act, final GameRoleInfo info);

	/**
	 * The order, the role info and the server's order response arrive together, so the channel can
	 * pay without another request.
	 */
	void pay(Activity act, MOrderInfo oderinfo, GameRoleInfo roleInfo, JSONObject response);

	void callExtMethod(Activity act, String method, Object... params);

	void switchLogin(Activity act, String landscape);

	int getGameID();

	boolean isShowExitDialog();

	void exit(Activity act);

	boolean isShowLogoutButton();

	String getSdkParam(String key);

	boolean isShowUserCenter();

	void showUserCenter(Activity act, boolean landscape);

	void showFloatView(Activity act, boolean landscape);

	boolean isUseAdapterUpdataDialog();

	void showUpdataDialog(Activity act, JSONObject response);

	boolean isHandlePermission(Activity a);

	boolean isForeign();

	// 返回当前账户ID
	String getLoginAccount();

	// 显示协议弹窗内容
	boolean isNeedShowPolicy(Activity activity);

	// 协议文本获取
	SpannableString setPolicyContent();

	/**
	 * These after... methods are called by the adapter itself when the channel SDK answers, not by
	 * the game.
	 */
	void afterInitSDK();

	void adapterInitSuccessStartFsSplash();

	void adapterInitFailedStartFsSplash(final int errorCode, final String errorMsg);

	void afterInitSDKFailed(int errorCode, String errorMsg);

	void afterLogoutSDK();

	void afterLogoutSDKFailed(int errorCode, String errorMsg);

	void afterExitSDK();

	void afterLoginSDKFailed(int errorCode, String errorMsg);

	void afterLoginSDK(MLoginAccount loginAccount);

	void afterPaySDK();

	void afterPaySDKFailed(int errorCode, String errorMsg);

	void afterQueryOrder(final String result);

	void afterCallExtMethod(final String methodName, final boolean ret, final Object... params);

	void afterSendEvent(String eventId, Map values);

	void afterExtendSDK(int code, String message);

	/**
	 * Receives an extension code together with the activity to act on.
	 */
	void onExtend(int code, Activity act);

	String getChannelFeatureFsUrl();

	Map getChannelPayParams(Activity act);

	String getPayTokens();

	//自定义走部分通道的sdk支付逻辑
	void customFsPayLogic(Activity act);

	//获取额外配置信息
	String getExtrasConfig(String key);

	/**
	 * Lets an adapter wrap the base context; a null return is what BaseAdapter gives by default.
	 */
	Context attachBaseContext(Context newBase);
}
