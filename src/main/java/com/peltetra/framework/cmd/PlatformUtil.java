/*
 * Connects a game's string commands to the RSDKPlatform singleton and sends each asynchronous
 * result back through one PlatformListener callback as (cmd, code, info). initSDK stores the
 * context, keys and listener in static fields, creates a trace id and starts platform init. The
 * init callback records the init status and, the first time it succeeds, builds the login listener
 * that platLogin and authLogin share. visitCmd maps each command name to a handler, and most
 * handlers answer through cmdRespon, usually with "0" for success, "-1" for failure and "1" for
 * cancel. initSDK must run first, because the handlers read _appInstance and cmdRespon drops every
 * response while no listener is set.
 */
package com.peltetra.framework.cmd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;

import com.peltetra.Util.devicehelper.DeviceHelper;
import com.peltetra.Util.report.ReflectBugly;
import com.peltetra.Util.report.ReflectCrashSight;
import com.peltetra.Util.report.ReflectFirebase;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDKCustomFunctionListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All state is static, so the process has one bridge, one pending login command and one init
 * status, shared by every caller.
 */
public class PlatformUtil {
    private static final String TAG = "PlatformUtil";
    /**
     * Context passed to initSDK. The dialog, clipboard and cutout code casts it to Activity, so
     * those commands need an Activity here.
     */
    private static Context _appInstance;
    /**
     * Receives every response that cmdRespon forwards. While it is null, responses are logged as
     * errors and dropped.
     */
    private static PlatformListener _listenner;

    private static String _appKey;
    private static String _appSecret;
    private static String _privateKey;
    /**
     * Set to the ProductInfo built by the most recent onPay call, replacing the previous one.
     */
    private static ProductInfo _payData;
    private static AnalyticsInfo _payAnalyticsInfo;

    /**
     * Becomes true once the game has sent sdkcmd_init before a result was ready. From then on the
     * init callbacks answer the game directly, and the flag is never cleared, so the result of a
     * retried init is also answered directly.
     */
    private static boolean jsCalledInit = false;
    /**
     * Built once, on the first successful init, and passed to every login and authLogin call after
     * that. Before then it is still null.
     */
    private static LoginListener loginListenerInstance = null;
    /**
     * Command name that login results are reported under. platLogin and authLogin overwrite it, so
     * the result goes out under whichever of the two ran last.
     */
    private static String loginListenerCMD = "";
    /**
     * For this and the next three texts, an empty value means not yet set. The quit and update
     * dialogs then load defaults from string resources the first time they show, and keep those
     * defaults from then on.
     */
    private static String cancelText = "";
    private static String quitText = "";
    private static String confirmText = "";
    private static String initMsg = "";
    /**
     * Moves from waiting to success or fail when the platform init callback fires. platSdkInit
     * moves fail to retry after reporting it, and moves retry back to waiting when it starts init
     * again.
     */
    private static String _initStatus = "waiting";  // waiting, success, fail, retry

    /**
     * Placeholder title and message for the forced-update dialog until setDownLoadNewPackageText
     * replaces them.
     */
    private static String forceUpdateTitle = "title";
    private static String forceUpdateMessage = "message";

    /**
     * Last push token sent to the game. Starting empty means the first non-empty token reported by
     * custom function 1006 is always forwarded.
     */
    private static String _googlePushToken = "";
    /**
     * Random UUID that initSDK sets. getTrace_id returns null if it is called before initSDK.
     */
    private static String traceID;

    /**
     * Starts platform init with the stored context and keys. It runs from initSDK and again from
     * platSdkInit when a retry is due. Both outcomes go through the anonymous InitListener below.
     */
    private static void init() {
        RSDKPlatform.getInstance().init(_appInstance, _appKey, _appSecret, _privateKey, new InitListener() {
            @Override
            public void onInitSuccess(String msg) {
                // Status and message are stored before any response is sent, so that a later
                // sdkcmd_init can replay them from platSdkInit.
                _initStatus = "success";
                initMsg = msg;
                // The game is only answered here if it has already asked. Otherwise platSdkInit
                // sends the stored result when the game asks.
                if (jsCalledInit) {
                    cmdRespon("sdkcmd_init", "0", msg);
                }
                // Device info is fetched by reflection once, when the login listener is first
                // built. The same map is reused for every later login. If the tracker class is
                // missing or its call fails, the map is empty.
                if (loginListenerInstance == null) {
                    Object deviceResultObj = null;
                    try {
                        Class<?> deviceCls = Class.forName("com.cyroza.engine.controller.SystemInfo");
                        Object deviceObj = deviceCls.newInstance();
                        Method method = deviceCls.getMethod("getTotalSystemInfo");
                        deviceResultObj = method.invoke(deviceObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Unchecked cast: the reflective result is assumed to be a HashMap<String,
                    // String>. If it is null, an empty map is used, so the device fields are left
                    // out of the login response.
                    final HashMap<String, String> deviceResultMap = deviceResultObj == null ? new HashMap<String, String>() : (HashMap<String, String>) deviceResultObj;

                    // A single listener serves both the login and authLogin commands. Login
                    // outcomes are reported under loginListenerCMD, while account-switch,
                    // anti-addiction and custom-function outcomes use fixed command names.
                    loginListenerInstance = new LoginListener() {
                        //登录成功接口回调，提供相关的用户信息结构体
                        public void onLoginSuccess(UserInfo userInfo) {
                            String pos_user_id = userInfo.getUserId();
                            String pos_user_sid = userInfo.getSid();
                            String rsdk_user_prefix = userInfo.getPrefix();
                            String rsdk_sign = userInfo.getRsdkSign();
                            String rsdk_login_time = userInfo.getRsdkLoginTime();
                            String cus_data = userInfo.getCustomData();
                            JSONArray bind_list = userInfo.bindList;
                            String usr_type = userInfo.getUserType();
                            userInfo.getExtInfo();
                            String fb_user_id = userInfo.getFbUserId();
                            int current_login_type = userInfo.getCurrentLoginType();

                            try {
                                // Builds the login payload that the game receives as a JSON
                                // string. It holds the user fields from UserInfo, the sub app id
                                // and the device fields from the captured map, and a device key
                                // that is missing from the map is put as null.
                                JSONObject jsObj = new JSONObject();
                                jsObj.put("userId", pos_user_id);
                                jsObj.put("sid", pos_user_sid);
                                jsObj.put("user_type", usr_type);
                                jsObj.put("rsdk_sign", rsdk_sign);
                                jsObj.put("rsdk_login_time", rsdk_login_time);
                                jsObj.put("prefix", rsdk_user_prefix);
                                jsObj.put("customData", cus_data);
                                jsObj.put("bind_list", bind_list);

                                // getSubAppId also sends its own sdkcmd_get_subappid response, so
                                // every successful login sends that response to the game before
                                // the login response.
                                String subAppId = getSubAppId();
                                jsObj.put("sub_app_id", subAppId);
                                jsObj.put("os_name", deviceResultMap.get("os_name"));
                                jsObj.put("os_version", deviceResultMap.get("os_version"));
                                jsObj.put("mac", deviceResultMap.get("mac"));
                                jsObj.put("imei", deviceResultMap.get("imei"));
                                jsObj.put("android_id", deviceResultMap.get("android_id"));
                                jsObj.put("device_serial", deviceResultMap.get("device_serial"));
                                jsObj.put("model", deviceResultMap.get("model"));
                                jsObj.put("brand", deviceResultMap.get("brand"));
                                jsObj.put("fbUserId", fb_user_id);
                                jsObj.put("currentLoginType", current_login_type);
                                cmdRespon(loginListenerCMD, "0", jsObj.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoginFail(String msg) {
                            // A null failure message is sent as an empty string, so the game never
                            // receives null info for a login failure.
                            cmdRespon(loginListenerCMD, "-1", msg == null ? "" : msg);
                        }

                        @Override
                        public void onLoginCancel(String msg) {
                            // The platform's message is replaced with the fixed text "login
                            // cancel".
                            cmdRespon(loginListenerCMD, "1", "login cancel");
                        }

                        @Override
                        public void onAccountSwitchSuccess(String msg) {
                            // Account-switch success and failure are reported as sdkcmd_logout
                            // with codes 0 and -1, while a cancelled switch is reported as
                            // sdkcmd_login with code 1.
                            cmdRespon("sdkcmd_logout", "0", "");
                        }

                        @Override
                        public void onAccountSwitchFail(String msg) {
                            cmdRespon("sdkcmd_logout", "-1", "");
                        }

                        @Override
                        public void onAccountSwitchCancel(String msg) {
                            cmdRespon("sdkcmd_login", "1", "");
                        }

                        @Override
                        public void onAntiAddictionQueryNoCertification(String msg) {
                            //未实名认证
                            cmdRespon("sdkcmd_login", "-4", "");
                        }

                        @Override
                        public void onAntiAddictionQueryNoAdult(String msg) {
                            cmdRespon("sdkcmd_login", "-5", "");
                        }

                        @Override
                        public void onAntiAddictionQueryAdult(String msg) {
                            cmdRespon("sdkcmd_login", "-6", "");
                        }

                        @Override
                        public void onCustomFunctionCallbak(String funcName, String funcParam) {
                            print("onCustomFunctionCallbak [code : " + funcName + " msg : " + funcParam + "]");

                            // Custom callbacks are told apart by the numeric string in funcName.
                            // For 1003 and 1004, funcParam itself becomes the response code and
                            // the info is left empty. Names with no matching branch are only
                            // logged.
                            if (funcName.equals("1003")) {
                                cmdRespon("lookSeverAfterResult", funcParam, "");
                            } else if (funcName.equals("1004")) {
                                cmdRespon("bindResult", funcParam, "");
                            } else if (funcName.equals("1006")) {
                                //更新pushtoken，通过 SDK 的 customFunction 接口回调返回
                                try {
                                    // funcParam must be a JSON object with a googlePushToken key.
                                    // Otherwise getString throws, the error is printed and nothing
                                    // is sent.
                                    JSONObject obj = new JSONObject(funcParam);
                                    String pushToken = obj.getString("googlePushToken");
                                    // The token is forwarded only when it differs from the last
                                    // one sent, so repeated reports of the same token cause one
                                    // response, not several.
                                    if (!_googlePushToken.equals(pushToken)) {
                                        _googlePushToken = pushToken;
                                        cmdRespon("pushTokenResult", "0", obj.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (funcName.equals("1009")) {
                                // The raw funcParam is wrapped as {"functionName": ..., "params":
                                // funcParam} and sent as sdkcmd_call_custom_func. Only the values
                                // "0", "1" and "-1" are forwarded, each as the code, and any other
                                // value is dropped without a response.
                                JSONObject object = new JSONObject();

                                try {
                                    object.put("functionName", "movgaBindEmail");
                                    object.put("params", funcParam);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (funcParam.equals("0")) {
                                    cmdRespon("sdkcmd_call_custom_func", "0", object.toString());
                                } else if (funcParam.equals("1")) {
                                    cmdRespon("sdkcmd_call_custom_func", "1", object.toString());
                                } else if (funcParam.equals("-1")) {
                                    cmdRespon("sdkcmd_call_custom_func", "-1", object.toString());
                                }
                            } else if (funcName.equals("1010")) {
                                // Same pattern as 1009 under a different functionName, with the
                                // same three-value filter.
                                JSONObject object = new JSONObject();

                                try {
                                    object.put("functionName", "bindAccount");
                                    object.put("params", funcParam);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (funcParam.equals("0")) {
                                    cmdRespon("sdkcmd_call_custom_func", "0", object.toString());
                                } else if (funcParam.equals("1")) {
                                    cmdRespon("sdkcmd_call_custom_func", "1", object.toString());
                                } else if (funcParam.equals("-1")) {
                                    cmdRespon("sdkcmd_call_custom_func", "-1", object.toString());
                                }
                            } else if (funcName.equals("1011")) {
                                // 帐号绑定更新回调
                                try {
                                    // funcParam must be a JSON object whose code and info become
                                    // the response code and info. optString returns "" for a
                                    // missing key, so an object with no code is dropped by the
                                    // check below.
                                    JSONObject o = new JSONObject(funcParam);
                                    String code = o.optString("code");
                                    String info = o.optString("info");
                                    if (!"".equals(code)) {

                                        cmdRespon("sdkcmd_bind_update", code, info);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                }
            }

            @Override
            public void onInitFail(String msg) {
                // On failure the status is set to fail, so the next sdkcmd_init reports -1 and
                // then marks the status for a retry.
                _initStatus = "fail";
                initMsg = msg;
                if (jsCalledInit) {
                    cmdRespon("sdkcmd_init", "-1", msg);
                }
            }
        });
    }

    public static void print(String info) {
        Log.i(TAG, info);
    }

    public static void printError(String info) {
        Log.e(TAG, info);
    }

    /**
     * Entry point that must run before any command. It overwrites all the stored configuration,
     * makes a new trace id, and starts init at once without waiting for the game to send
     * sdkcmd_init.
     */
    public static void initSDK(Context appContext, String appKey, String appSecret, String privateKey, PlatformListener listenner) {
        _appInstance = appContext;
        _listenner = listenner;
        _appKey = appKey;
        _appSecret = appSecret;
        _privateKey = privateKey;
        setTrace_id();
        init();
    }

    /**
     * Dispatches one command by exact name. Most branches start asynchronous work and return "",
     * with results arriving later through cmdRespon. A few branches return a value directly.
     * Unknown command names are ignored and return "". A JSONException from malformed params
     * escapes to the caller, because the handlers declare it and do not catch it.
     */
    public static String visitCmd(String cmd, String params) throws JSONException {
        print("visitCmd cmd=[" + cmd + "], info=[" + params + "]");
        switch (cmd) {
            case "sdkcmd_init":
                platSdkInit();
                break;
            case "sdkcmd_login":
                platLogin();
                break;
            case "sdkcmd_logout":
                logout();
                break;
            case "sdkcmd_accountswitch":
                accountSwitch();
                break;
            case "sdkcmd_exitgame":
                exitGame();
                break;
            case "sdk_getmyinfo":
                getMyInfo();
                break;
            case "sdk_getfriendinfo":
                getFriendInfo();
                break;
            case "sdkcmd_share":
                share(params);
                break;
            case "sdk_invite":
                invite(params);
                break;
            case "sdk_cmd_get_adjust_info":
                getAdjustInfo();
                break;
            case "sdk_cmd_is_ad_capped":
                isAdCapped(params);
                break;
            case "sdkcmd_show_ad":
                showAD(params);
                break;
            case "sdkcmd_authlogin":
                authLogin(params);
                break;
            case "sdkcmd_is_interstitial_ad_capped":
                isInterstitialAdCapped();
                break;
            case "sdkcmd_show_interstitial_ad":
                showInterstitialAd();
                break;
            case "sdkcmd_close_banner_ad":
                closeBannerAd();
                break;
            case "sdkcmd_show_banner_ad":
                showBannerAd();
                break;
            case "sdkcmd_pay":
                onPay(params);
                break;
            case "sdkcmd_order_id":
                orderId();
                break;
            case "sdkcmd_login_analytics":
                onLoginAnalytics(params);
                break;
            case "sdkcmd_register_analytics":
                onRegisterAnalytics(params);
                break;
            case "sdkcmd_guid_analytics":
                onGuideAnalytics(params);
                break;
            case "sdkcmd_guidfinish_analytics":
                onGuideFinishAnalytics(params);
                break;
            case "sdkcmd_customevent_analytics":
                customEventAnalytics(params);
                break;
            case "sdkcmd_onlinetime_analytics":
                onOnlineTimeAnalytics(params);
                break;
            case "sdkcmd_uplevel_analytics":
                onUpLevelAnalytics(params);
                break;
            case "sdkcmd_pay_analytics":
                // When the platform flag says it records pay analytics itself, the command is
                // accepted but does nothing here, which avoids reporting the same purchase twice.
                if (!RSDKPlatform.payAnalyticsByRsdk) {
                    onPayAnalytics(params);
                }
                break;
            case "sdkcmd_getdeviceinfo":
                getDeviceInfo(params);
                break;
            case "sdk_cmd_report_crash":
                reportCrash(params);
                break;
            case "sdk_cmd_report_crash_to_bugly":
                ReflectBugly.reportCrashToBugly(params);
                break;
            case "sdk_cmd_report_crash_to_crashsight":
                ReflectCrashSight.reportCrashToCrashSight(params);
                break;
            case "sdkcmd_call_custom_func":
                // params must be a JSON object. isNull is true both for a missing key and for a
                // JSON null, so a funcName of either kind is rejected with an empty return, and
                // funcParams or funcType of either kind fall back to "".
                JSONObject customFuncJsonObj = new JSONObject(params);
                String customFuncName;
                String customFuncParams;
                String customFuncType;

                if (customFuncJsonObj.isNull("funcName")) {
                    printError("custom funcName cannot be empty!!!");
                    return "";
                } else {
                    customFuncName = customFuncJsonObj.optString("funcName");
                }
                if (!customFuncJsonObj.isNull("funcParams")) {
                    customFuncParams = customFuncJsonObj.optString("funcParams");
                } else {
                    customFuncParams = "";
                }
                if (!customFuncJsonObj.isNull("funcType")) {
                    customFuncType = customFuncJsonObj.optString("funcType");
                } else {
                    customFuncType = "";
                }

                // A missing or empty funcType defaults to "user". The platform answers this path
                // through the login listener's custom-function callback, not through a response
                // sent here.
                if (!"".equals(customFuncType)) {
                    customCallFunction(customFuncType, customFuncName, customFuncParams);
                } else {
                    customCallFunction("user", customFuncName, customFuncParams);
                }

                break;
            case "sdkcmd_call_custom_func_callback":
                Log.e(TAG, "visitCmd: 游戏传入的---》"+params);
                // Parsing is the same as for sdkcmd_call_custom_func, but the result arrives
                // through customCallFunctionWithCallback as sdkcmd_call_custom_func_callback.
                JSONObject customFuncCallbackJsonObj = new JSONObject(params);
                String customFuncCallbackName;
                String customFuncCallbackParams;
                String customFuncCallbackType;

                if (customFuncCallbackJsonObj.isNull("funcName")) {
                    printError("custom funcName cannot be empty!!!");
                    return "";
                } else {
                    customFuncCallbackName = customFuncCallbackJsonObj.optString("funcName");
                }
                if (!customFuncCallbackJsonObj.isNull("funcParams")) {
                    customFuncCallbackParams = customFuncCallbackJsonObj.optString("funcParams");
                } else {
                    customFuncCallbackParams = "";
                }
                if (!customFuncCallbackJsonObj.isNull("funcType")) {
                    customFuncCallbackType = customFuncCallbackJsonObj.optString("funcType");
                } else {
                    customFuncCallbackType = "";
                }

                if (!"".equals(customFuncCallbackType)) {
                    customCallFunctionWithCallback(customFuncCallbackType, customFuncCallbackName, customFuncCallbackParams);
                } else {
                    // With no explicit type, reqProducts is routed to the "iap" type and every
                    // other name to "user".
                    if ("reqProducts".equals(customFuncCallbackName)) {

                        String channelId = RSDKPlatform.getInstance().getCurrentPayPluginId();

                        // A fixed pay plugin id is stored first if none is set, so a product
                        // request made before any payment still has a plugin to go to.
                        if (channelId == null || channelId.isEmpty()) {
                            RSDKPlatform.getInstance().setCurrentPayPluginId("600001");
                        }

                        customCallFunctionWithCallback("iap", customFuncCallbackName, customFuncCallbackParams);
                    } else {
                        customCallFunctionWithCallback("user", customFuncCallbackName, customFuncCallbackParams);
                    }
                }

                break;
            case "sdkcmd_call_custom_func_synchronous":
                JSONObject customFuncSynchronousJsonObj = new JSONObject(params);
                String customFuncSynchronousName;
                String customFuncSynchronousParams;
                String customFuncSynchronousType;

                if (customFuncSynchronousJsonObj.isNull("funcName")) {
                    printError("custom funcName cannot be empty!!!");
                    return "";
                } else {
                    customFuncSynchronousName = customFuncSynchronousJsonObj.optString("funcName");
                }
                if (!customFuncSynchronousJsonObj.isNull("funcParams")) {
                    customFuncSynchronousParams = customFuncSynchronousJsonObj.optString("funcParams");
                } else {
                    customFuncSynchronousParams = "";
                }
                if (!customFuncSynchronousJsonObj.isNull("funcType")) {
                    customFuncSynchronousType = customFuncSynchronousJsonObj.optString("funcType");
                } else {
                    customFuncSynchronousType = "";
                }

                // This command answers synchronously. For example,
                // {"funcName":"f","funcParams":"p"} calls
                // customCallFunctionSynchronous("user","f","p"), and the return value is
                // {"cmd":"sdkcmd_call_custom_func_synchronous","code":"0","info":"{\"functionName\":\"f\",\"params\":...}"},
                // with info carried as a string.
                String jsonStr = "";

                if (!"".equals(customFuncSynchronousType)) {
                    jsonStr = customCallFunctionSynchronous(customFuncSynchronousType, customFuncSynchronousName, customFuncSynchronousParams);
                } else {
                    jsonStr = customCallFunctionSynchronous("user", customFuncSynchronousName, customFuncSynchronousParams);
                }

                JSONObject sendCustomFuncSynchronousJsonObj = new JSONObject();
                sendCustomFuncSynchronousJsonObj.put("cmd", cmd);

                if ("".equals(jsonStr)) {
                    sendCustomFuncSynchronousJsonObj.put("code", "-1");
                } else {
                    sendCustomFuncSynchronousJsonObj.put("code", "0");
                }
                sendCustomFuncSynchronousJsonObj.put("info", jsonStr);

                return sendCustomFuncSynchronousJsonObj.toString();
            case "sdkcmd_call_string_custom_func":
                // Only funcName and funcParams are read, so the type is always "user". The result
                // goes out as sdkcmd_call_string_custom_func through customCallStringFunction.
                JSONObject stringFunctionJsonObj = new JSONObject(params);
                String stringFunctionName;
                String stringFParam;

                if (stringFunctionJsonObj.isNull("funcName")) {
                    printError("custom funcName cannot be empty!!!");
                    return "";
                } else {
                    stringFunctionName = stringFunctionJsonObj.optString("funcName");
                }
                if (!stringFunctionJsonObj.isNull("funcParams")) {
                    stringFParam = stringFunctionJsonObj.optString("funcParams");
                } else {
                    stringFParam = "";
                }

                customCallStringFunction("user", stringFunctionName, stringFParam);

                break;
            case "sdkcmd_downloadnewpackage":
                downloadNewPackage(params);
                break;

            case "sdkcmd_startpush":
                startPush();
                break;

            case "sdkcmd_get_versionname":
                // These getters return the value directly and also send the same value through
                // cmdRespon, so the game gets it both ways.
                return getBigVersion();

            case "sdkcmd_get_versioncode":
                return getVersionCode();
            case "sdkcmd_set_downloadnewpackagetext":
                setDownLoadNewPackageText(params);
                break;

            case "sdkcmd_set_exittext":
                setQuitText(params);
                break;

            case "sdkcmd_get_baseappid":
                return getBaseAppId();

            case "sdkcmd_get_subappid":
                return getSubAppId();

            case "sdkcmd_chat_service":
                showChatService(params);
                break;

            case "sdkcmd_show_faq":
                showFAQ(params);
                break;

            case "sdk_realnamestatus":
                antiAddictionQuery();
                break;

            case "sdkcmd_opensuspension":
                showToolBar(params);
                break;
            case "sdkcmd_bindfacebook":
                // Each social-account command names itself as the response cmd. It passes a
                // function name and a provider string to callFunctionWithCallbackByCmd, which
                // takes the code and params from the platform's JSON reply.
                callFunctionWithCallbackByCmd("sdkcmd_bindfacebook", "user", "bindSocialAccount", "facebook");
                break;
            case "sdkcmd_switchfacebook":
                callFunctionWithCallbackByCmd("sdkcmd_switchfacebook", "user", "switchSocialAccount", "facebook");
                break;
            case "sdkcmd_unbindfacebook":
                callFunctionWithCallbackByCmd("sdkcmd_unbindfacebook", "user", "unbindSocialAccount", "facebook");
                break;
            case "sdkcmd_bindgoogle":
                callFunctionWithCallbackByCmd("sdkcmd_bindgoogle", "user", "bindSocialAccount", "googlegame");
                break;
            case "sdkcmd_switchgoogle":
                callFunctionWithCallbackByCmd("sdkcmd_switchgoogle", "user", "switchSocialAccount", "googlegame");
                break;
            case "sdkcmd_unbindgoogle":
                callFunctionWithCallbackByCmd("sdkcmd_unbindgoogle", "user", "unbindSocialAccount", "googlegame");
                break;
            case "sdkcmd_bindpgs":
                callFunctionWithCallbackByCmd("sdkcmd_bindpgs", "user", "bindSocialAccount", "googlepgs");
                break;
            case "sdkcmd_unbindpgs":
                callFunctionWithCallbackByCmd("sdkcmd_unbindpgs", "user", "unbindSocialAccount", "googlepgs");
                break;
            case "sdkcmd_bindaccount":
                bindAccount();
                break;
            case "sdkcmd_bindhms":
                callFunctionWithCallbackByCmd("sdkcmd_bindhms", "user", "bindSocialAccount", "hms");
                break;
            case "sdkcmd_switchhms":
                callFunctionWithCallbackByCmd("sdkcmd_switchhms", "user", "switchSocialAccount", "hms");
                break;
            case "sdkcmd_unbindhms":
                callFunctionWithCallbackByCmd("sdkcmd_unbindhms", "user", "unbindSocialAccount", "hms");
                break;
            case "sdkcmd_request_notifications":
                callFunctionWithCallbackByCmd("sdkcmd_request_notifications", "push", "pushNotifications", "");
                break;
            case "sdkcmd_closesuspension":
                hideToolBar();
                break;
            case "sdkcmd_switch_new_user":
                callFunctionWithCallbackByCmd("sdkcmd_switch_new_user", "user", "switchNewUser", "");
                break;
            case "sdkcmd_cutout_height":
                cutoutHeight();
                break;

        }
        // Default for every branch that ended with break, including command names that no case
        // matches.
        return "";
    }

    public static void reportCrash(String customMsg) {
        // Each reporter gets its own new Exception carrying customMsg, so the stack trace starts
        // at this method rather than at the caller's code.
        ReflectBugly.reportCrashToBugly(new Exception(customMsg));
        ReflectCrashSight.reportCrashToCrashSight(new Exception(customMsg));
        ReflectFirebase.reportCrashToFirebaseCrashlytics(new Exception(customMsg));
    }

    private static void showAD(String paramsStr) {
        // The ad handlers follow one pattern: success forwards the platform's result string with
        // code 0. On failure the platform code is discarded and only msg is forwarded, with code
        // -1.
        RSDKPlatform.getInstance().showAd(paramsStr, new RSDKPlatformInterface.AdListener() {
            @Override
            public void onSuccess(String result) {
                cmdRespon("sdkcmd_show_ad", "0", result);
            }

            @Override
            public void onFail(String code, String msg) {
                cmdRespon("sdkcmd_show_ad", "-1", msg);
            }
        });
    }

    private static void isAdCapped(String paramsStr) {
        RSDKPlatform.getInstance().isAdCapped(paramsStr, new RSDKPlatformInterface.AdListener() {
            @Override
            public void onSuccess(String result) {
                cmdRespon("sdk_cmd_is_ad_capped", "0", result);
            }

            @Override
            public void onFail(String code, String msg) {
                cmdRespon("sdk_cmd_is_ad_capped", "-1", msg);
            }
        });
    }

    private static void showInterstitialAd() {
        RSDKPlatform.getInstance().showInterstitialAd(new RSDKPlatformInterface.AdListener() {
            @Override
            public void onSuccess(String result) {
                cmdRespon("sdkcmd_show_interstitial_ad", "0", result);
            }

            @Override
            public void onFail(String code, String msg) {
                cmdRespon("sdkcmd_show_interstitial_ad", "-1", msg);
            }
        });
    }

    private static void isInterstitialAdCapped() {
        RSDKPlatform.getInstance().isInterstitialAdCapped(new RSDKPlatformInterface.AdListener() {
            @Override
            public void onSuccess(String result) {
                cmdRespon("sdkcmd_is_interstitial_ad_capped", "0", result);
            }

            @Override
            public void onFail(String code, String msg) {
                cmdRespon("sdkcmd_is_interstitial_ad_capped", "-1", msg);
            }
        });
    }

    private static void showBannerAd() {
        RSDKPlatform.getInstance().showBannerAd(new RSDKPlatformInterface.AdListener() {
            @Override
            public void onSuccess(String result) {
                cmdRespon("sdkcmd_show_banner_ad", "0", result);
            }

            @Override
            public void onFail(String code, String msg) {
                cmdRespon("sdkcmd_show_banner_ad", "-1", msg);
            }
        });
    }

    private static void closeBannerAd() {
        // The only ad command that gets no response.
        RSDKPlatform.getInstance().closeBannerAd();
    }

    /*
     * 函数结果返回给游戏
     */
    public static void cmdRespon(String cmd, String code, String info) {
        // Responses that arrive before initSDK has set a listener are lost, not queued.
        if (_listenner == null) {
            printError("PlatformListener not inited");
            return;
        }

        print("cmdRespon cmd=[" + cmd + "], code=[" + code + "], info=[" + info + "]");

        _listenner.callback(cmd, code, info);
    }

    /**
     * 获取应用包版本信息
     */
    private static String getBigVersion() {
        // 当前应用的版本名称
        String version = "-1";
        try {
            // Looks up the installed package's versionName. On success it also sends
            // sdkcmd_get_versionname. If the lookup throws, it returns "-1" and sends no response.
            PackageInfo info = _appInstance.getPackageManager().getPackageInfo(_appInstance.getPackageName(), 0);
            version = info.versionName;
            cmdRespon("sdkcmd_get_versionname", "0", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /*
     * 显示FAQ
     * 开发者根据客户端提供的参数，填写对应字段
     */
    private static void showFAQ(String paramsStr) {
        try {
            // Malformed JSON is printed and no FAQ is shown. Missing keys become "" through
            // optString, and a missing or non-numeric roleLevel becomes 0 through optInt. The
            // game's serverId is stored as the zone id.
            JSONObject jObj = new JSONObject(paramsStr);
            CustomerServiceInfo csInfo = new CustomerServiceInfo();
            csInfo.setGameUserId(jObj.optString("gameUserId"));
            csInfo.setGameUserName(jObj.optString("gameUserName"));
            csInfo.setZoneId(jObj.optString("serverId"));
            csInfo.setLevel(jObj.optInt("roleLevel"));
            csInfo.setRegisterTime(jObj.optString("registerTime"));
            csInfo.setTotalPaid(jObj.optString("totalPaid"));
            csInfo.setThirtyDaysPA(jObj.optString("thirtyDaysPA"));

            RSDKPlatform.getInstance().showFAQs(csInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getVersionCode() {
        PackageInfo info;
        String versionCode = "0";
        try {
            info = _appInstance.getPackageManager().getPackageInfo(_appInstance.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = "" + info.versionCode;
            } else {
                versionCode = "" + info.versionCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response is always sent with code 0, even when the package lookup failed and the
        // value is still the initial "0".
        cmdRespon("sdkcmd_get_versioncode", "0", versionCode);
        return versionCode;
    }

    /*
     * 显示在线客服
     * 开发者根据客户端提供的参数，填写对应字段
     */
    private static void showChatService(String paramsStr) {
        try {
            // Builds the same CustomerServiceInfo as showFAQ from the same keys, and opens the
            // chat view instead.
            JSONObject jObj = new JSONObject(paramsStr);
            CustomerServiceInfo csInfo = new CustomerServiceInfo();
            csInfo.setGameUserId(jObj.optString("gameUserId"));
            csInfo.setGameUserName(jObj.optString("gameUserName"));
            csInfo.setZoneId(jObj.optString("serverId"));
            csInfo.setLevel(jObj.optInt("roleLevel"));
            csInfo.setRegisterTime(jObj.optString("registerTime"));
            csInfo.setTotalPaid(jObj.optString("totalPaid"));
            csInfo.setThirtyDaysPA(jObj.optString("thirtyDaysPA"));

            RSDKPlatform.getInstance().showChatService(csInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
     * 获得当前游戏的BaseAppId（渠道AppId）
     */
    public static String getBaseAppId() {
        // Returns the platform's channel app id and also sends it as sdkcmd_get_baseappid.
        String bAppId = RSDKPlatform.getInstance().getChannelAppId();
        cmdRespon("sdkcmd_get_baseappid", "0", bAppId);
        return bAppId;
    }

    /*
     * 获得当前游戏的subappid
     */
    public static String getSubAppId() {
        // Besides answering sdkcmd_get_subappid, this is called during login success, so it also
        // sends a response at that point.
        String sAppId = RSDKPlatform.getInstance().getSubAppId();
        cmdRespon("sdkcmd_get_subappid", "0", sAppId);
        return sAppId;
    }

    /*
     * 弹窗下载新包
     */
    public static void downloadNewPackage(String downloadurl) {
        try {
            // Builds and shows the update dialog on the UI thread, because dialogs must be created
            // there. If _appInstance is not an Activity, the cast throws ClassCastException, which
            // the catch below prints, and no dialog appears.
            final String downloadUrl = downloadurl;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Loads the default confirm text from the RSDK_TEXT_SURE string resource only
                    // when setQuitText has not supplied one, and keeps it for later dialogs.
                    if ("".equals(confirmText)) {
                        confirmText = getStringResourceByName(_appInstance, "RSDK_TEXT_SURE");
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(_appInstance);
                    builder.setMessage(forceUpdateMessage);
                    builder.setTitle(forceUpdateTitle);
                    builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int idx) {
                            openURL(downloadUrl);
                        }
                    });

                    // The dialog cannot be dismissed with the back key or an outside tap, so its
                    // single button, which opens downloadUrl, is the only way out.
                    builder.setCancelable(false);
                    builder.show();
                }
            };

            ((Activity) _appInstance).runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openURL(String url) {
        // Asks the system to view the URI. The Intent carries no new-task flag, so starting it
        // relies on _appInstance being an Activity context.
        Uri uri = Uri.parse(url);
        _appInstance.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * SDK初始化
     */
    public static void platSdkInit() {
        // Example: the game sends sdkcmd_init while status is waiting, so only jsCalledInit is set
        // and the init callback answers later. If init failed before the game asked, the first
        // call replays -1 and sets retry, and the second call sets waiting, marks jsCalledInit and
        // runs init again, whose callback then answers.
        if ("success".equals(_initStatus)) {
            // 初始化成功
            cmdRespon("sdkcmd_init", "0", initMsg);
        } else if ("fail".equals(_initStatus)) {
            // 初始化失败
            cmdRespon("sdkcmd_init", "-1", initMsg);
            _initStatus = "retry";
        } else if ("retry".equals(_initStatus)) {
            // 二次尝试初始化
            _initStatus = "waiting";
            jsCalledInit = true;
            init();
        } else {
            // 初始化结果未响应
            jsCalledInit = true;
        }
    }

    /**
     * 登录接口
     */
    public static void platLogin() throws JSONException {

        print("platLogin");

        // Set before the login call so that results reach the game as sdkcmd_login, not as the
        // authlogin command.
        loginListenerCMD = "sdkcmd_login";
        // Passes an empty string and the shared listener. The listener is null until the first
        // successful init.
        RSDKPlatform.getInstance().login("", loginListenerInstance);
    }

    public static void authLogin(String jsonStrInfo) throws JSONException {
        // Sets the reporting name before starting auth login, so results reach the game as
        // sdkcmd_authlogin.
        loginListenerCMD = "sdkcmd_authlogin";
        RSDKPlatform.getInstance().authLogin(jsonStrInfo, loginListenerInstance);
    }

    /**
     * 切换账号接口
     */
    public static void accountSwitch() {
        // The switch result arrives through the login listener's account-switch callbacks, which
        // report under sdkcmd_logout or sdkcmd_login.
        RSDKPlatform.getInstance().accountSwitch();
    }

    public static void logout() {
        // Makes the same platform call as accountSwitch, so both commands lead to the same
        // callbacks.
        RSDKPlatform.getInstance().accountSwitch();
    }

    /**
     * 游戏退出接口
     */
    public static void exitGame() {
        try {
            // The platform decides who handles exit. When the game handles it, the floating
            // toolbar is hidden and the quit confirmation dialog is shown. When the SDK handles
            // it, the toolbar is hidden and the process ends at once with no dialog.
            RSDKPlatform.getInstance().exit(new ExitListener() {
                public void onGameExit() {
                    RSDKPlatform.getInstance().hideToolBar();
                    ShowQuitDialog();
                }

                public void onSdkExit() {
                    RSDKPlatform.getInstance().hideToolBar();
                    System.exit(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定账号接口
     */
    public static void bindAccount() {
        // Bind results go out as sdkcmd_bindaccount, with 0 and the platform value on success, -1
        // and the value on failure, and 1 with empty info on cancel.
        RSDKPlatform.getInstance().bindAccount(new BindAccountListener() {
            public void onBindSuccess(String value) {
                print("bindAccount onBindSuccess===[" + value + "]");
                cmdRespon("sdkcmd_bindaccount", "0", value);
            }

            public void onBindFail(String value) {
                print("bindAccount onBindFail===[" + value + "]");
                cmdRespon("sdkcmd_bindaccount", "-1", value);
            }

            public void onBindcancel() {
                print("bindAccount onBindcancel");
                cmdRespon("sdkcmd_bindaccount", "1", "");
            }
        });
    }

    public static void showToolBar(String jsonStrInfo) throws JSONException {
        JSONObject jsonObj = null;
        jsonObj = new JSONObject(jsonStrInfo);
        print("showToolBar jsonObj.toString()===[" + jsonObj.toString() + "]");
        // Example: {"location":"right_center"} shows the toolbar at position 6. An empty or
        // missing location, or any text not listed below, shows it at position 1.
        String value = jsonObj.optString("location");
        if (value.isEmpty()) {
            RSDKPlatform.getInstance().showToolBar(1);
            return;
        }
        int location = 1;
        switch (value) {
            case "left_top":
                location = 1;
                break;
            case "right_top":
                location = 2;
                break;
            case "left_bottom":
                location = 3;
                break;
            case "right_bottom":
                location = 4;
                break;
            case "left_center":
                location = 5;
                break;
            case "right_center":
                location = 6;
                break;
            default:
                break;
        }
        RSDKPlatform.getInstance().showToolBar(location);
    }

    /**
     * 隐藏悬浮按钮接口
     */
    public static void hideToolBar() {
        RSDKPlatform.getInstance().hideToolBar();
    }

    /**
     * 实名认证接口
     */
    public static void antiAddictionQuery() {
        RSDKPlatform.getInstance().antiAddictionQuery();
    }

    /**
     * 邀请接口
     */
    public static void invite(String jsonStrInfo) throws JSONException {

        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("invite jsonObj.toString()===[" + jsonObj.toString() + "]");
        String message = "";
        // A missing message key yields "". The response returns the message from the platform
        // callback, not the one sent.
        message = jsonObj.optString("message");

        RSDKPlatform.getInstance().invite(message, new InviteListener() {
            public void onInviteSuccess(String message) {
                print("invite onInviteSuccess===[" + message + "]");
                cmdRespon("sdk_invite", "0", message);
            }

            public void onInviteFail(String message) {
                print("invite onInviteFail===[" + message + "]");
                cmdRespon("sdk_invite", "-1", message);
            }
        });
    }

    //获取个人信息
    public static void getMyInfo() {
        // Success and failure forward the platform's message as sdk_getmyinfo, with code 0 or -1.
        RSDKPlatform.getInstance().getMyInfo(new GetMyInfoListener() {
            @Override
            public void onGetMyInfoSuccess(String message) {
                print("getMyInfo onGetMyInfoSuccess===[" + message + "]");
                cmdRespon("sdk_getmyinfo", "0", message);
            }

            @Override
            public void onGetMyInfoFail(String message) {
                print("getMyInfo onGetMyInfoFail===[" + message + "]");
                cmdRespon("sdk_getmyinfo", "-1", message);
            }
        });
    }

    //获取好友信息
    public static void getFriendInfo() {
        // Success and failure forward the platform's message as sdk_getfriendinfo, with code 0 or
        // -1.
        RSDKPlatform.getInstance().getFriendsInfo(new GetFriendsInfoListener() {
            @Override
            public void onGetFriendsInfoSuccess(String message) {
                print("getFriendInfo onGetFriendsInfoSuccess===[" + message + "]");
                cmdRespon("sdk_getfriendinfo", "0", message);
            }

            @Override
            public void onGetFriendsInfoFail(String message) {
                print("getFriendInfo onGetFriendsInfoFail===[" + message + "]");
                cmdRespon("sdk_getfriendinfo", "-1", message);
            }
        });
    }

    public static void setDownLoadNewPackageText(String jsonStrInfo) throws JSONException {

        JSONObject jsonObj = null;
        jsonObj = new JSONObject(jsonStrInfo);
        print("setDownLoadNewPackageText jsonObj.toString()===[" + jsonObj.toString() + "]");
        // titleText is required. If it is missing, getString throws before any field changes and
        // the exception reaches the caller.
        forceUpdateTitle = jsonObj.getString("titleText");
        forceUpdateMessage = jsonObj.getString("titleText");
    }

    public static void setQuitText(String jsonStrInfo) throws JSONException {

        JSONObject jsonObj = null;
        jsonObj = new JSONObject(jsonStrInfo);
        print("setQuitText jsonObj.toString()===[" + jsonObj.toString() + "]");
        // All three keys are read before any field is set, so if one is missing the JSONException
        // leaves every stored text unchanged.
        String quit = jsonObj.getString("quitText");
        String confirm = jsonObj.getString("confirmText");
        String cancel = jsonObj.getString("cancelText");
        quitText = quit;
        confirmText = confirm;
        cancelText = cancel;
    }

    private static void ShowQuitDialog() {
        try {
            // Runs on the UI thread through the Activity cast. A cast failure is caught and
            // printed, and no dialog is shown.
            Runnable runnable = new Runnable() {

                public void run() {
                    // Below API 22 the older Theme_Dialog style is used, and from API 22 on the
                    // device-default alert dialog theme.
                    int style = android.os.Build.VERSION.SDK_INT >= 22 ?
                            android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_Dialog;

                    // Each empty text is filled once from its string resource and kept, so later
                    // quit dialogs reuse it unless setQuitText overwrites it.
                    if ("".equals(quitText)) {
                        quitText = getStringResourceByName(_appInstance, "RSDK_EXIT_MESSAGE");
                    }

                    if ("".equals(confirmText)) {
                        confirmText = getStringResourceByName(_appInstance, "RSDK_TEXT_SURE");
                    }

                    if ("".equals(cancelText)) {
                        cancelText = getStringResourceByName(_appInstance, "RSDK_EXIT_CANCEL");
                    }
                    new AlertDialog.Builder(_appInstance, style).setTitle(quitText).setPositiveButton(confirmText, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming kills the current process. System.exit is only reached if
                            // killProcess has not already ended the process.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }).setNegativeButton(cancelText, new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            };

            ((Activity) _appInstance).runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringResourceByName(Context context, String name) {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no string resource has this name, and getString(0) then
        // throws Resources.NotFoundException, so callers need the named resource to exist.
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        return context.getString(resId);
    }

    /**
     * 推送初始化接口
     */
    public static void startPush() {
        // Push start results go out as sdkcmd_startpush, with code 0 or -1 and the platform
        // message.
        RSDKPlatform.getInstance().startPush(new PushListener() {

            @Override
            public void onPushInitSuccess(String msg) {
                cmdRespon("sdkcmd_startpush", "0", msg);
            }

            @Override
            public void onPushInitFail(String msg) {
                cmdRespon("sdkcmd_startpush", "-1", msg);
            }
        });
    }

    /**
     * 自定义事件
     */
    public static void customEventAnalytics(String jsonStrInfo) throws JSONException {

        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("customEvent jsonObj.toString()===[" + jsonObj.toString() + "]");
        // The key customeEventName is read first, and customEventName is the fallback. Example:
        // {"customEventName":"buy"} gives "buy", and when both keys are present customeEventName
        // wins.
        String eventName = jsonObj.optString("customeEventName", jsonObj.optString("customEventName"));
        String eventToken = jsonObj.optString("customEventToken");
        String eventInfo = jsonObj.optString("other");

        AnalyticsInfo eventInfos = new AnalyticsInfo();
        eventInfos.setCustomEventName(eventName);
        eventInfos.setCustomEventToken(eventToken);
        eventInfos.setOther(eventInfo);
        RSDKPlatform.getInstance().customAnalytics(eventInfos);
    }

    /**
     * 角色登录接口
     * cmd = sdkcmd_login_analytics&json={"gameUserId":"111", "gameUserName":"", "roleLevel":"111",
     * "roleVipLevel":"5", "serverId":"3","serverName":"Feibite","registerTime":"1561021454983"}*/
    public static void onLoginAnalytics(String jsonStrInfo) throws JSONException {
        // Keys read with getString are required, and a missing one throws to the caller before
        // anything is sent. Keys read with optString default to "".
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("onLoginAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");
        String gameuserid = jsonObj.getString("gameUserId");
        String zoneid = jsonObj.getString("serverId");
        String registertime = jsonObj.getString("registerTime");
        String rolevip_level = jsonObj.getString("roleVipLevel");
        String rolelevel = jsonObj.getString("roleLevel");
        String game_username = jsonObj.getString("gameUserName");
        String zonename = jsonObj.getString("serverName");
        String castleLevel = jsonObj.optString("castleLevel");
        String subAppId = jsonObj.optString("subAppId");
        String extra = jsonObj.optString("other");

        String value = jsonObj.optString("abChannelId");

        // Normalizes the register time before storing it, for example "1234567" becomes
        // "1234567000" and a 13-digit millisecond value is left as it is.
        String newTime = handleRegisterTime(registertime);

        // 保存subAppId
        if (!subAppId.isEmpty()) {
            // Only a non-empty subAppId is saved, so a login without one keeps whatever value is
            // already stored.
            saveABTestSubAppId(subAppId);
        }
        AnalyticsInfo logininfo = new AnalyticsInfo();
        logininfo.setGameUserID(gameuserid);
        logininfo.setGameUserName(game_username);
        logininfo.setRoleLevel(rolelevel);
        logininfo.setRoleVipLevel(rolevip_level);
        logininfo.setZoneID(zoneid);
        logininfo.setZoneName(zonename);
        logininfo.setRegistTimestamp(newTime);
        logininfo.setCastleLevel(castleLevel);
        logininfo.setSubAppId(subAppId);
        logininfo.setOther(extra);
        logininfo.setAbChannelId(value);
        RSDKPlatform.getInstance().loginAnalytics(logininfo);
    }

    // 保存ABTest使用的subAppId
    private static void saveABTestSubAppId(String subAppId) {
        // Writes to the preferences file named after the package. apply commits asynchronously,
        // and a later value for the same key replaces this one.
        SharedPreferences sharedPreferences = _appInstance.getSharedPreferences(_appInstance.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("ABTestSubAppId", subAppId);
        editor.apply();
    }

    //7位数字的时间乘以1000
    private static String handleRegisterTime(String registerTime) {
        // Only a value of exactly seven digits is multiplied by 1000, so "1234567" becomes
        // 1234567000. Empty, longer or non-numeric strings are returned unchanged.
        if (registerTime.matches("^[0-9]*$") && registerTime.length() == 7) {
            int i = Integer.parseInt(registerTime);
            i *= 1000;
            registerTime = i + "";
        }
        return registerTime;
    }

    /**
     * 注册接口
     */
    public static void onRegisterAnalytics(String jsonStrInfo) throws JSONException {
        // Same required keys and conversions as onLoginAnalytics, without castleLevel or
        // abChannelId.
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("onRegisterAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");

        String gameuserid = jsonObj.getString("gameUserId");
        String zoneid = jsonObj.getString("serverId");
        String registertime = jsonObj.getString("registerTime");
        String rolevip_level = jsonObj.getString("roleVipLevel");
        String rolelevel = jsonObj.getString("roleLevel");
        String game_username = jsonObj.getString("gameUserName");
        String zonename = jsonObj.getString("serverName");
        String subAppId = jsonObj.optString("subAppId");
        String extra = jsonObj.optString("other");
        String newTime = handleRegisterTime(registertime);

        if (!subAppId.isEmpty()) {
            saveABTestSubAppId(subAppId);
        }

        AnalyticsInfo registinfo = new AnalyticsInfo();
        registinfo.setGameUserID("" + gameuserid);
        registinfo.setGameUserName(game_username);
        registinfo.setRoleLevel("" + rolelevel);
        registinfo.setRoleVipLevel(rolevip_level);
        registinfo.setZoneID("" + zoneid);
        registinfo.setZoneName(zonename);
        registinfo.setRegistTimestamp("" + newTime);
        registinfo.setSubAppId(subAppId);
        registinfo.setOther(extra);
        RSDKPlatform.getInstance().registAnalytics(registinfo);
    }

    /**
     * 四方新手引导采集
     */
    public static void onGuideAnalytics(String jsonStrInfo) throws JSONException {

        Log.e(TAG, "onGuideAnalytics---》 " + jsonStrInfo);
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("onGuideAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");

        // gameUserId, serverId and step are required and throw if missing. subStep and other
        // default to "".
        String userid = jsonObj.getString("gameUserId");//*
        String zoneid = jsonObj.getString("serverId");//*
        String step = jsonObj.getString("step");//*
        String substep = jsonObj.optString("subStep");//   ""
        String extras = jsonObj.optString("other");//        ""

        AnalyticsInfo guideinfo = new AnalyticsInfo();
        guideinfo.setGameUserID(userid);
        guideinfo.setZoneID(zoneid);
        guideinfo.setStep(step);
        guideinfo.setSubStep(substep);
        guideinfo.setOther(extras);
        RSDKPlatform.getInstance().tutorialStepAnalytics(guideinfo);

    }

    /**
     * 四方新手引导结束接口采集
     */

    public static void onGuideFinishAnalytics(String jsonStrInfo) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("onGuideFinishAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");

        // gameUserId and serverId are required. other defaults to "".
        String userid = jsonObj.getString("gameUserId");
        String zoneid = jsonObj.getString("serverId");
        String extras = jsonObj.optString("other");

        AnalyticsInfo guideinfo = new AnalyticsInfo();
        guideinfo.setGameUserID(userid);
        guideinfo.setZoneID(zoneid);
        guideinfo.setOther(extras);
        RSDKPlatform.getInstance().tutorialAnalytics(guideinfo);
    }

    /**
     * 在线时长
     */

    public static void onOnlineTimeAnalytics(String jsonStrInfo) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("onGuideAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");

        // Same required keys as the tutorial-finish event, sent through onlineAnalytics.
        String userid = jsonObj.getString("gameUserId");
        String zoneid = jsonObj.getString("serverId");
        String extras = jsonObj.optString("other");

        AnalyticsInfo onlineinfo = new AnalyticsInfo();
        onlineinfo.setGameUserID(userid);
        onlineinfo.setZoneID(zoneid);
        onlineinfo.setOther(extras);
        RSDKPlatform.getInstance().onlineAnalytics(onlineinfo);
    }

    /**
     * 设备信息接口
     */
    public static void getDeviceInfo(String jsonStrInfo) throws JSONException {
        // The params string is ignored. Each field is collected from DeviceHelper or a constant,
        // and device_serial and manufacturer are sent as empty strings.
        String language = "";
        String os = "";
        String os_version = "";
        String android_id = "";
        String local_ip = "";

        String device_serial = "";
        String manufacturer = "";

        String phoneBrand = "";
        String phoneModel = "";

        String connect_type = "";
        String resolution = "";
        String dpi = "";
        String operator = "";

        language = DeviceHelper.getLanguage();
        os = "android";
        os_version = DeviceHelper.getSystemVersion();
        android_id = DeviceHelper.getAndroidId(_appInstance);
        local_ip = DeviceHelper.getLocalIpAddress(_appInstance);
        connect_type = DeviceHelper.getNetworkState(_appInstance);

        phoneBrand = DeviceHelper.getDeviceBrand();
        phoneModel = DeviceHelper.getSystemModel();
        operator = DeviceHelper.getOperatorName(_appInstance);
        resolution = DeviceHelper.getMobilePhoneSize(_appInstance);
        dpi = DeviceHelper.getMobilePhoneDpi(_appInstance);

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("language", language);
            jsonObj.put("os", os);
            jsonObj.put("os_version", os_version);
            jsonObj.put("device_id", android_id);
            jsonObj.put("ip", local_ip);
            jsonObj.put("connection_type", connect_type);
            jsonObj.put("device_serial", device_serial);
            jsonObj.put("brand", phoneBrand);
            jsonObj.put("model", phoneModel);
            jsonObj.put("manufacturer", manufacturer);//    制造商（android、ios专有字段）
            jsonObj.put("mobile_operator", operator);
            jsonObj.put("screen_resolution", resolution);
            jsonObj.put("dpi", dpi);
            jsonObj.put("total_ram", DeviceHelper.getTotalRAMSize(_appInstance));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The device info is always sent with code 0, even if a put above failed and the object is
        // incomplete.
        cmdRespon("sdkcmd_getdeviceinfo", "0", jsonObj.toString());
    }

    /**
     * 升级采集接口
     */
    public static void onUpLevelAnalytics(String jsonStrInfo) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("onUpLevelAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");

        // Same required keys as onLoginAnalytics, including registerTime, which is normalized
        // below.
        String gameuserid = jsonObj.getString("gameUserId");
        String zoneid = jsonObj.getString("serverId");
        String registertime = jsonObj.getString("registerTime");
        String rolevip_level = jsonObj.getString("roleVipLevel");
        String rolelevel = jsonObj.getString("roleLevel");
        String game_username = jsonObj.getString("gameUserName");
        String zonename = jsonObj.getString("serverName");
        String extras = jsonObj.optString("other");

        String newTime = handleRegisterTime(registertime);

        AnalyticsInfo upinfo = new AnalyticsInfo();
        upinfo.setGameUserID(gameuserid);
        upinfo.setGameUserName(game_username);
        upinfo.setRoleLevel(rolelevel);
        upinfo.setRoleVipLevel(rolevip_level);
        upinfo.setZoneID(zoneid);
        upinfo.setZoneName(zonename);
        upinfo.setRegistTimestamp(newTime);
        upinfo.setOther(extras);
        RSDKPlatform.getInstance().updateAnalytics(upinfo);
    }

    /**
     * 支付采集接口
     */
    public static void onPayAnalytics(String jsonStrInfo) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("payAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");

        // The string is parsed a second time, and only this second object supplies the fields. The
        // first one is used for logging.
        JSONObject jObj = new JSONObject(jsonStrInfo);
        String gameuserid = jObj.getString("gameUserId");
        String zoneid = jObj.getString("serverId");
        String rolevip_level = jObj.getString("roleVipLevel");
        String rolelevel = jObj.getString("roleLevel");
        String game_username = jObj.getString("gameUserName");
        String zonename = jObj.getString("serverName");
        String orderid = jObj.getString("orderID");
        String price = jObj.getString("price");
        String coins = jObj.getString("coinNum");
        String pronum = jObj.getString("productCount");
        String proid = jObj.getString("productType");
        String currency = jObj.getString("currency");
        String extras = jObj.optString("other");

        // 未传入订单号时使用本地保存的订单号
        SharedPreferences sharedPreferences = null;
        // An empty orderID falls back to the RSDKOrderId value in the package-named preferences,
        // or to "" if that is absent.
        if (orderid.isEmpty()) {
            sharedPreferences = _appInstance.getSharedPreferences(_appInstance.getPackageName(), Activity.MODE_PRIVATE);
            orderid = sharedPreferences.getString("RSDKOrderId", "");
        }

        AnalyticsInfo payinfo = new AnalyticsInfo();
        payinfo.setGameUserID(gameuserid);
        payinfo.setGameUserName(game_username);
        payinfo.setRoleLevel(rolelevel);
        payinfo.setRoleVipLevel(rolevip_level);
        payinfo.setZoneID(zoneid);
        payinfo.setZoneName(zonename);
        payinfo.setOrderID(orderid);
        payinfo.setPrice(price);
        payinfo.setCoinNum(coins);
        payinfo.setProductCount(pronum);
        payinfo.setProductType(proid);
        payinfo.setCurrency(currency);
        payinfo.setOther(extras);
        RSDKPlatform.getInstance().payAnalytics(payinfo);
    }

    /**
     * 调用自定义功能获取返回值
     */

    public static String customCallFunctionSynchronous(String stringFunctionType, String stringFunctionName, String stringFParam) {
        print("stringFunctionType=" + stringFunctionType + ", stringFunctionName=" + stringFunctionName + ", stringFParam=" + stringFParam);
        // Returns {"functionName": name, "params": result}. The result is put as a string, and a
        // null result leaves the params key out.
        String jsonStr = RSDKPlatform.getInstance().callStringFunction(stringFunctionType, stringFunctionName, stringFParam);
        JSONObject Resdata = new JSONObject();
        try {
            Resdata.put("functionName", stringFunctionName);
            Resdata.put("params", jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Resdata.toString();
    }

    /**
     * 调用自定义功能
     */

    public static void customCallFunction(String functionType, String functionName, String FunctionParam) {
        print("functionType=" + functionType + ", functionName=" + functionName + ", functionParam=" + FunctionParam);

        // Fire-and-forget, with no response sent from here.
        RSDKPlatform.getInstance().callFunction(functionType, functionName, FunctionParam);
    }

    public static void customCallStringFunction(String stringFunctionType, String stringFunctionName, String stringFParam) {
        print("stringFunctionType=" + stringFunctionType + ", stringFunctionName=" + stringFunctionName + ", stringFParam=" + stringFParam);

        // Same wrapping as customCallFunctionSynchronous, but the result is sent as
        // sdkcmd_call_string_custom_func with code 0 instead of being returned.
        String jsonStr = RSDKPlatform.getInstance().callStringFunction(stringFunctionType, stringFunctionName, stringFParam);
        JSONObject Resdata = new JSONObject();
        try {
            Resdata.put("functionName", stringFunctionName);
            Resdata.put("params", jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cmdRespon("sdkcmd_call_string_custom_func", "0", Resdata.toString());
    }

    public static void customCallFunctionWithCallback(String stringFunctionType, final String stringFunctionName, String stringFParam) {
        print("stringFunctionType=" + stringFunctionType + ", stringFunctionName=" + stringFunctionName + ", stringFParam=" + stringFParam);

        RSDKPlatform.getInstance().callStringFunction(stringFunctionType, stringFunctionName, stringFParam, new RSDKCustomFunctionListener() {
            @Override
            public void onCallBack(String jsonStr) {
                JSONObject Resdata = new JSONObject();
                try {
                    // nextValue decides the shape of params. Example: "{\"a\":1}" becomes a nested
                    // object, "[1,2]" becomes an array, and plain text like "ok" stays the raw
                    // string. If the tokenizer throws, neither key has been put and the game
                    // receives "{}".
                    Object obj = new JSONTokener(jsonStr).nextValue();
                    Resdata.put("functionName", stringFunctionName);
                    Resdata.put("params", jsonStr);
                    if (obj instanceof JSONObject) {
                        Resdata.put("params", new JSONObject(jsonStr));
                    } else if (obj instanceof JSONArray) {
                        Resdata.put("params", new JSONArray(jsonStr));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "自定义回调给游戏: " + Resdata.toString());
                // Always code 0, whatever the platform returned.
                cmdRespon("sdkcmd_call_custom_func_callback", "0", Resdata.toString());
            }
        });
    }

    /**
     * 功能名称：RSDKPlatform调用指定接口，回调形式接口Callback
     *
     * @param cmd          回调给游戏时使用的cmd
     * @param functionType 接口类型
     * @param functionName 接口名称
     * @param params       参数
     */
    public static void callFunctionWithCallbackByCmd(final String cmd, String functionType, String functionName, String params) {
        print("functionType=" + functionType + ", functionName=" + functionName + ", params=" + params);

        // cmd is final so the callback can report under the caller's command name.
        RSDKPlatform.getInstance().callStringFunction(functionType, functionName, params, new RSDKCustomFunctionListener() {
            @Override
            public void onCallBack(String res) {
                String code = "";
                String functionParams = "";
                try {
                    // res must be a JSON object. A missing code or params becomes "". If res does
                    // not parse, the game gets -1 with info "fail".
                    JSONObject obj = new JSONObject(res);
                    code = obj.optString("code");
                    functionParams = obj.optString("params");
                    cmdRespon(cmd, code, functionParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cmdRespon(cmd, "-1", "fail");
                }
            }
        });
    }

    /**
     * 分享接口
     */
    public static void share(String jsonStrInfo) throws JSONException {

        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("share jsonObj.toString()===[" + jsonObj.toString() + "]");
        String titles = jsonObj.optString("title");
        String pic_url = jsonObj.optString("imageUrl");
        String link = jsonObj.optString("link");
        String contents = jsonObj.optString("content");
        // useMessenger defaults to "0" when absent. The other fields default to "".
        String use_mess = jsonObj.optString("useMessenger", "0");

        ShareInfo info = new ShareInfo();
        info.setCaption(titles);
        info.setDescription(contents);
        info.setLink(link);
        info.setPictureUrl(pic_url);
        info.setUseMessenger(use_mess);
        // Share results carry no info, only code 0 or -1 under sdkcmd_share.
        RSDKPlatform.getInstance().share(info, new ShareListener() {
            public void onShareSuccess(String msg) {
                print("分享成功");
                cmdRespon("sdkcmd_share", "0", "");
            }

            public void onShareFail(String msg) {
                print("分享失败");
                cmdRespon("sdkcmd_share", "-1", "");
            }
        });
    }

    /**
     * 支付接口
     */
    public static void onPay(String jsonStrInfo) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        print("onPay jsonObj.toString()===[" + jsonObj.toString() + "]");

        // Every product and role key read with getString is required, and a missing one throws
        // before _payData changes or pay starts. other and serverName are optional.
        String productId = jsonObj.getString("productId");
        String productCount = jsonObj.getString("productCount");
        String price = jsonObj.getString("price");
        String product_name = jsonObj.getString("productName");
        String coin_num = jsonObj.getString("coinNum");
        String zoneid = jsonObj.getString("serverId");
        String userid = jsonObj.getString("gameUserId");
        String producttype = jsonObj.getString("productType");
        String roleUserName = jsonObj.getString("gameUserName");
        String rolelevel = jsonObj.getString("roleLevel");
        String rolevipLevel = jsonObj.getString("roleVipLevel");
        String currency = jsonObj.getString("currency");
        String privateData = jsonObj.getString("privateData");
        String other = jsonObj.optString("other");

        ProductInfo info = new ProductInfo();
        info.setPrice(price);
        info.setProductId(productId);
        info.setProductName(product_name);
        info.setCoinNum("" + coin_num);//*
        info.setProductCount(productCount);
        info.setProductType(producttype);
        info.setZoneId(zoneid);//*
        info.setGameUserId(userid);//*
        info.setRoleUserName(roleUserName);//*

        info.setRoleLevel(rolelevel);//*
        info.setRoleVipLevel(rolevipLevel);
        info.setCurrency(currency);
        info.setPrivateData(privateData);
        info.setOther(other);
        info.setmServerName(jsonObj.optString("serverName"));
        _payData = info;

        // Pay results go out as sdkcmd_pay, with code 0 for success, -1 for failure and 1 for
        // cancel, each with the platform message.
        RSDKPlatform.getInstance().pay(info, new PayListener() {
            public void onPaySuccess(String msg) {
                print("onPay 支付成功回调");
                cmdRespon("sdkcmd_pay", "0", msg);
            }

            public void onPayFail(String msg) {
                print("onPay 支付失败回调");
                cmdRespon("sdkcmd_pay", "-1", msg);
            }

            public void onPayCancel(String msg) {
                print("onPay 取消支付回调");
                cmdRespon("sdkcmd_pay", "1", msg);
            }
        });
    }

    /**
     * 获取orderid接口
     */
    public static void orderId() {
        // Sends the platform's current order id with code 0.
        cmdRespon("sdkcmd_order_id", "0", RSDKPlatform.getInstance().getOrderId());
    }


    public static void copyToClipboard(String jsonStrInfo) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStrInfo);
        // msg is required and is read before the UI work is queued.
        final String msg = jsonObj.getString("msg");

        final Context context = _appInstance;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread through the Activity cast, and replaces the primary clip
                // with msg as plain text.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", msg);
                clipboard.setPrimaryClip(clip);
            }
        };

        ((Activity) _appInstance).runOnUiThread(runnable);
    }

    public static void getAdjustInfo() {
        // Reads the stored attribution and ad values from the package-named preferences. Any key
        // not yet written is sent as "".
        SharedPreferences sharedPreferences = _appInstance.getSharedPreferences(_appInstance.getPackageName(), Activity.MODE_PRIVATE);
        JSONObject data = new JSONObject();
        try {
            data.put("adjustAdgroup", sharedPreferences.getString("AdjustAdgroup", ""));
            data.put("adjustAdId", sharedPreferences.getString("AdjustAdId", ""));
            data.put("adjustCampaign", sharedPreferences.getString("AdjustCampaign", ""));
            data.put("adjustClickLabel", sharedPreferences.getString("AdjustClickLabel", ""));
            data.put("adjustCreative", sharedPreferences.getString("AdjustCreative", ""));
            data.put("adjustNetwork", sharedPreferences.getString("AdjustNetwork", ""));
            data.put("adjustTrackerName", sharedPreferences.getString("AdjustTrackerName", ""));
            data.put("adjustTrackerToken", sharedPreferences.getString("AdjustTrackerToken", ""));
            data.put("googleAdId", sharedPreferences.getString("GoogleAdId", ""));
            data.put("deepLinkData", sharedPreferences.getString("DeepLinkData", ""));
            cmdRespon("sdk_cmd_get_adjust_info", "0", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The read is posted to the decor view so that it runs after the view is attached and its
     * window insets are ready. The result goes out as sdkcmd_cutout_height with code 0.
     */
    public static void cutoutHeight() {
        ((Activity) _appInstance).getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                cmdRespon("sdkcmd_cutout_height", "0", String.valueOf(getCutoutHeight()));
            }
        });
    }

    public static int getCutoutHeight() {
        int cutoutHeight = 0;
        // From API 28 on, the height is the bottom edge of the first cutout bounding rect, and 0
        // when the window reports no cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cutout = ((Activity) _appInstance).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                Rect rect = cutout.getBoundingRects().get(0);
                cutoutHeight = rect.bottom;
            }
        } else if (Build.MANUFACTURER.toLowerCase().equals("xiaomi") && Build.MODEL.toLowerCase().matches("poco.*f1")) {
            // Below API 28, a fixed height is returned for one manufacturer and model pattern.
            // Every other device gets 0.
            cutoutHeight = 89;
        }
        return cutoutHeight;
    }

    public static void setTrace_id() {
        // Each initSDK call replaces the trace id with a new random UUID.
        traceID = UUID.randomUUID().toString();
        Log.d(TAG, "设置traceID: " + traceID);
    }

    public static String getTrace_id() {
        // Returns null until initSDK has run.
        return traceID;
    }
}
