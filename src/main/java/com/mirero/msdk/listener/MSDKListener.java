/*
 * Callback contract through which the SDK reports to the host the results of init, login, logout,
 * exit, pay and extension calls. In this document, InitFlow calls onInitSuccess and
 * InitRequestCallback calls onInitFailed.
 */
package com.mirero.msdk.listener;

import com.mirero.msdk.bean.LoginUserInfo;

/**
 * 
 * 处理相关回调事件
 *
 */
public interface MSDKListener {

	void onInitSuccess(String msg); // 初始化成功

	void onInitFailed(int code, int subCode, String msg); // 初始化失败

	void onLoginSuccess(String msg, LoginUserInfo userInfo); // 登录成功

	void onLoginFailed(String msg, int code, int subCode, String address); // 登录失败

	void onLogoutSuccess(); // 注销成功

	void onLogoutFailed(int code, int subcode, String msg); // 注销失败

	void onExitSuccess(); // 退出成功

	void onPaySuccess(); // 支付成功

	void onPayFailed(int code, int subcode, String msg); // 支付失败

	/**
	 * rest carries any extra values from an extension-method call, so receivers must check its
	 * length and element types themselves.
	 */
	void onCallExtMethodResult(String methodName, boolean returnValue, Object... rest); // 调用扩展接口方法返回结果回调
	
	void onExtendResult(int code, String msg); //扩展功能/接口/方法 － 回调
}
