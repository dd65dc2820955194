/*
 * Bridges the game framework to the MSDK library through a single shared instance. initSDK stores
 * the host context, registers a lifecycle forwarder and starts MSDK init on the main thread, using
 * one listener that handles init, login, logout, pay, exit and extension results. A login starts
 * with userLogin, which keeps the caller's callback. When MSDK reports login success, its token
 * and ids fill the r_ fields, and getAccessToken exchanges them with the server through
 * UserWrapper before reporting the parsed user data. Logout, exit and pay results go to
 * UserWrapper and IAPOnlineWanda as numeric codes, so initSDK must run before userLogin.
 */
package com.peltetra.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.mirero.msdk.MSDK;
import com.mirero.msdk.bean.LoginUserInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.WDLogUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WandaWrapper {
    private static final String LOG_TAG = "WandaWrapper";
    /**
     * Volatile so a thread that sees a non-null reference in the unsynchronized first check also
     * sees a fully constructed object.
     */
    private static volatile WandaWrapper mInstance = null;
    /**
     * Static and package-visible; onLoginSuccess sets it from the MSDK login info, which is
     * separate from sUid, filled later from the server response.
     */
    static String uid = "";
    private final String SDK_VERSION = "1.0";
    private final String PLUGIN_VERSION = "1.0_1.0";
    /**
     * Filled from the server's pid only after getAccessToken succeeds; it stays "" until then.
     */
    private String sUid = "";// user uid
    private String userIDPrefix = "";
    private String userType = "";
    // 登录验证参数
    private String r_sdkserver_name = "";
    private String r_token = "";
    private String r_refresh_token = "";
    /**
     * Holds the MSDK channel id as a string once onLoginSuccess runs.
     */
    private String r_pid = "";
    /**
     * Holds the MSDK game id as a string, not a user nickname, and is also echoed to the game as
     * "gid" in the login data.
     */
    private String r_nickname = "";
    private String r_userType = "";
    private String r_customData = "";
    private String r_login_time = "";
    private String r_sign = "";
    private String r_platform_sdk_data = "";
    private String r_ext1 = "";
    private String r_ext2 = "";
    private String r_ext3 = "";

    /**
     * Becomes true only when the server answers getAccessToken with parsable data; an MSDK login
     * success alone does not set it.
     */
    private boolean isLogined = false;
    /**
     * Doubles as a re-entry guard for initSDK; it is set true before MSDK init starts and reset to
     * false on any init failure.
     */
    private boolean isInited = false;
    private boolean mFistTime;
    private Context mContext;
    private String mClassName;
    private String mPluginName;
    private String mPluginId;
    /**
     * Set only by userLogin; the MSDK listener's login callbacks and getAccessToken report through
     * it.
     */
    private ILoginCallback loginListener;
    /**
     * Only one adapter is filled per initSDK call, chosen by the runtime type of the object passed
     * in.
     */
    private InterfaceUser mUserAdapter;
    private InterfaceIAP mIAPAdapter;
    private SharedPreferences mAppsFlyer;

    public static WandaWrapper getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (WandaWrapper.class) {
                if (mInstance == null) {
                    mInstance = new WandaWrapper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化SDK
     * 
     * @param innerAdapter 内插件，InterfaceUser 或 InterfaceIAP
     * @param listener 初始化结果回调
     */
    public boolean initSDK(final Context context, final String className,
            final Hashtable<String, String> cpInfo, Object innerAdapter,
            final ILoginCallback listener) {

        // Runs before the isInited guard, so a second initSDK call with the other adapter type
        // still registers it while skipping re-initialisation.
        if (innerAdapter instanceof InterfaceUser) {
            mUserAdapter = (InterfaceUser) innerAdapter;
        } else if (innerAdapter instanceof InterfaceIAP) {
            mIAPAdapter = (InterfaceIAP) innerAdapter;
        }

        if (isInited) {
            // need return init ok
            return true;
        }
        // Set before MSDK init so a repeated call returns early at the guard above; onInitFailed
        // and the catch block reset it, letting a later call retry.
        isInited = true;
        mContext = context;
        mClassName = className;
        // The plugin id and name are looked up from the class name; the name also becomes the
        // server name sent in getAccessToken.
        mPluginId = PluginWrapper.getSuportPluginId(mClassName);
        mPluginName = PluginWrapper.getSuportPluginname(mClassName);
        r_sdkserver_name = mPluginName;
        // Called after mContext is assigned, because every forwarded lifecycle event casts
        // mContext to an Activity.
        setActivityCallback();
        // MSDK calls take the Activity, so mContext must be an Activity. Otherwise the cast
        // throws, and the catch below logs the error and reports init failure to the listener.
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                LogD("Init ");

                try {
                    MInitParams initParams = new MInitParams();
                    Map<String, String> params = new HashMap<String, String>();
                    // The game_init event is sent before init with an empty classfield; the result
                    // event later carries "ok" or "fail".
                    params.put("classfield", "");
                    MSDK.getInstance().reportTrackingData((Activity) mContext,
                            "game_init", params);
                    MSDK.getInstance().init((Activity) mContext, initParams,
                            new MSDKListener() {
                                @Override
                                public void onInitSuccess(String s) {
                                    Log.d(LOG_TAG, "初始化结果：\n初始化成功 -> " + s);
                                    // Success code 0 signals init; the login path reports success
                                    // with code 2 instead.
                                    listener.onSuccessed(0, "init success");
                                    isInited = true;
                                    Map<String, String> params = new HashMap<>();
                                    params.put("classfield", "ok");
                                    MSDK.getInstance().reportTrackingData(
                                            (Activity) mContext,
                                            "game_init_result", params);
                                }

                                @Override
                                public void onInitFailed(int type, int errCode,
                                        String errMsg) {
                                    LogD(" SDKInit failed ");
                                    listener.onFailed(1, "init failed");
                                    isInited = false;
                                    Map<String, String> params = new HashMap<>();
                                    params.put("classfield", "fail");
                                    MSDK.getInstance().reportTrackingData(
                                            (Activity) mContext,
                                            "game_init_result", params);
                                }

                                @Override
                                public void onLoginSuccess(String strAccessToken,
                                        LoginUserInfo loginUserInfo) {

                                    LogD(" SDK login Success: "
                                            + loginUserInfo.toString());
                                    // Only the access token and ids are taken from MSDK; the
                                    // server exchange in getAccessToken turns them into the game's
                                    // user data.
                                    r_token = loginUserInfo.getAccessToken();
                                    uid = loginUserInfo.getUid();
                                    int gameId = MConfigParamsHelper
                                            .getInstance().getGameID();

                                    LogD(" SDK login Success gameId: " + gameId);
                                    int chanelId = MConfigParamsHelper
                                            .getInstance().getChannelID();
                                    r_pid = String.valueOf(chanelId);
                                    r_nickname = String.valueOf(gameId);
                                    // Passes the listener stored by userLogin, so this path
                                    // expects userLogin to have run before MSDK reports a login.
                                    getAccessToken(loginListener);
                                }

                                @Override
                                public void onLoginFailed(String strTip,
                                        int errType, int errCode, String errMsg) {
                                    LogD(" SDK login Failed: "
                                            + strTip.toString() + "  i == "
                                            + errType + "  i1== " + errCode
                                            + "  s1== " + errMsg);
                                    // Every MSDK login failure reaches the game as code 5 with
                                    // MSDK's tip text, the same code the server-exchange failures
                                    // use.
                                    loginListener.onFailed(5, strTip);
                                }

                                @Override
                                public void onLogoutSuccess() {
                                    LogD(" SDK LogoutSuccess: ");
                                    // A completed MSDK logout is reported to the user adapter as
                                    // code 15, an account-switch success, not as a plain logout.
                                    UserWrapper
                                            .onActionResult(
                                                    mUserAdapter,
                                                    15,
                                                    "account switch success");
                                }

                                @Override
                                public void onLogoutFailed(int type,
                                        int errCode, String errMsg) {
                                    LogD("注销结果:\n 注销失败\ntype -> " + type
                                            + "\nerrCode -> " + errCode
                                            + "\nerrMsg -> " + errMsg);
                                    // Reported as switch failure (16), so accountSwitch answers.
                                    UserWrapper.onActionResult(mUserAdapter, 16, errMsg);
                                }

                                @Override
                                public void onPaySuccess() {
                                    LogD("支付结果:\n 支付成功");
                                    // Pay outcomes go to IAPOnlineWanda with 0 for success and 1
                                    // for failure; MSDK's type and error code are only logged.
                                    IAPOnlineWanda.payResult(0, "Pay Success");
                                }

                                @Override
                                public void onPayFailed(int type, int errCode,
                                        String errMsg) {
                                    LogD("支付结果:\n 支付失败\ntype -> " + type
                                            + "\nerrCode -> " + errCode
                                            + "\nerrMsg -> " + errMsg);
                                    IAPOnlineWanda.payResult(1, "pay failed");
                                }

                                // 退出游戏
                                @Override
                                public void onExitSuccess() {
                                    // The finish call is wrapped so that a failed cast or finish
                                    // still lets the code-12 report below run.
                                    try {
                                        ((Activity) mContext).finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reported as user code 12: RSDKPlatform tells the game
                                    // (ExitListener.onSdkExit) and then ends the process.
                                    UserWrapper.onActionResult(mUserAdapter, 12, "");
                                }

                                // 调用外部扩展方法的结果
                                @Override
                                public void onCallExtMethodResult(
                                        String methodName, boolean success,
                                        Object... objects) {
                                    // Reads objects[0], so this expects MSDK to pass at least one
                                    // result object.
                                    String msg = "onCallExtMethodResult:"
                                            + "methodName=" + methodName
                                            + ",msg=" + success + ",result="
                                            + objects[0].toString();
                                    LogD(msg);
                                }

                                // 获取SDK实现扩展的结果
                                @Override
                                public void onExtendResult(int type, String msg) {
                                    msg = "ExtendResult:" + "type=" + type
                                            + ",msg=" + msg;
                                    LogD(msg);
                                }
                            });
                } catch (Exception e) {
                    WDLogUtils.e(e.getMessage(), e);
                    // Resetting the flag lets the guard at the top of initSDK pass again on a
                    // later call.
                    isInited = false;
                    listener.onFailed(1, "init failed");
                }
            }
        });
        // Returns the flag as it stands now; the init outcome itself is delivered through the
        // listener.
        return isInited;
    }

    /**
     * 登录游戏接口
     */
    public void userLogin(final ILoginCallback listener) {
        // The login result does not come back from this method; MSDK reports it to the init
        // listener, which then uses this stored callback.
        loginListener = listener;
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                LogD("userLogin ");
                // MSDK opens its own login UI; it needs mContext to be the Activity set by
                // initSDK.
                MSDK.getInstance().login((Activity) mContext);// 启动登陆界面
            }
        });
    }

    public void getAccessToken(final ILoginCallback listener) {
        // Only r_sdkserver_name, r_token, r_pid and r_nickname are assigned in this class; the
        // other r_ fields are passed as initialised.
        Hashtable<String, String> loginParams = UserWrapper
                .getAccessTokenInfo(r_sdkserver_name, r_token, r_refresh_token,
                        r_pid, r_nickname, r_userType, r_customData,
                        r_login_time, r_sign, r_platform_sdk_data, r_ext1,
                        r_ext2, r_ext3);
        LogD("getAccessTokenParams:" + loginParams.toString());
        UserWrapper.getAccessToken(mContext, loginParams, new SdkHttpListener() {
            @Override
            public void onResponse(String msg) {
                LogD(" getAccessToken response:" + msg);
                LoginCallbackDataInfo loginCallbackDataInfo = UserWrapper
                        .handlerLoginDataFromServer(msg);
                // A null result from handlerLoginDataFromServer is treated as a server rejection
                // and reported as code 5.
                if (loginCallbackDataInfo != null) {
                    isLogined = true;
                    // The prefix, type and pid are stored before JSON building, so they remain set
                    // even if the JSON step below fails.
                    userIDPrefix = loginCallbackDataInfo.pid_prefix;
                    userType = loginCallbackDataInfo.user_type;
                    sUid = loginCallbackDataInfo.pid;
                    try {
                        JSONObject data = new JSONObject(
                                loginCallbackDataInfo.toString());
                        data.put("gid", r_nickname);
                        // bind_list arrives as a string holding a JSON array, so it is re-inserted
                        // as a real array; "[1,2]" as a string becomes [1,2] in the output.
                        // optString gives "" when the key is absent, which skips this step.
                        if (!"".equals(data.optString("bind_list"))) {
                            JSONArray bind_list = new JSONArray(
                                    data.optString("bind_list"));
                            data.remove("bind_list");
                            data.put("bind_list", bind_list);
                        }
                        LogD(data.toString());
                        listener.onSuccessed(2, data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFailed(5, "login data error");
                    }
                } else {
                    isLogined = false;
                    listener.onFailed(5, "getAccessToken error");
                }
            }

            @Override
            public void onError() {
                // Transport errors clear the login state in the same way a rejected response does.
                isLogined = false;
                listener.onFailed(5, "getAccessToken onError");
            }
        });
    }

    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public String getPluginId() {
        return mPluginId;
    }

    public String getUserID() {
        return sUid;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public boolean isLogined() {
        return isLogined;
    }

    // 获取该SDK是否初始化。
    public boolean isInited() {
        // True from the first initSDK call until an init failure resets it, so it does not confirm
        // that MSDK has finished initialising.
        return isInited;
    }

    public String getUserIDWithPrefix() {
        LogD("getUserIDWithPrefix() invoked! return: " + getUserIDPrefix()
                + getUserID());
        // Plain concatenation: prefix "ab" with pid "123" gives "ab123"; before a server login
        // both parts are "", so the result is "".
        return getUserIDPrefix() + getUserID();
    }

    public String getUserIDPrefix() {
        LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
        return userIDPrefix;
    }

    public String getLoginUserType() {
        LogD("getLoginUserType() invoked! return: " + userType);
        return userType;
    }

    protected void setActivityCallback() {
        // Forwards the host Activity's lifecycle and result events to MSDK. Most calls cast
        // mContext, while attachBaseContext, onNewIntent, onBackPressed, onConfigurationChanged
        // and onSaveInstanceState pass their own arguments instead.
        PluginWrapper.setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode,
                    Intent data) {
                LogD("onActivityResult ");
                MSDK.getInstance().onActivityResult((Activity) mContext,
                        requestCode, resultCode, data);
            }

            @Override
            public void onDestroy() {
                LogD("onDestroy ");
                MSDK.getInstance().onDestroy((Activity) mContext);
            }

            @Override
            public void onNewIntent(Intent intent) {
                LogD("onNewIntent ");
                MSDK.getInstance().onNewIntent(intent);
            }

            @Override
            public void onPause() {
                LogD("onPause ");
                MSDK.getInstance().onPause((Activity) mContext);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode,
                    String[] permissions, int[] grantResults) {
                LogD("wanda 插件 onRequestPermissionsResult ");
                MSDK.getInstance().onRequestPermissionsResult(
                        (Activity) mContext, requestCode, permissions,
                        grantResults);
            }

            @Override
            public void attachBaseContext(Context base) {
                LogD("wanda 插件 attachBaseContext ");
                // Passes the base context given by the host, not mContext.
                MSDK.getInstance().attachBaseContext(base);
            }

            @Override
            public void onRestart() {
                LogD("onRestart ");
                MSDK.getInstance().onRestart((Activity) mContext);
            }

            @Override
            public void onResume() {
                LogD("onResume ");
                MSDK.getInstance().onResume((Activity) mContext);
            }

            @Override
            public void onStop() {
                LogD("onStop");
                MSDK.getInstance().onStop((Activity) mContext);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                LogD("onWindowFocusChanged");
                MSDK.getInstance().onWindowFocusChanged((Activity) mContext,
                        hasFocus);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                LogD("wanda 插件 onCreate: ");
                MSDK.getInstance().onCreate((Activity) mContext,
                        savedInstanceState);
            }

            @Override
            public void onStart() {
                LogD("onStart");
                MSDK.getInstance().onStart((Activity) mContext);
            }

            @Override
            public void onBackPressed() {
                MSDK.getInstance().onBackPressed();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                MSDK.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                MSDK.getInstance().onSaveInstanceState(outState);
            }
        });
    }

    /**
     * 网络是否可访问
     *
     * @return false：网络不可访问   true：网络可用
     */
    @SuppressLint("MissingPermission")
    public boolean networkReachable(Context context) {
        boolean result = false;
        // On API 23 and above, an active network counts only if it has Wi-Fi or cellular
        // transport, so an Ethernet-only connection returns false. Older versions rely on
        // NetworkInfo.isAvailable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            // A null capabilities object means there is no usable active network, so the method
            // returns false at once.
            if (nc == null) {
                return false;
            }
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                result = true;
            } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                result = true;
            } else {
                result = false;
            }
        } else {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo == null) {
                return false;
            } else {
                result = networkinfo.isAvailable();
            }
        }
        return result;
    }

    protected void LogE(String msg, Exception e) {
        // Log.e without a throwable is used when no exception is given, so a null argument is
        // accepted.
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, "===> " + msg);
        } catch (Exception e) {
            // If debug logging itself throws, the message is sent to the error log with that
            // exception.
            LogE(msg, e);
        }
    }

    // 判断事件是否首次触发，首次触发后记录
    private boolean isFisrtTime(String event) {
        if (mContext != null) {
            // Mode 0 is a private preferences file; each event name is its own boolean key, read
            // as true when absent.
            mAppsFlyer = mContext.getSharedPreferences("customAnalysis", 0);
            mFistTime = mAppsFlyer.getBoolean(event, true);
            // The first query for an event returns true and stores false. For example, "login"
            // gives true once and false on every later call, including after a restart. The apply
            // call writes asynchronously.
            if (mFistTime) {
                SharedPreferences.Editor editor = mAppsFlyer.edit();
                editor.putBoolean(event, false);
                editor.apply();
                return mFistTime;
            }
        }
        // With no context yet, every event is reported as not first, and nothing is recorded.
        return false;
    }
}
