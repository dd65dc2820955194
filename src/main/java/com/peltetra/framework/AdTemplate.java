/*
 * Adapts an ad plugin to the InterfaceUser contract, with most interface methods returning fixed
 * values or doing nothing. Construction reads the developer info from Wrapper and schedules an
 * init result with code 0 through PluginWrapper.runOnMainThread to UserWrapper.onActionResult.
 * showAd builds a fixed JSON success payload and hands it to RSDKUser.onCustomFunctionCallBack
 * under a key made from the plugin id and the method name. isSupportFunction answers capability
 * queries by reflecting over this class's public methods.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.peltetra.framework.java.RSDKUser;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdSDK的渠道封装
 *
 */
public class AdTemplate implements InterfaceUser {

	/**
	 * 日志输出时的TAG
	 */
	private static final String LOG_TAG = "AdTemplate";

	/**
	 * Activity上下文对象
	 */
	private Context mContext = null;

	/**
	 * 构造方法
	 * @param context Activity上下文对象
	 */
	public AdTemplate(Context context) {
		mContext = context;
		// The developer info goes straight to configDeveloperInfo, so the init report is scheduled
		// during construction.
		Hashtable<String, String> info = Wrapper.getDeveloperInfo();
		configDeveloperInfo(info);
	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public void login() {

	}

	@Override
	public void setGameUserInfo(GameUserInfo gameInfo) {

	}

	public void isAdPlugin() {

	}


	@Override
	public boolean isLogined() {

		// There is no login state, so this always reports not logged in.
		return false;
	}

	@Override
	public String getUserID() {
		return "";
	}




	/**********广告实例参照START*****************************************************************************************************************/

	/**
	 * 在完整云适配测试清单中的接口，示例接口：showAd()
	 * 渠道可以根据实际情况重命名该接口，以及参数
	 *
	 * 请注意接口参数的类型传String,渠道是要按照约定，去增加和解析接口参数的
	 * @param text
	 */
	public void showAd(String text){
		/**
		 * 广告的场景，比如：showAd("This is a ad.");
		 *
		 * 广告事件，比如：showAd("onCall");
		 */

		//一、调相应的广告接口
		//二、返回结果

		//以下是为测试ui做的回调，和具体的接口回调无关
		JSONObject jsonObject = new JSONObject();
		// The payload is fixed, so every showAd call reports success whatever text is passed; the
		// callback key is getPluginId() plus "showAd", giving "0001showAd".
		try {
			jsonObject.put("code","0"); //code对应广告返回结果，按照云适配定义，成功
			jsonObject.put("data", "show ad success"); //data对应广告返回结果，可以是广告调用成功，可以是广告渲染成功，等，按实际情况定义，成功
		}catch (JSONException e){
			e.printStackTrace();
		}
		//调云适配的onCustomFunctionCallBack,并把数据传回
		RSDKUser.onCustomFunctionCallBack(getPluginId()+"showAd",jsonObject.toString());  //*必须是RSDKUser.onCustomFunctionCallBack*///

	}


	/******广告实例参照END******************************************************************************************************************/





	/**
	 * 配置用户信息
	 * @param info 用户信息对象
	 */
	private void configDeveloperInfo(Hashtable<String, String> info) {
		LogD("configDeveloper(" + info.toString() + ")invoked!");
		// Init success (code 0, "init adtemp success") is reported without any condition, through
		// actionResult scheduled via PluginWrapper.runOnMainThread.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				actionResult(0,"init adtemp success");
			}

		});
	}

	@Override
	public String getUserIDPrefix() {
		return "";
	}

	@Override
	public String getUserIDWithPrefix() {
		return "";
	}

	@Override
	public String getPluginId() {
		// This id is also the prefix of the showAd callback key.
		return "0001";
	}

	@Override
	public String getPluginVersion() {
		return "";
	}

	@Override
	public String getSDKVersion() {
		return "1";
	}

	@Override
	public boolean isSupportFunction(String funName) {
		LogD("isSupportFunction(" + funName + ") invoked!");
		// getMethods includes public inherited methods such as toString, so "toString" and
		// "showAd" both return true; matching is case-sensitive and by name only, with parameters
		// ignored.
		Method[] methods = AdTemplate.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(funName)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * 回调接口，必须先调该接口，才能回到游戏层
	 * @param code  返回状态码
	 * @param msg
	 */
	public void actionResult(int code, String msg) {
		LogD("actionResult( " + code + ", " + msg + ") invoked!");
		// A null plugin reference is passed, and code and msg go through unchanged.
		com.peltetra.framework.UserWrapper.onActionResult(null,code,msg);
	}

	/**
	 * Log.e输出日志
	 *
	 * @param msg
	 *            日志信息
	 * @param e
	 *            异常
	 */
	protected void LogE(String msg, Exception e) {
		// With a null exception, only the message is logged.
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	/**
	 * Log.d输出日志
	 *
	 * @param msg
	 *            日志信息
	 */
	protected void LogD(String msg) {
		// An exception thrown by Log.d is caught and sent to LogE, so a logging failure is not
		// raised to LogD's caller.
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	@Override
	public String getLoginUserType() {
		return "";
	}


	
}
