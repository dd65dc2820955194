/*
 * A singleton facade through which a game reaches init, login, pay, share, social, ads, customer
 * service, push, analytics and activity lifecycle. Each of these is forwarded to plugins of the
 * matching kind through RSDKUser, RSDKIAP, RSDKShare, RSDKSocial, RSDKAds, RSDKAnalytics,
 * RSDKCustomerService and RSDKPush. init() registers the plugin listeners in setListener() and
 * then starts RSDK.initPluginSystem. initSuccess() opens only after a plugin reports init success
 * (setInitsuccess) and PluginWrapper's loadEnd callback has run, in either order, and many public
 * calls check it first. Most request methods that take a listener keep it in a field, and the
 * listeners from setListener() turn plugin result codes into calls on whichever listener was
 * stored last. Plugin ids chosen during loading or during a request are kept in fields and reused
 * by later calls such as exit, callFunction and callStringFunction.
 */
package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mirero.msdk.util.WDMD5;
import com.peltetra.Util.DebugLogUtil;
import com.peltetra.Util.DebugLogRecord;
import com.peltetra.Util.JsonUtil;
import com.peltetra.Util.PTLog;
import com.peltetra.Util.PTNetworkUtil;
import com.peltetra.Util.PermissionsChecker;
import com.peltetra.Util.RSDKChecker;
import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.LoadPluginCallback;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.cmd.PlatformUtil;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ControlTime;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAds;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKCustomerService;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用SDK功能核心类（单例）。
 * 使用步骤：先调用init()，初始化成功后再调用login()等其它接口。
 */
public class RSDKPlatform extends RSDKPlatformInterface {

    private static final String TAG = "RSDKPlatform";
    /**
     * Volatile so that the double-checked locking in getInstance() cannot hand another thread a
     * reference to a partly constructed instance.
     */
    private static volatile RSDKPlatform sInstance = null;
    // 插件是否加载完成
    private boolean mLoadPluginEnd = false;
    /**
     * Set by setInitsuccess when any plugin kind reports init success. Together with
     * mLoadPluginEnd it forms the initSuccess() gate. It is cleared by isNetworkOff, by a plugin
     * load exception after loading and by onDestory.
     */
    private boolean mInitSuccessed = false;

    /**
     * The platform user id from the last login success callback (user code 2). Every pay request
     * sends it as "Pid", and setGameUserInfo uses it as platformUserID. It stays empty until a
     * login succeeds.
     */
    private String mPid = "";
    /**
     * Holds pid_prefix joined to pid from the login result, so prefix "ab" and pid "123" give
     * "ab123". The analytics maps send it as platform_user_id.
     */
    private String mPrefixPid="";
    private String mPidPre="";
    /**
     * The message from the first init success of a cycle. It is replayed to the listener when
     * init() is called again after success and when loadEnd makes the report.
     */
    private String mInitResult = "";
    private String mAppKey = "";
    private String mAppSecret = "";
    private String mPrivateKey = "";
    /**
     * The wrapper built at the top of init() around the caller's listener. It is read by plugin
     * callbacks, loadEnd and setInitsuccess, so it is assigned before any early return in init().
     */
    private InitListener mInitlistener = null;
    /**
     * The last listener passed to login or authLogin. User-plugin results for login, account
     * switch, anti-addiction and custom functions are delivered here. accountSwitch and
     * antiAddictionQuery do nothing while it is null.
     */
    private volatile LoginListener mLoginListener = null;
    /**
     * Each listener field holds the one from the latest matching request. A newer request replaces
     * it, so a late result for an earlier request reaches the newer listener.
     */
    private PayListener mPayListener = null;
    private ShareListener mSharelistener = null;
    private ShareListener rgSharelistener = null;
    private InviteListener mInvitelistener = null;
    private ExitListener mExitListener = null;
    /**
     * Every login() call replaces this with a listener that answers through
     * PlatformUtil.cmdRespon. bindAccount() then replaces it with the game's own listener.
     */
    private BindAccountListener mBindAccountListener = null;
    private GetMyInfoListener mGetMyInfolistener = null;
    private GetFriendsInfoListener mGetFriendsInfolistener = null;
    private PushListener mPushListener = null;

    /**
     * The plugin ids in use for each kind. initPluginIdList may set the login, customer service
     * and ad ids when loading ends. Login, pay, share and social ids are also set when exactly one
     * plugin of that kind serves a request. When none of these apply they keep their previous
     * value, possibly null, and callFunction and callStringFunction pass that value on as it is.
     */
    private String mCurrentLoginPluginId;
    private String mCurrentpayPluginId;
    private String mCurrentSharePluginId;
    private String mCurrentSocialPluginId;
    private String mCurrentCustomerServicePluginId;
    private String mCurrentAdPluginId;

    /**
     * Static, and set by checkIsDebugMode during init(). When it is true, most calls also send
     * their arguments through DebugLogUtil.logToServer, and pay and several analytics calls run
     * RSDKChecker validation first.
     */
    private static boolean isDebugModel = false;

    /**
     * A rate gate shared by login, authLogin and pay. While getCurrentState() returns true, these
     * requests are rejected with a "too frequent" message.
     */
    private ControlTime mControlTime;
    /**
     * Public and static. The IAP success callback sets it to true just before it sends
     * completed_pay itself, and no code in this class sets it back.
     */
    public static boolean payAnalyticsByRsdk = false;

    /**
     * The Activity context given to init() or setmContext. It is used for manifest meta-data, the
     * network check, the permission checker and the exit dialog, which casts it back to Activity.
     */
    private Context mContext;
    /**
     * The analytics plugin id that initPluginIdList moves to the end of the analytics list.
     * taTrackEvent also checks that this id is loaded before it sends anything.
     */
    private static String ThinkingDataPluginID = "700297";
    /**
     * The analytics plugin id that initPluginIdList moves to the front of the analytics list. When
     * it is loaded, it becomes the target of "analytics" custom calls.
     */
    private static String CyroZaPluginID = "700005";

    /**
     * Filled by initPluginIdList from PluginWrapper once loading ends, and null before that.
     * Analytics events, invite, getMyInfo, getFriendsInfo, showFAQs and showChatService read these
     * lists.
     */
    private ArrayList<String> mAnalyticsPluginIdList;
    private ArrayList<String> mSocialPluginIdList;
    private ArrayList<String> mCustomerServicePluginIdList;
    private ArrayList<String> mAdsPluginIdList;

    /**
     * The constructor is private, so getInstance() is the only way to obtain the platform. It
     * takes the shared ControlTime instance.
     */
    private RSDKPlatform() {
        mControlTime = ControlTime.getInstance();
    }

    public void setmPidPre(String pid){
        this.mPidPre = pid;
    }

    public static boolean getIsDebugModel(){
        return  isDebugModel;
    }

    /**
     * Takes debug mode from Wrapper.isDebugMode(). If DebugLogUtil cannot be loaded by name at run
     * time, debug mode is turned off again, so debug logging calls only happen when that class is
     * present.
     */
    private static void checkIsDebugMode() {
        isDebugModel = Wrapper.isDebugMode();
        Log.d(TAG, "isDebugModel" + isDebugModel);
        if (isDebugModel) {
            try {
                Class.forName("com.peltetra.Util.DebugLogUtil");
            } catch (Exception e) {
                Log.d(TAG, "No DebugLogUtil，isDebugModel = false");
                e.printStackTrace();
                isDebugModel = false;
            }
        }
    }

    /**
     * Replaces the context used by later calls without running init again. The exit dialog and
     * later meta-data reads use whichever context was set last.
     */
    public void setmContext(Context context){
        this.mContext = context;
    }
    /**
     * 获取单例对象
     *
     * @return 插件系统实例
     */
    public static RSDKPlatform getInstance() {
        // The unsynchronised check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (RSDKPlatform.class) {
                if (sInstance == null) {
                    sInstance = new RSDKPlatform();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置开启debug模式
     *
     * @param debug 是否开启
     */
    @Override
    public void setDebug(boolean debug) {
        // Forwards only to RSDK. It leaves isDebugModel unchanged, because that value comes from
        // Wrapper.isDebugMode() during init().
        RSDK.getInstance().setDebug(debug);
    }

    /**
     * 初始化RSDK，这是第一个执行的接口，只有接口返回了初始化成功，
     * 您才可以执行其它接口
     *
     * <p>
     * appKey,appSecret和privateKey均为空时，从AndroidManifest.xml的meta-data中读取
     *
     * @param mContext       Activity上下文
     * @param mAppKey        appKey
     * @param mAppSecret     appSecret
     * @param mPrivateKey    privateKey
     * @param initlistener   初始化回调，参见 <a href='InitListener.html'>InitListener</a>
     */
    @Override
    public void init(Context mContext, String mAppKey, String mAppSecret, String mPrivateKey, final InitListener initlistener) {
        // Every success first replays any onStart/onResume calls deferred while the gate was
        // closed (delayCallLifecycle), then notifies the game. The wrapper is rebuilt before the
        // already-initialised check, so repeated init calls send all later callbacks to the newest
        // listener.
        mInitlistener = new InitListener() {
            @Override
            public  void onInitSuccess(String result) {
                delayCallLifecycle();
                initlistener.onInitSuccess(result);
            }

            @Override
            public void onInitFail(String result) {
                initlistener.onInitFail(result);
            }
        };
        this.mContext = mContext;

        // A repeated init after success answers at once with the stored mInitResult and does not
        // load plugins again. Because the wrapper was just rebuilt, deferred lifecycle calls are
        // replayed here too.
        if (initSuccess()) {
            PTLog.tag("PROCEDURE").d( "init success already!");
            mInitlistener.onInitSuccess(mInitResult);
            return;
        }
        // Logger setup and a new INIT trace id are only reached when init has not yet succeeded.
        PTLog.init("RSDK");
        PTLog.cleanTraceId();
        PTLog.createTraceId("INIT");
        PTLog.tag("PROCEDURE").d("init() invoked" );

        // Later code, the exit dialog among it, casts mContext to Activity. A non-Activity context
        // is therefore refused here with an unchecked exception that reaches the caller.
        if (!(mContext instanceof Activity)) {
            throw new RuntimeException("context cannot be cast to Activity");
        }

        // The keys fall back to manifest meta-data only when all three arguments are empty. If any
        // one of them is supplied, the three are stored as given, and initKeyIsEmpty does not run.
        if (TextUtils.isEmpty(mAppKey) && TextUtils.isEmpty(mAppSecret)
                && TextUtils.isEmpty(mPrivateKey)) {
            try {
                PackageManager pm = mContext.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(),
                        PackageManager.GET_META_DATA);

                // The keys are read from the application meta-data entries RSDKClient_APP_KEY,
                // RSDKClient_APP_SECRET and RSDKClient_PRIVATE_KEY.
                mAppKey = ai.metaData.getString("RSDKClient_APP_KEY");
                mAppSecret = ai.metaData.getString("RSDKClient_APP_SECRET");
                mPrivateKey = ai.metaData.getString("RSDKClient_PRIVATE_KEY");

            } catch (PackageManager.NameNotFoundException e) {
                // A missing package only shows an error. The keys stay empty, so the check below
                // then fails init with "params error".
                RSDKChecker.showErrorMessage("初始化失败，初始化参数错误");
                e.printStackTrace();
            }
            // Stops at the first missing key and reports failure through the wrapped listener.
            // Plugin loading is never started in that case.
            if(initKeyIsEmpty(mAppKey, mAppSecret, mPrivateKey)){
                mInitlistener.onInitFail("params error");
                return;
            }
        }

        // These are stored before the permission step, because the no-argument init() that runs
        // afterwards reads these fields, possibly from the permission callback.
        this.mAppKey = mAppKey;
        this.mAppSecret = mAppSecret;
        this.mPrivateKey = mPrivateKey;

        // When the meta-data PERMISSIONS_CHECKER is on, plugin loading waits for the permission
        // checker. The no-argument init() runs only from onSuccessed.
        if (needCheckPermission()) {
            //校验权限
            PermissionsChecker.getInstance().setOnClickListener(this.mContext, new PermissionsChecker.PermissionsCheckerCallback() {
                @Override
                public void onFailed() {
                    Log.e(TAG, "mPermissionsChecker onFailed--");
                    // A failed check starts another check right away, with no retry limit. Loading
                    // therefore stays blocked until the checker reports success.
                    PermissionsChecker.getInstance().checker();
                }

                @Override
                public void onSuccessed() {
                    Log.d(TAG, "mPermissionsChecker onSuccess--");
                    // Starts plugin loading once the permission check succeeds, using the keys
                    // stored above.
                    RSDKPlatform.this.init();
                }
            });
            PermissionsChecker.getInstance().checker();
        } else {
            init();
        }
    }

    /**
     * Shows an error and returns true for the first null or empty key, checked in the order
     * appKey, appSecret, privateKey. For example, appKey "k" with an empty appSecret stops at
     * appSecret, and privateKey is never checked.
     */
    private boolean initKeyIsEmpty(String mAppKey, String mAppSecret, String mPrivateKey) {

        if (TextUtils.isEmpty(mAppKey)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appKey不能为null或空字符串");
            return true;
        }
        if (TextUtils.isEmpty(mAppSecret)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appSecret不能为null或空字符串");
            return true;
        }
        if (TextUtils.isEmpty(mPrivateKey)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：privateKey不能为null或空字符串");
            return true;
        }
        return false;
    }

    /**
     * 判断是否进行敏感权限检查
     *
     * @return meta-data中PERMISSIONS_CHECKER的值
     */
    private boolean needCheckPermission() {
        // Below Android 6.0 (API 23) it returns false without reading meta-data, because runtime
        // permissions begin at that level. A missing PERMISSIONS_CHECKER entry or an unknown
        // package also gives false.
        boolean isOpenPermissionChecker = false;
        //android6.0才动态申请权限
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PackageManager pm = mContext.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    isOpenPermissionChecker = ai.metaData.getBoolean("PERMISSIONS_CHECKER");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        Log.d(TAG, "isOpenPermissionChecker:" + isOpenPermissionChecker);
        return isOpenPermissionChecker;
    }

    /**
     * Loads the plugins. It requires a connection, installs the loadEnd callback and every plugin
     * listener, then starts RSDK.initPluginSystem. The listeners are set before the plugin system
     * starts, so init callbacks from plugins find handlers in place.
     */
    private void init() {
        // With no network it returns quietly. mInitSuccessed is cleared and the init listener is
        // not called, so the game gets neither success nor failure.
        if (isNetworkOff()) {
            return;
        }
        PTNetworkUtil.init(mContext);
        // Runs when PluginWrapper finishes loading. It writes mLoadPluginEnd and reads
        // mInitSuccessed under the same lock that setInitsuccess takes for the opposite pair. This
        // is how the two sides agree on which of them posts the init outcome.
        PluginWrapper.loadPluginCallback = new LoadPluginCallback() {
            @Override
            public void loadEnd() {
                Log.d("RSDKPlatform", "LoadPluginEnd!");
                final boolean initAlready;
                synchronized (RSDKPlatform.this) {
                    mLoadPluginEnd = true;
                    initAlready = mInitSuccessed;
                }
                // The id lists are built before bootAnalytics, which iterates
                // mAnalyticsPluginIdList. They are also built before the outcome is posted, so
                // calls the game makes on success find them filled.
                initPluginIdList();
                bootAnalytics();
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any plugin load exception turns the outcome into failure, even when a
                        // plugin has already reported init success. mInitSuccessed is cleared so
                        // the gate stays closed.
                        if (PluginWrapper.getLoadPluginExceptions().size() > 0) {
                            mInitlistener.onInitFail(PluginWrapper.getInitExceptionMsg());
                            mInitSuccessed = false;
                        } else {
                            // Reports success only if a plugin had already reported init success.
                            // Otherwise setInitsuccess will make the report when that success
                            // arrives.
                            if (initAlready) {
                                mInitlistener.onInitSuccess(mInitResult);
                            }
                        }
                    }
                });
            }

        };
        // The plugin listeners must exist before initPluginSystem, because plugins report their
        // own init results through them.
        setListener();
        RSDK.getInstance().initPluginSystem(mContext, mAppKey, mAppSecret, mPrivateKey, "");
        // Debug mode is settled only after plugin loading has started. When it is on, the init
        // keys are sent to the debug log server.
        checkIsDebugMode();
        if (isDebugModel) {
            DebugLogUtil.init(mContext, mAppKey, mAppSecret, mPrivateKey);
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("appKey", mAppKey);
                initParams.put("appSecret", mAppSecret);
                initParams.put("privateKey", mPrivateKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("init", "初始化-必接", initParams));
        }
    }

    /**
     * A missing connection clears mInitSuccessed as well, so the gate stays closed until a later
     * init finds a network.
     */
    private boolean isNetworkOff() {
        if (!networkReachable(mContext)) {
            mInitSuccessed = false;
            return true;
        }
        return false;
    }


    /**
     * 游戏登录接入，登录结果通过回调返回用户信息。
     *
     * @param customData 自定义字符串,将在登录结果回调给游戏
     * @param listener   登录回调接口，参见 <a href='LoginListener.html'>LoginListener</a>
     * @see LoginListener
     * @see RSDKPlatform#init(Context, String, String, String, InitListener)
     */
    @Override
    public void login(String customData, LoginListener listener) {
        // The debug record is sent before any check, so rejected logins are logged as well.
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("customData", customData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("login", "登录-必接", initParams));
        }
        // Each login starts a new USER trace so that its log lines can be grouped.
        PTLog.cleanTraceId();
        PTLog.createTraceId("USER");
        PTLog.tag("PROCEDURE").d("login() invoked");
        // mContext is set only by init() or setmContext, so this catches a login that happens
        // before any of those. No listener is notified in this case.
        if (mContext == null) {
            RSDKChecker.showErrorMessage("登录失败，参数错误：activity 不能为 null");
            return;
        }

        // This branch and the rate check below report through the listener. They return before the
        // listener is stored, so the previous mLoginListener stays in place.
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onLoginFail("please call init first!");
            return;
        }

        if (mControlTime.getCurrentState()) {
            listener.onLoginFail("操作太频繁,稍后再试");
            PTLog.tag("TIPS").w("操作太频繁,稍后再试");
            return;
        }

        // A null customData is replaced by "" before it goes to UserWrapper.setCustomData.
        if (customData == null) {
            customData = "";
        }

        // The listener is stored before login starts, so the user plugin's callback (code 2, 5 or
        // 6) finds it.
        this.mLoginListener = listener;
        loginToRsdk(customData);

        // Every login replaces the bind listener with one that answers under sdkcmd_bindaccount:
        // "0" for success, "-1" for failure and "1" with an empty message for cancel. A later
        // bindAccount() call replaces it with the game's listener.
        mBindAccountListener = new BindAccountListener() {
            @Override
            public void onBindSuccess(String msg) {
                PlatformUtil.print("bindAccount onBindSuccess===[" + msg + "]");
                PlatformUtil.cmdRespon("sdkcmd_bindaccount", "0", msg);
            }

            @Override
            public void onBindFail(String msg) {
                PlatformUtil.print("bindAccount onBindFail===[" + msg + "]");
                PlatformUtil.cmdRespon("sdkcmd_bindaccount", "-1", msg);
            }

            @Override
            public void onBindcancel() {
                PlatformUtil.print("bindAccount onBindcancel");
                PlatformUtil.cmdRespon("sdkcmd_bindaccount", "1", "");
            }
        };
    }


    /**
     * Uses the same context, init and rate guards as login. It differs in that customData is
     * passed on as it is (null included) and no trace or debug record is made. The request goes to
     * the current login plugin's authLogin function through callFunction("user", ...).
     */
    public void authLogin(String customData, LoginListener listener) {
        if (mContext == null) {
            RSDKChecker.showErrorMessage("登录失败，参数错误：activity 不能为 null");
            return;
        }
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!" );
            listener.onLoginFail("please call init first!");
            return;
        }
        if (mControlTime.getCurrentState()) {
            listener.onLoginFail("操作太频繁,稍后再试");
            PTLog.tag("TIPS").w("操作太频繁,稍后再试" );
            return;
        }
        this.mLoginListener = listener;
        callFunction("user","authLogin",customData);
    }

    /**
     * Picks the login plugin. With exactly one user plugin (type 0), that plugin is remembered and
     * used. With several, multipleLoginToRsdk filters them. With none, only an error is logged and
     * no listener is called.
     */
    private void loginToRsdk(String customData) {
        UserWrapper.setCustomData(customData);
        ArrayList<String> loginPluginIdList = PluginWrapper.getPluginIdList(0);
        if (loginPluginIdList.size() == 1) {
            mCurrentLoginPluginId = loginPluginIdList.get(0);
            PTLog.tag("TIPS").d("loginPluginIdList " + mCurrentLoginPluginId);
            RSDKUser.getInstance().login(mCurrentLoginPluginId);
        } else if (loginPluginIdList.size() > 1) {
            PTLog.tag("TIPS").e("loginPluginIdList size = " + loginPluginIdList.size() );
            for (int i = 0; i < loginPluginIdList.size(); i++) {
                PTLog.tag("TIPS").d("loginPluginIdList " + i + ":" + loginPluginIdList.get(i) );
            }
            multipleLoginToRsdk(loginPluginIdList);
        } else {
            PTLog.tag("TIPS").e("No UserPlugin Found");
        }
    }

    /**
     * Drops plugins that declare isCustomerServicePlugin or isAdPlugin. If exactly one remains, it
     * becomes the login plugin. Otherwise login("", "") goes to RSDKUser and mCurrentLoginPluginId
     * keeps its value. For example, [A, B(ad)] leaves [A] and logs in with A, while [A, C] calls
     * login("", "").
     */
    private void multipleLoginToRsdk(ArrayList<String> loginPluginIdList) {
        ArrayList<String> temp = new ArrayList<String>();
        for (String s : loginPluginIdList) {
            if (!RSDKUser.getInstance().isFunctionSupported(s, "isCustomerServicePlugin")
                    && !RSDKUser.getInstance().isFunctionSupported(s, "isAdPlugin")) {
                temp.add(s);
            }
        }
        if (temp.size() == 1) {
            mCurrentLoginPluginId = temp.get(0);
            RSDKUser.getInstance().login(mCurrentLoginPluginId);
        } else {
            RSDKUser.getInstance().login("", "");
        }
    }

    /**
     * 游戏支付接入，支付结果通过回调通知。
     *
     * @param productInfo 订单信息
     * @param listener    支付回调接口,参见 <a href='PayListener.html'>PayListener</a>
     * @see com.peltetra.framework.controller.info.ProductInfo
     * @see PayListener
     */
    @Override
    public void pay(ProductInfo productInfo, PayListener listener) {
        // Each pay starts a new PAY trace id.
        PTLog.cleanTraceId();
        PTLog.createTraceId("PAY");
        PTLog.tag("PROCEDURE").d("pay() invoked");
        // The rate check runs before the init check here, the reverse of login. A too-frequent
        // call is rejected with that message even before init.
        if (mControlTime.getCurrentState()) {
            listener.onPayFail("操作太频繁，请稍后再试");
            return;
        }
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onPayFail("please call init first!");
            return;
        }

        // The listener is stored before validation. When RSDKChecker rejects the product in debug
        // mode, the method returns without any callback.
        this.mPayListener = listener;
        PTLog.tag("PARAM-PAY").json(
                new Gson().toJson(productInfo));
        if (isDebugModel) {
            if (!RSDKChecker.checkProductInfo(productInfo)) {
                return;
            }
        }
        // The product map gets the Pid from the last login. Before any login, that value is the
        // empty string.
        Map<String, String> parmas = productInfo.toMap();
        parmas.put("Pid",mPid);
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("productInfo", new Gson().toJson(productInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("pay", "支付-必接", initParams));
        }
        // Kept so that a successful pay also logs completed_pay (IAP code 0 below).
        PluginWrapper.payAnalyticsInfo = productInfo;
        // With exactly one IAP plugin, it is used directly and remembered. With zero or several,
        // the map goes to RSDKIAP without a plugin id, and mCurrentpayPluginId keeps its old
        // value.
        ArrayList<String> iapPluginIdList = RSDKIAP.getInstance().getPluginId();
        if (iapPluginIdList.size() == 1) {
            mCurrentpayPluginId = iapPluginIdList.get(0);
            RSDKIAP.getInstance().payForProduct(mCurrentpayPluginId, parmas);
        } else {
            PTLog.tag("PROCEDURE").d("multi pay function :" + iapPluginIdList.size() );
            for (int i = 0; i < iapPluginIdList.size(); i++) {
                PTLog.tag("TIPS").d("iapPluginIdList " + i + ":" + iapPluginIdList.get(i) );
            }
            RSDKIAP.getInstance().payForProduct(parmas);
        }

    }

    /**
     * 获取当前支付插件的订单号
     * @return 订单号，未初始化或无当前支付插件时返回空串
     */
    public String getOrderId() {
        // Before init, this also fails the last pay listener, if any, with the init message.
        if(!initSuccess()){
            PTLog.tag("TIPS").e("please call init first!");
            if(this.mPayListener!=null){
                this.mPayListener.onPayFail("please call init first!");
            }
            return "";
        }
        // Only an empty-string id short-circuits here. A null id, which is the value before any
        // single-plugin pay, is passed on to RSDKIAP.getOrderId.
        if("".equals(this.mCurrentpayPluginId)){
            return "";
        }
        return RSDKIAP.getInstance().getOrderId(this.mCurrentpayPluginId);
    }

    /**
     * 分享功能
     *
     * @param shareInfo     参见 <a href='ShareInfo.html'>ShareInfo</a>
     * @param shareListener 分享回调接口，参见 <a href='ShareListener.html'>ShareListener</a>
     * @see com.peltetra.framework.controller.info.ShareInfo
     * @see ShareListener
     */
    @Override
    public void share(ShareInfo shareInfo, ShareListener shareListener) {
        // Packs the ShareInfo fields into a JSON string under the "data" key. The request goes to
        // the single share plugin, or to RSDKShare without an id when there are zero or several.
        // Results come back through the share listener in setListener: code 23 for success and 1
        // for failure.
        PTLog.tag("PROCEDURE").d("share() invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            shareListener.onShareFail("please call init first!");
            return;
        }

        this.mSharelistener = shareListener;
        PTLog.tag("PARAM-SHARE").json(
                new Gson().toJson(shareInfo));
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("shareInfo", new Gson().toJson(shareInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("share", "分享", initParams));
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject param = new JSONObject();
            param.put("callbackHandler", shareInfo.getCallback());
            param.put("caption", shareInfo.getCaption());
            param.put("description", shareInfo.getDescription());
            param.put("link", shareInfo.getLink());
            param.put("picture", shareInfo.getPictureUrl());
            param.put("useMessenger", shareInfo.getUseMessenger());
            param.put("shareChannelType", shareInfo.getShareChannelType());
            param.put("pictureBase64", shareInfo.getPictureBase64());//图片的base64字符串数据
            params.put("data", param.toString());
        } catch (Exception e) {
            shareListener.onShareFail("share fail");
            e.printStackTrace();
        }
        ArrayList<String> sharePluginIdList = RSDKShare.getInstance().getPluginId();
        if (sharePluginIdList.size() == 1) {
            mCurrentSharePluginId = sharePluginIdList.get(0);
            RSDKShare.getInstance().share(mCurrentSharePluginId, params);
        } else {
            PTLog.tag("PROCEDURE").d("multi share function :" + sharePluginIdList.size() );
            for (int i = 0; i < sharePluginIdList.size(); i++) {
                PTLog.tag("TIPS").d("sharePluginIdList " + i + ":" + sharePluginIdList.get(i) );
            }
            RSDKShare.getInstance().share(params);
        }
    }


    /**
     * A variant of share that checks the listener and ShareInfo for null and stores the listener
     * in rgSharelistener. It sends only callback, caption, description, link and picture, and
     * picks the plugin the same way as share().
     */
    @Override
    public void rgShare(ShareInfo shareInfo, ShareListener shareListener) {
        PTLog.tag("PROCEDURE").d("share() invoked" );
        if (shareListener == null) {
            RSDKChecker.showErrorMessage("分享失败，参数错误：sharelistener不能为null");
            return;
        }
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            shareListener.onShareFail("please call init first!");
            return;
        }

        this.rgSharelistener = shareListener;

        if (shareInfo == null) {
            RSDKChecker.showErrorMessage("分享失败，参数错误：ShareInfo不能为null");
            shareListener.onShareFail("info cannot be null");
            return;
        }
        PTLog.tag("PARAM-SHARE").json(
                new Gson().toJson(shareInfo));
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("shareInfo", new Gson().toJson(shareInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("rgShare", "Rgame-分享", initParams));
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject param = new JSONObject();
            param.put("callbackHandler", shareInfo.getCallback());
            param.put("caption", shareInfo.getCaption());
            param.put("description", shareInfo.getDescription());
            param.put("link", shareInfo.getLink());
            param.put("picture", shareInfo.getPictureUrl());
            params.put("data", param.toString());
        } catch (Exception e) {
            shareListener.onShareFail("share fail");
            e.printStackTrace();
        }

        ArrayList<String> sharePluginIdList = RSDKShare.getInstance().getPluginId();
        if (sharePluginIdList.size() == 1) {
            mCurrentSharePluginId = sharePluginIdList.get(0);
            RSDKShare.getInstance().share(mCurrentSharePluginId, params);
        } else {
            PTLog.tag("PROCEDURE").d("multi share function :" + sharePluginIdList.size() );
            for (int i = 0; i < sharePluginIdList.size(); i++) {
                PTLog.tag("TIPS").d("sharePluginIdList " + i + ":" + sharePluginIdList.get(i) );
            }
            RSDKShare.getInstance().share(params);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception,
     * for example a missing connectivity service, is logged and gives false.
     */
    private boolean networkReachable(Context mContext) {
        boolean bRet = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo == null) {
                bRet = false;
            } else {
                bRet = netInfo.isConnected();
            }

        } catch (Exception e) {
            PTLog.tag("TIPS").e( e.getMessage());
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Called on the init-success codes of the user, IAP, share, social and ads listeners. Only the
     * first call while mInitSuccessed is false records anything. Later calls are ignored until the
     * flag is cleared again.
     */
    private void setInitsuccess(final String msg) {
        Log.d(TAG, "setInitsuccess,msg=" + msg + ",mLoadPluginEnd=" + mLoadPluginEnd);
        if (!mInitSuccessed) {
            // Keeps the message of the first success of this cycle for replays by init() and
            // loadEnd.
            mInitResult = msg;
            final boolean loadEnded;
            synchronized (this) {
                mInitSuccessed = true;
                loadEnded = mLoadPluginEnd;
            }
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Reports only when loading had already ended when success was recorded.
                    // Otherwise loadEnd makes the report, so exactly one of the two paths calls
                    // onInitSuccess for a given cycle.
                    if (loadEnded) {
                        if (PluginWrapper.getLoadPluginExceptions().size() > 0) {
                            mInitlistener.onInitFail(PluginWrapper.getInitExceptionMsg());
                            // After a load exception both flags are cleared, so a later plugin
                            // success starts a new cycle.
                            mInitSuccessed = false;
                            mLoadPluginEnd = false;
                        } else {
                            mInitlistener.onInitSuccess(msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * 退出游戏。若当前登录插件支持exit，则交由插件处理，否则直接回调onGameExit()
     *
     * @param listener 退出回调接口 ，参见 <a href='ExitListener.html'>ExitListener</a>
     * @see ExitListener
     * @see ExitListener#onGameExit()
     */
    @Override
    public void exit(ExitListener listener) {
        // The debug record is sent before the init check.
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("exit", "退出-必接", null));
        }
        // Before init, exit returns without calling the listener.
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }

        this.mExitListener = listener;
        // When no login plugin has been chosen, it falls back to the only user plugin. If there is
        // none, several, or that one is a customer service or ad plugin, the game gets onGameExit
        // directly.
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            String pluginId = getOnlyUserPluginId();
            if (pluginId == null) {
                listener.onGameExit();
                return;
            } else {
                mCurrentLoginPluginId = pluginId;
            }
        }
        // A plugin with its own exit is called on the main thread and answers through user code
        // 12, which calls onSdkExit and then System.exit(0). Otherwise the game handles exit
        // itself through onGameExit.
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "exit")) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "exit");
                }
            });
        } else {
            mExitListener.onGameExit();
        }
    }

    /**
     * Shows a cancellable confirm dialog on mContext. Confirming calls mExitListener.onSdkExit,
     * moves the task to the back and ends the process. mExitListener must already have been set by
     * exit(), and mContext must be an Activity.
     */
    public void showExitView() {
        int AlertDialogStyle;
        // The DeviceDefault light alert theme is used from API 22 (LOLLIPOP_MR1) on, and older
        // versions get Theme_Dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AlertDialogStyle = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        } else {
            AlertDialogStyle = android.R.style.Theme_Dialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialogStyle);
        builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_TITLE"));
        builder.setMessage(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_MESSAGE")).setCancelable(true)
                .setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mExitListener.onSdkExit();
                                ((Activity) mContext).moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);

                            }
                        })
                .setNegativeButton(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_CANCEL"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * 设置玩家的角色信息
     *
     * @param gameUserInfo 角色信息
     */
    @Override
    public void setGameUserInfo(GameUserInfo gameUserInfo) {

        // Ignored before init. The game user id, user name, zone id and zone name must all be
        // non-empty, otherwise the info is only logged.
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }

        if (TextUtils.isEmpty(gameUserInfo.getGameUserId())
                || TextUtils.isEmpty(gameUserInfo.getGameUserName())
                || TextUtils.isEmpty(gameUserInfo.getZoneID())
                || TextUtils.isEmpty(gameUserInfo.getZoneName())) {
            PTLog.tag("TIPS").e(gameUserInfo.toString());
            return;
        }

        PTLog.tag("PARAM-SETGAMEUSERINFO").json(
                new Gson().toJson(gameUserInfo));

        // Copies the public GameUserInfo onto the framework's GameUserInfo. isPayUser, backday and
        // inGuide are fixed at "0", platformUserID is the pid from the last login, and logType and
        // isNew both take the event type.
        com.peltetra.framework.GameUserInfo essentialData = new com.peltetra.framework.GameUserInfo();
        essentialData.platformUserID = mPid;
        essentialData.isPayUser = "0";
        essentialData.gameUserID = gameUserInfo.getGameUserId();
        essentialData.zoneID = gameUserInfo.getZoneID();
        essentialData.gameUserName = gameUserInfo.getGameUserName();
        essentialData.zoneName = gameUserInfo.getZoneName();
        essentialData.backday = "0";
        essentialData.inGuide = "0";
        essentialData.level = String.valueOf(gameUserInfo.getLevel());
        essentialData.logType = gameUserInfo.getEventType();
        essentialData.isNew = gameUserInfo.getEventType();
        JSONObject extDataJson = null;
        
        // 角色创建时间
        if (!TextUtils.isEmpty(gameUserInfo.getCreateTime())) {
        	extDataJson = new JSONObject();
			try {
				extDataJson.put("createTime", gameUserInfo.getCreateTime());
			} catch (JSONException e) { }
        }
        essentialData.extData = extDataJson == null ? "" : extDataJson.toString();
        // Goes to the current login plugin. If none has been chosen, the id passed is null.
        RSDKUser.setGameUserInfo(mCurrentLoginPluginId, essentialData);
    }
    /**
     * 邀请好友
     * @param message 邀请信息
     * @param inviteListener 邀请回调
     */
    @Override
    public void invite(String message, InviteListener inviteListener) {
        // The debug record is sent before the init check, so calls rejected there are logged too.
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("invite", "邀请", initParams));
        }
        PTLog.tag("PROCEDURE").d("invite() invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            inviteListener.onInviteFail("please call init first!");
            return;
        }
        this.mInvitelistener = inviteListener;
        JSONObject param = new JSONObject();
        try {
            param.put("message", message == null ? "" : message);
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", param.toString());
            // With exactly one social plugin, that plugin is remembered and the id-less
            // inviteFriend is used. With zero or several, the call names mCurrentSocialPluginId,
            // which keeps whatever an earlier single-plugin call set. The result comes back as
            // social code 24.
            if (mSocialPluginIdList.size() == 1) {
                mCurrentSocialPluginId = mSocialPluginIdList.get(0);
                RSDKSocial.getInstance().inviteFriend(params);
            } else {
                PTLog.tag("TIPS").d("loginPluginIdList size = " + mSocialPluginIdList.size() );
                for (int i = 0; i < mSocialPluginIdList.size(); i++) {
                    PTLog.tag("TIPS").d("loginPluginIdList " + i + ":" + mSocialPluginIdList.get(i) );
                }
                RSDKSocial.getInstance().inviteFriend(mCurrentSocialPluginId, params);
            }
        } catch (Exception e) {
            inviteListener.onInviteFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 绑定账号
     *
     * @param listener 绑定回调
     */
    @Override
    public void bindAccount(BindAccountListener listener) {
        // The result comes back through user codes 22 (success), 32 (failure) and 34 (cancel),
        // delivered to the listener stored below.
        PTLog.tag("PROCEDURE").d("bindAccount() invoked" );
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("bindAccount", "绑定账号", null));
        }
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onBindFail("please call init first!");
            return;
        }
        this.mBindAccountListener = listener;

        // This needs a login plugin that has already been chosen. Unlike exit and accountSwitch,
        // it does not fall back to the only user plugin.
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            listener.onBindFail("you have not login yet");
        } else if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "bindAccount")) {
            // The plugin is called on the main thread, with an empty JSON object as its parameter.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    final RSDKParam param = new RSDKParam(json.toString());
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "bindAccount", param);
                }
            });
        } else {
            listener.onBindFail("plugin unsupport bindaccount");
        }
    }

    /**
     * 获取自己的信息
     *
     * @param listener 回调
     */
    @Override
    public void getMyInfo(GetMyInfoListener listener) {
        // The result comes back as social code 29 through mGetMyInfolistener. Plugin selection
        // works as in invite.
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("getMyInfo", "获取我的信息", null));
        }
        PTLog.tag("PROCEDURE").d("getMyInfo invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onGetMyInfoFail("please call init first!");
            return;
        }
        this.mGetMyInfolistener = listener;
        JSONObject param = new JSONObject();
        try {
            // The fields string and defaultIcon are fixed request values passed to the social
            // plugin as one JSON string.
            param.put("fields", "id,picture.height(160).width(160),name,email");
            param.put("defaultIcon", "icon");
            final RSDKParam paramString = new RSDKParam(param.toString());
            if (mSocialPluginIdList.size() == 1) {
                mCurrentSocialPluginId = mSocialPluginIdList.get(0);
                RSDKSocial.getInstance().callFunction("getMyInfo", paramString);
            } else {
                PTLog.tag("TIPS").d("loginPluginIdList size = " + mSocialPluginIdList.size() );
                for (int i = 0; i < mSocialPluginIdList.size(); i++) {
                    PTLog.tag("TIPS").d("loginPluginIdList " + i + ":" + mSocialPluginIdList.get(i) );
                }
                RSDKSocial.getInstance().callFunction(mCurrentSocialPluginId, "getMyInfo", paramString);
            }
        } catch (Exception e) {
            listener.onGetMyInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取好友信息
     *
     * @param listener 回调
     */
    @Override
    public void getFriendsInfo(GetFriendsInfoListener listener) {
        // The result comes back as social code 26 through mGetFriendsInfolistener.
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("getFriendsInfo", "获取好友信息", null));
        }
        PTLog.tag("PROCEDURE").d("getFriendsInfo invoked" );
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onGetFriendsInfoFail("please call init first!");
            return;
        }
        this.mGetFriendsInfolistener = listener;
        JSONObject param = new JSONObject();
        try {
            // Fixed request values again. With exactly one social plugin, the id-less callFunction
            // is used.
            param.put("fields", "picture.height(160).width(160),name,installed");
            param.put("defaultIcon", "icon");
            final RSDKParam paramString = new RSDKParam(param.toString());
            if (mSocialPluginIdList.size() == 1) {
                RSDKSocial.getInstance().callFunction("getFriendsInfo", paramString);
            } else {
                PTLog.tag("TIPS").d("loginPluginIdList size = " + mSocialPluginIdList.size() );
                for (int i = 0; i < mSocialPluginIdList.size(); i++) {
                    PTLog.tag("TIPS").d("loginPluginIdList " + i + ":" + mSocialPluginIdList.get(i) );
                }
                RSDKSocial.getInstance().callFunction(mCurrentSocialPluginId, "getFriendsInfo", paramString);
            }
        } catch (Exception e) {
            listener.onGetFriendsInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 获取当前语言和货币信息
     *
     * @param activity 当前activity
     * @return 当前语言和货币信息
     */
    @Override
    public String getCurrencyInfo(Activity activity) {
        // Returns the string from the login plugin's customAction function. It returns "" before
        // init, with no login plugin, or when that function is unsupported.
        PTLog.tag("PROCEDURE").d("getCurrencyInfo() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("getCurrencyInfo", "获取币种", null));
        }
        if (!this.initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return "";
        } else {

            if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
                PTLog.tag("TIPS").e("plugin unsupport");
                return "";
            }

            if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "customAction")) {
                return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "customAction");
            } else {
                return "";
            }
        }
    }


    /**
     * 切换帐号
     */
    @Override
    public void accountSwitch() {

        // Requires an earlier login() call, because failures are reported through mLoginListener.
        // Without that call it only logs.
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("accountSwitch", "注销账号-必接", null));
        }
        PTLog.tag("PROCEDURE").d("accountSwitch() invoked" );
        if (mLoginListener == null) {
            PTLog.tag("TIPS").e("you have not call login yet");
            return;
        }

        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!" );
            mLoginListener.onAccountSwitchFail("please call init first!");
            return;
        }

        // Falls back to the only user plugin, as exit does, and fails with "you have not login
        // yet!" when there is none.
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            String pluginId = getOnlyUserPluginId();
            if (pluginId == null) {
                mLoginListener.onAccountSwitchFail("you have not login yet!");
                PTLog.tag("TIPS").e("plugin unsupport" );
                return;
            }else{
                mCurrentLoginPluginId = pluginId;
            }
        }
        // Prefers the plugin's accountSwitch function, then logout. Both answer later through user
        // codes 7/8 or 15/16. A plugin with neither is treated as switched at once.
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "accountSwitch")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "accountSwitch");
        } else if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "logout")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "logout");
        } else {
            mLoginListener.onAccountSwitchSuccess("Account Switch Success");
        }

    }

    /**
     * 显示浮动切换按钮
     *
     * @param location 显示位置
     */
    @Override
    public void showToolBar(int location) {
        // There is no init check here. The current login plugin is asked directly, and nothing
        // happens if it does not support the function.
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("showToolBar", "显示浮窗", null));
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "showToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,
                    "showToolBar", new RSDKParam(location));
        }
    }

    /**
     * Works like showToolBar: no init check, and silent when the function is unsupported.
     */
    @Override
    public void hideToolBar() {
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("hideToolBar", "隐藏浮窗", null));
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "hideToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,
                    "hideToolBar");
        }
    }

    /**
     * 实名认证查询
     */
    @Override
    public void antiAddictionQuery() {
        // Results arrive through user codes 35 (not verified), 36 (adult) and 37 (minor), on
        // mLoginListener.
        PTLog.tag("PROCEDURE").d("antiAddictionQuery() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("antiAddictionQuery", "实名状态查询", null));
        }
        if (mLoginListener == null) {
            PTLog.tag("TIPS").e("you have not login yet");
            return;
        }

        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!" );
            return;
        }
        // With no login plugin chosen, it returns without any callback.
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            return;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "antiAddictionQuery")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "antiAddictionQuery");
        }
    }

    /**
     * 是否有广告
     * @param carryParams  附加参数，未使用
     * @param listener     回调：有广告插件时为true，否则为false
     */
    @Override
    public void checkHasAd(String carryParams, final checkAdListener listener) {
        // Only reports whether an ad plugin id was picked during loading; the plugin itself is not
        // called. Before init the listener is not called at all.
        PTLog.tag("PROCEDURE").d("checkHasAd() invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if(listener==null){
            PTLog.tag("TIPS").e("check ad listener can't be null" );
            return;
        }

        if (TextUtils.isEmpty(mCurrentAdPluginId)) {
            PTLog.tag("TIPS").e("no mAdPluginId,no ad function" );
            listener.onCheckEnd(false);
        } else {
            listener.onCheckEnd(true);
        }
    }
    /**
     * 展示广告
     * @param carryParams  附加参数
     * @param listener     回调 | code: 0 成功，2 json 错误，3 未初始化，4 无广告插件，5 不支持，其余为插件返回
     */
    @Override
    public void showAd(String carryParams, final AdListener listener) {
        // The plugin replies with JSON of the form {"code": ..., "data": ...}. For example,
        // {"code":"0","data":"ok"} gives onSuccess("ok"), and {"code":"7","data":"x"} gives
        // onFail("7","x").
        PTLog.tag("PROCEDURE").d("showAd() invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onFail("3", "please call init first!");
            return;
        }

        if (TextUtils.isEmpty(mCurrentAdPluginId)) {
            PTLog.tag("TIPS").e("no mAdPluginId");
            listener.onFail("4", "no mAdPluginId");
            return;
        }

        if(listener==null){
            PTLog.tag("TIPS").e("ad listener can't be null" );
            return;
        }

        // carryParams is wrapped as a single string RSDKParam and passed after the callback.
        if(RSDKAds.getInstance().isFunctionSupported(mCurrentAdPluginId,"showAd")){
            RSDKParam myParam = new RSDKParam(carryParams);
            RSDKAds.getInstance().callStringFunction(mCurrentAdPluginId, "showAd", new RSDKCustomFunctionListener() {
                @Override
                public void onCallBack(String  data) {
                    try {
                        // optString gives "" for a missing key. A reply without "code" therefore
                        // counts as failure with code "", and text that is not JSON gives code
                        // "2".
                        JSONObject dataJson = new JSONObject(data);
                        String code = dataJson.optString("code");
                        String msg = dataJson.optString("data");
                        if ("0".equals(code)) {
                            listener.onSuccess(msg);
                        } else {
                            listener.onFail(code,msg);
                        }
                    } catch (JSONException e) {
                        listener.onFail("2","json error");
                    }
                }
            }, myParam);
        } else {
            PTLog.tag("TIPS").e("showAd unSupport");
            listener.onFail("5","showAd unSupport");
        }
    }
    /**
     * 广告是否达到展示上限
     * @param carryParams  附加参数
     * @param listener     回调 | code: 0 成功，2 json 错误，3 未初始化，4 无广告插件，5 不支持，其余为插件返回
     */
    @Override
    public void isAdCapped(String carryParams, final AdListener listener) {
        // Same flow and reply parsing as showAd, but it calls the plugin's isAdCapped function
        // with carryParams.
        PTLog.tag("PROCEDURE").d("isAdCapped() invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onFail("3", "please call init first!");
            return;
        }

        if (TextUtils.isEmpty(mCurrentAdPluginId)) {
            PTLog.tag("TIPS").e("no mAdPluginId");
            listener.onFail("4", "no mAdPluginId");
            return;
        }

        if(listener==null){
            PTLog.tag("TIPS").e("ad listener can't be null" );
            return;
        }

        if(RSDKAds.getInstance().isFunctionSupported(mCurrentAdPluginId,"isAdCapped")){
            RSDKParam myParam = new RSDKParam(carryParams);
            RSDKAds.getInstance().callStringFunction(mCurrentAdPluginId, "isAdCapped", new RSDKCustomFunctionListener() {
                @Override
                public void onCallBack(String data) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String code = dataJson.optString("code");
                        String msg = dataJson.optString("data");
                        if ("0".equals(code)) {
                            listener.onSuccess(msg);
                        } else {
                            listener.onFail(code,msg);
                        }
                    } catch (JSONException e) {
                        listener.onFail("2","json error");
                    }
                }
            }, myParam);
        } else {
            PTLog.tag("TIPS").e("isAdCapped unSupport");
            listener.onFail("5","isAdCapped unSupport");
        }
    }

    /**
     * 展示插屏
     * @param listener 回调 | code: 0 成功，2 json 错误，3 未初始化，4 无广告插件，5 不支持，其余为插件返回
     */
    @Override
    public void showInterstitialAd( final AdListener listener) {
        // Same flow and reply parsing as showAd, but no parameter is sent to showInterstitialAd.
        PTLog.tag("PROCEDURE").d("showInterstitialAd() invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onFail("3", "please call init first!");
            return;
        }

        if (TextUtils.isEmpty(mCurrentAdPluginId)) {
            PTLog.tag("TIPS").e("no mAdPluginId");
            listener.onFail("4", "no mAdPluginId");
            return;
        }

        if(listener==null){
            PTLog.tag("TIPS").e("ad listener can't be null" );
            return;
        }

        if(RSDKAds.getInstance().isFunctionSupported(mCurrentAdPluginId,"showInterstitialAd")){
            RSDKAds.getInstance().callStringFunction(mCurrentAdPluginId, "showInterstitialAd", new RSDKCustomFunctionListener() {
                @Override
                public void onCallBack(String data) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String code = dataJson.optString("code");
                        String msg = dataJson.optString("data");
                        if ("0".equals(code)) {
                            listener.onSuccess(msg);
                        } else {
                            listener.onFail(code,msg);
                        }
                    } catch (JSONException e) {
                        listener.onFail("2","json error");
                    }
                }
            });
        } else {
            PTLog.tag("TIPS").e("showInterstitialAd unSupport");
            listener.onFail("5","showInterstitialAd unSupport");
        }
    }

    /**
     * 插屏是否达到展示上限
     * @param listener 回调 | code: 0 成功，2 json 错误，3 未初始化，4 无广告插件，5 不支持，其余为插件返回
     */
    @Override
    public void isInterstitialAdCapped(final AdListener listener) {
        // Same flow and reply parsing as showAd, asking isInterstitialAdCapped with no parameter.
        PTLog.tag("PROCEDURE").d("isInterstitialAdCapped() invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onFail("3", "please call init first!");
            return;
        }

        if (TextUtils.isEmpty(mCurrentAdPluginId)) {
            PTLog.tag("TIPS").e("no mAdPluginId");
            listener.onFail("4", "no mAdPluginId");
            return;
        }

        if(listener==null){
            PTLog.tag("TIPS").e("ad listener can't be null" );
            return;
        }

        if(RSDKAds.getInstance().isFunctionSupported(mCurrentAdPluginId,"isInterstitialAdCapped")){
            RSDKAds.getInstance().callStringFunction(mCurrentAdPluginId, "isInterstitialAdCapped", new RSDKCustomFunctionListener() {
                @Override
                public void onCallBack(String data) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String code = dataJson.optString("code");
                        String msg = dataJson.optString("data");
                        if ("0".equals(code)) {
                            listener.onSuccess(msg);
                        } else {
                            listener.onFail(code,msg);
                        }
                    } catch (JSONException e) {
                        listener.onFail("2","json error");
                    }
                }
            });
        } else {
            PTLog.tag("TIPS").e("isInterstitialAdCapped unSupport");
            listener.onFail("5","isInterstitialAdCapped unSupport");
        }
    }

    /**
     * 展示Banner
     * @param listener 回调 | code: 0 成功，2 json 错误，3 未初始化，4 无广告插件，5 不支持，其余为插件返回
     */
    @Override
    public void showBannerAd( final AdListener listener) {
        // Same flow and reply parsing as showAd, calling showBannerAd with no parameter.
        PTLog.tag("PROCEDURE").d("showBannerAd() invoked");
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onFail("3", "please call init first!");
            return;
        }

        if (TextUtils.isEmpty(mCurrentAdPluginId)) {
            PTLog.tag("TIPS").e("no mAdPluginId");
            listener.onFail("4", "no mAdPluginId");
            return;
        }

        if(listener==null){
            PTLog.tag("TIPS").e("ad listener can't be null" );
            return;
        }

        if(RSDKAds.getInstance().isFunctionSupported(mCurrentAdPluginId,"showBannerAd")){
            RSDKAds.getInstance().callStringFunction(mCurrentAdPluginId, "showBannerAd", new RSDKCustomFunctionListener() {
                @Override
                public void onCallBack(String data) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String code = dataJson.optString("code");
                        String msg = dataJson.optString("data");
                        if ("0".equals(code)) {
                            listener.onSuccess(msg);
                        } else {
                            listener.onFail(code,msg);
                        }
                    } catch (JSONException e) {
                        listener.onFail("2","json error");
                    }
                }
            });
        } else {
            PTLog.tag("TIPS").e("showBannerAd unSupport");
            listener.onFail("5","showBannerAd unSupport");
        }
    }

    /**
     * 关闭Banner广告
     */
    public void closeBannerAd() {
        // Sends closeBannerAd to the current ad plugin, with no init check and no result callback.
        RSDKAds.getInstance().callStringFunction(mCurrentAdPluginId, "closeBannerAd");
    }

    /**
     * Sends {"functionName":"taTrack","eventName":track} as the parameter of the analytics
     * function taAction. It does this only when ThinkingDataPluginID is among the loaded analytics
     * plugins, and otherwise only logs.
     */
    private void taTrackEvent(String track){
        PTLog.tag("PROCEDURE").d("taTrackEvent() invoked! " + track );
        if(mAnalyticsPluginIdList.contains(ThinkingDataPluginID)){
            JSONObject params = new JSONObject();
            try {
                params.put("functionName","taTrack");
                params.put("eventName",track);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.callFunction("analytics","taAction", params.toString());
        } else {
            PTLog.tag("PROCEDURE").d("No thinkingdata pluginID! " + track );
        }
    }

    /**
     * True only when both a plugin init success and the end of plugin loading have been recorded.
     * Either flag alone keeps the gate closed.
     */
    private boolean initSuccess() {
        return mInitSuccessed && mLoadPluginEnd;
    }

    /**
     * 获取渠道ID
     *
     * @return  渠道ID
     */
    @Override
    public String getSubAppId() {
        // Read straight from RSDK with no init check. Only the debug log is added.
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("getSubAppId", "获取渠道ID", null));
        }
        return RSDK.getSubAppId();
    }

    /**
     * 获取分包的母包渠道 ID
     *
     * @return  母包渠道 ID
     */
    @Override
    public String getChannelAppId() {
        // Read straight from RSDK with no init check, like getSubAppId.
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("getChannelAppId", "获取分包的母包ID", null));
        }
        return RSDK.getChannelAppId();
    }

    /**
     * 显示FAQ
     *
     * @param info <a href='CustomerServiceInfo.html'>CustomerServiceInfo</a>
     */
    public void showFAQs(CustomerServiceInfo info) {
        // Requires init, a non-empty role id, role name and zone id, and a customer service id
        // chosen during loading. With zero or several customer service plugins, that id stays
        // unset and nothing is shown.
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        Log.i("CS-PARAMS", info.toString());
        if (TextUtils.isEmpty(info.getGameUserId())
                || TextUtils.isEmpty(info.getGameUserName())
                || TextUtils.isEmpty(info.getZoneId())) {
            RSDKChecker.showErrorMessage("显示FAQ失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串");
            return;
        }
        if (mCustomerServicePluginIdList.isEmpty()) {
            PTLog.tag("TIPS").e("mCustomerServicePluginIdList is empty");
            return;
        }
        if(TextUtils.isEmpty(mCurrentCustomerServicePluginId)){
            PTLog.tag("TIPS").e("mCurrentCustomerServicePluginId is empty");
            return;
        }
        // Role, zone and payment fields go to the plugin as one JSON string. Any exception is only
        // printed.
        JSONObject param = new JSONObject();
        try {
            param.put("roleId", info.getGameUserId());
            param.put("roleName", info.getGameUserName());
            param.put("level", info.getLevel());
            param.put("zoneId", info.getZoneId());
            param.put("registerTime", info.getRegisterTime());
            param.put("totalPaid",info.getTotalPaid());
            param.put("thirtyDaysPA",info.getThirtyDaysPA());
            RSDKCustomerService.getInstance()
                    .showFAQs(mCurrentCustomerServicePluginId, param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示客服
     *
     * @param info <a href='CustomerServiceInfo.html'>CustomerServiceInfo</a>
     */
    public void showChatService(CustomerServiceInfo info) {
        // Same checks and parameters as showFAQs, but it opens the plugin's chat service.
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        Log.i("Chat-PARAMS", info.toString());
        if (TextUtils.isEmpty(info.getGameUserId())
                || TextUtils.isEmpty(info.getGameUserName())
                || TextUtils.isEmpty(info.getZoneId())) {
            RSDKChecker.showErrorMessage("显示客服失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串");
            return;
        }
        if (mCustomerServicePluginIdList.isEmpty()) {
            PTLog.tag("TIPS").e("mCustomerServicePluginIdList is empty");
            return;
        }
        if(TextUtils.isEmpty(mCurrentCustomerServicePluginId)){
            PTLog.tag("TIPS").e("mCurrentCustomerServicePluginId is empty");
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("roleId", info.getGameUserId());
            param.put("roleName", info.getGameUserName());
            param.put("level", info.getLevel());
            param.put("zoneId", info.getZoneId());
            param.put("registerTime", info.getRegisterTime());
            param.put("totalPaid",info.getTotalPaid());
            param.put("thirtyDaysPA",info.getThirtyDaysPA());
            RSDKCustomerService.getInstance()
                    .showChatService(mCurrentCustomerServicePluginId, param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once loading ends, before the init outcome is reported. It reads each plugin kind's id
     * list and picks default login, customer service and ad ids.
     */
    private void initPluginIdList() {
        // 插件类型：0 用户，3 社交，4 统计，6 客服，7 广告
        mAnalyticsPluginIdList = PluginWrapper.getPluginIdList(4);

        // Analytics events are sent in list order. CyroZaPluginID is moved first and
        // ThinkingDataPluginID last, so those two get every event first and last respectively.
        mAnalyticsPluginIdList = movePluginId2TopOfPluginList(mAnalyticsPluginIdList,CyroZaPluginID);
        mAnalyticsPluginIdList = movePluginID2BottomOfPluginList(mAnalyticsPluginIdList,ThinkingDataPluginID);

        mSocialPluginIdList = PluginWrapper.getPluginIdList(3);
        mCustomerServicePluginIdList = PluginWrapper.getPluginIdList(6);
        mAdsPluginIdList = PluginWrapper.getPluginIdList(7);

        // User plugins that declare isAdPlugin become the ad plugin, and the last one wins if
        // there are several. The others are login candidates, and exactly one candidate becomes
        // the login plugin.
        ArrayList<String> temp = new ArrayList<String>();
        ArrayList<String> loginPluginIdList = PluginWrapper.getPluginIdList(0);
        for (String s : loginPluginIdList) {
            if(RSDKUser.getInstance().isFunctionSupported(s, "isAdPlugin")){
                mCurrentAdPluginId = s;
            } else {
                temp.add(s);
            }
        }
        if (temp.size() == 1) {
            mCurrentLoginPluginId = temp.get(0);
        }

        // A customer service plugin is chosen only when exactly one is loaded. Otherwise the ids
        // are logged and the current id is left as it was.
        if (mCustomerServicePluginIdList.size() == 1) {
            mCurrentCustomerServicePluginId = mCustomerServicePluginIdList.get(0);
        } else {
            PTLog.tag("TIPS").d("CustomerServicePluginIdList size = " + mCustomerServicePluginIdList.size() );
            for (int i = 0; i < mCustomerServicePluginIdList.size(); i++) {
                PTLog.tag("TIPS").d("CustomerServicePluginIdList " + i + ":" + mCustomerServicePluginIdList.get(i) );
            }
        }

        // A single type-7 ads plugin overrides an ad id taken from the user plugins above.
        if(mAdsPluginIdList.size() == 1)
        {
            Log.w("RSDKPlatform","initPluginIdList: Ads init");
            mCurrentAdPluginId = mAdsPluginIdList.get(0);
        } else {
            PTLog.tag("TIPS").d("CustomerServicePluginIdList size = " + mAdsPluginIdList.size() );
            for (int i = 0; i < mAdsPluginIdList.size(); i++) {
                PTLog.tag("TIPS").d("CustomerServicePluginIdList " + i + ":" + mAdsPluginIdList.get(i) );
            }
        }
    }

    /**
     * Moves targetId to index 0 in place and returns the same list, logging the order before and
     * after. A missing id leaves the list unchanged. For example, [a, X, b] becomes [X, a, b].
     * remove() takes only the first occurrence, so a duplicate further down stays where it is.
     */
    private ArrayList<String> movePluginId2TopOfPluginList(ArrayList<String> list, String targetId) {
        PTLog.tag("movePluginId2TopOfPluginList").d("");
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            PTLog.tag("origin PluginList").d(iterator.next().toString());
        }
        if (!list.contains(targetId)) {
            return list;
        }
        if (list.remove(targetId)) {
            list.add(0, targetId);
        }
        iterator = list.iterator();
        while (iterator.hasNext()) {
            PTLog.tag("movePluginId2TopOfPluginList").d(iterator.next().toString());
        }
        return list;
    }

    /**
     * Moves targetId to the end in place, with the same logging. For example, [a, X, b] becomes
     * [a, b, X]. As with the top move, only the first occurrence moves.
     */
    private ArrayList<String> movePluginID2BottomOfPluginList(ArrayList<String> list, String targetId) {
        PTLog.tag("movePluginID2BottomOfPluginList").d("");
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            PTLog.tag("origin PluginList").d(iterator.next().toString());
        }
        if (!list.contains(targetId)) {
            return list;
        }
        if (list.remove(targetId)) {
            list.add(list.size(), targetId);
        }
        iterator = list.iterator();
        while (iterator.hasNext()) {
            PTLog.tag("movePluginID2BottomOfPluginList").d(iterator.next().toString());
        }
        return list;
    }

    /**
     * Builds the shared map for login, registration and level events. An empty level or vip level
     * defaults to "0", and the other optional text fields to "". Game user id, name, timestamp and
     * server id and name are copied as they are, null included.
     */
    private HashMap<String,String> formatUserAnalticsDataToMap(AnalyticsInfo analyticsInfo){
        HashMap<String,String> analyticsDataMap = new HashMap<String,String>();

        analyticsDataMap.put("game_user_id",analyticsInfo.getGameUserID());
        analyticsDataMap.put("game_user_name",analyticsInfo.getGameUserName());
        // Sends the prefixed pid from the last login, or "" before any login.
        analyticsDataMap.put("platform_user_id",mPrefixPid);
        analyticsDataMap.put("timestamp",analyticsInfo.getRegistTimestamp());
        analyticsDataMap.put("level",TextUtils.isEmpty(analyticsInfo.getRoleLevel()) ? "0":analyticsInfo.getRoleLevel());
        analyticsDataMap.put("vip_level",TextUtils.isEmpty(analyticsInfo.getRoleVipLevel()) ? "0":analyticsInfo.getRoleVipLevel());
        analyticsDataMap.put("server_id",analyticsInfo.getZoneID());
        analyticsDataMap.put("server_name",analyticsInfo.getZoneName());
        analyticsDataMap.put("sub_app_id",analyticsInfo.getSubAppId() == null ? "" : analyticsInfo.getSubAppId());
        analyticsDataMap.put("other",TextUtils.isEmpty(analyticsInfo.getOther()) ? "" :  analyticsInfo.getOther());
        analyticsDataMap.put("abChannelId",TextUtils.isEmpty(analyticsInfo.getAbChannelId()) ? "" :  analyticsInfo.getAbChannelId());
        analyticsDataMap.put("fighting",!TextUtils.isEmpty(analyticsInfo.getFighting()) ? analyticsInfo.getFighting() : "");
        return analyticsDataMap;
    }

    /**
     * Sends activated_app with an empty map to each analytics plugin in list order, once each time
     * loading ends.
     */
    private void bootAnalytics() {
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "activated_app", new HashMap<String, String>());
        }
    }


    /**
     * 登录统计
     *
     * @param info <a href='AnalyticsInfo.html'>AnalyticsInfo</a>
     */
    @Override
    public void loginAnalytics(AnalyticsInfo info) {
        // Analytics calls have no init gate. They iterate mAnalyticsPluginIdList, which
        // initPluginIdList fills when loading ends.
        PTLog.tag("PROCEDURE").d("loginAnalytics() invoked--->" +info.toString());
        Log.e(TAG,(new Gson().toJson(info)+"登录统计传过来的渠道id "+info.getAbChannelId()));
        PTLog.tag("PARAM-LOGINANALYTICS").d(new Gson().toJson(info));
        if (isDebugModel) {
            // RSDKChecker validation runs only in debug mode. Otherwise the data is sent without
            // checks.
            if (!RSDKChecker.checkUserAnalyticsData(info, "登录")) {
                return;
            }
        }

        HashMap<String,String> map = formatUserAnalticsDataToMap(info);

        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("analyticsInfo", new Gson().toJson(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("loginAnalytics", "登录统计-必接", initParams));
        }

        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId,"completed_login", map);
        }
    }

    /**
     * 注册统计
     *
     * @param info <a href='AnalyticsInfo.html'>AnalyticsInfo</a>
     */
    @Override
    public void registAnalytics(AnalyticsInfo info) {
        // Same checks and map as loginAnalytics, logged as completed_registration.
        PTLog.tag("PROCEDURE").d("registAnalytics() invoked" );
        PTLog.tag("PARAM-REGISTANALYTICS").json(
                new Gson().toJson(info));
        if (isDebugModel) {
            if (!RSDKChecker.checkUserAnalyticsData(info, "注册")) {
                return;
            }
        }

        HashMap<String,String> map = formatUserAnalticsDataToMap(info);

        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("analyticsInfo", new Gson().toJson(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("registAnalytics", "注册统计-必接", initParams));
        }
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_registration", map);
        }
    }

    /**
     * 角色升级统计
     *
     * @param info <a href='AnalyticsInfo.html'>AnalyticsInfo</a>
     */
    @Override
    public void updateAnalytics(AnalyticsInfo info) {
        // Same checks and map as loginAnalytics, logged as user_update.
        PTLog.tag("PROCEDURE").d("updateAnalytics() invoked");
        PTLog.tag("PARAM-UPDATEANALYTICS").json(
                new Gson().toJson(info));
        if (isDebugModel) {
            if (!RSDKChecker.checkUserAnalyticsData(info, "升级")) {
                return;
            }
        }

        HashMap<String,String> map = formatUserAnalticsDataToMap(info);

        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("analyticsInfo", new Gson().toJson(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("updateAnalytics", "升级统计", initParams));
        }
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "user_update", map);
        }
    }

    /**
     * 在线时长统计
     *
     * @param info <a href='AnalyticsInfo.html'>AnalyticsInfo</a>
     */
    @Override
    public void onlineAnalytics(AnalyticsInfo info) {
        // Validated in every mode: gameUserID and zoneID must be non-empty, and zoneID must be
        // digits only. The pattern ^[0-9]*$ also matches "", but the emptiness check runs first.
        // For example, "1001" passes and "s1" fails.
        PTLog.tag("PROCEDURE").d("onlineAnalytics() invoked" );
        PTLog.tag("PARAM-ONLINEANALYTICS").json(
                new Gson().toJson(info));
        if (TextUtils.isEmpty(info.getGameUserID())) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }

        if (TextUtils.isEmpty(info.getZoneID())) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }

        if (!info.getZoneID().matches("^[0-9]*$")) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }

        // The heartbeat map carries only user id, server id, sub app id and other.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_user_id", info.getGameUserID());
        map.put("server_id", info.getZoneID());
        map.put("sub_app_id", info.getSubAppId() == null ? "" : info.getSubAppId());
        map.put("other", TextUtils.isEmpty(info.getOther()) ? "" :  info.getOther());
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("analyticsInfo", new Gson().toJson(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("onlineAnalytics", "在线统计", initParams));
        }

        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "heartbeat", map);
        }
    }

    /**
     * 新手引导完成统计，在玩家完成新手引导后调用
     *
     * @param info <a href='AnalyticsInfo.html'>AnalyticsInfo</a>
     */
    @Override
    public void tutorialAnalytics(AnalyticsInfo info) {
        // The debug record is sent before validation, so invalid calls are logged as well. The
        // checks then match onlineAnalytics.
        PTLog.tag("PROCEDURE").d("tutorialAnalytics() invoked" );
        PTLog.tag("PARAM-TUTORIALANALYTICS").json(
                new Gson().toJson(info));
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("analyticsInfo", new Gson().toJson(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("tutorialAnalytics", "新手引导完成统计", initParams));
        }
        if (TextUtils.isEmpty(info.getGameUserID())) {
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }

        if (TextUtils.isEmpty(info.getZoneID())) {
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }

        if (!info.getZoneID().matches("^[0-9]*$")) {
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_user_id", info.getGameUserID());
        map.put("server_id", info.getZoneID());
        map.put("sub_app_id", info.getSubAppId() == null ? "" : info.getSubAppId());
        map.put("other", TextUtils.isEmpty(info.getOther()) ? "" :  info.getOther());
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_tutorial", map);
        }
    }

    /**
     * 新手引导步数统计，step和subStep须为纯数字
     *
     * @param info <a href='AnalyticsInfo.html'>AnalyticsInfo</a>
     */
    @Override
    public void tutorialStepAnalytics(AnalyticsInfo info) {
        // step must be digits only. subStep may be null or empty, but if given it must be digits.
        // For example, step "3" with subStep "" passes, and subStep "2a" fails.
        PTLog.tag("PROCEDURE").d("tutorialStepAnalytics() invoked" );
        PTLog.tag("PARAM-TUTORIALSTEPANALYTICS").json(
                new Gson().toJson(info));
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("analyticsInfo", new Gson().toJson(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("tutorialStepAnalytics", "新手引导步数统计", initParams));
        }

        if (TextUtils.isEmpty(info.getGameUserID())) {
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }

        if (TextUtils.isEmpty(info.getZoneID())) {
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }

        if (!info.getZoneID().matches("^[0-9]*$")) {
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }

        if (TextUtils.isEmpty(info.getStep())) {
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step不能为null或空字符串");
            return;
        }

        if (!info.getStep().matches("^[0-9]*$")) {
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成");
            return;
        }

        if (!TextUtils.isEmpty(info.getSubStep())) {
            if (!info.getSubStep().matches("^[0-9]*$")) {
                RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：subStep格式不正确，须由纯数字组成");
                return;
            }
        }


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_user_id", info.getGameUserID());
        map.put("server_id", info.getZoneID());
        map.put("step", info.getStep());
        // subStep is stored as given, so it may be null in the map.
        map.put("subStep", info.getSubStep());
        map.put("sub_app_id", info.getSubAppId() == null ? "" : info.getSubAppId());
        map.put("other", TextUtils.isEmpty(info.getOther()) ? "" :  info.getOther());

        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "tutorial_step", map);
        }
    }

    /**
     * 支付统计
     *
     * @param info <a href='AnalyticsInfo.html'>AnalyticsInfo</a>
     */
    @Override
    public void payAnalytics(AnalyticsInfo info) {
        // Only debug mode validates. The IAP success callback also calls this method, with values
        // built from the last ProductInfo.
        PTLog.tag("PROCEDURE").d("payAnalytics() invoked" );
        PTLog.tag("PARAM-PAYANALYTICS").json(
                new Gson().toJson(info));
        if (isDebugModel) {
            if (!RSDKChecker.checkPayAnalyticsData(info)) {
                return;
            }
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_user_id", info.getGameUserID());
        map.put("game_user_name", info.getGameUserName());
        map.put("platform_user_id", mPrefixPid);
        // The defaults are level "1" (where other events use "0"), vip_level "0", currency "CNY",
        // num_transactions "1" and content_type "gold".
        map.put("level", TextUtils.isEmpty(info.getRoleLevel()) ? "1":info.getRoleLevel());
        map.put("vip_level", TextUtils.isEmpty(info.getRoleVipLevel()) ? "0":info.getRoleVipLevel()); // 角色vip等级 (可选)
        map.put("server_id", info.getZoneID());
        map.put("server_name", info.getZoneName());
        map.put("game_orderid", info.getOrderID());
        map.put("currency", TextUtils.isEmpty(info.getCurrency()) ? "CNY":info.getCurrency());
        map.put("price", info.getPrice());
        map.put("num_items", info.getCoinNum());
        map.put("num_transactions", TextUtils.isEmpty(info.getProductCount()) ? "1": info.getProductCount());
        map.put("content_type", TextUtils.isEmpty(info.getProductType()) ? "gold": info.getProductType());
        map.put("sub_app_id", info.getSubAppId() == null ? "" : info.getSubAppId());
        map.put("other", TextUtils.isEmpty(info.getOther()) ? "" :  info.getOther());

        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("analyticsInfo", new Gson().toJson(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("payAnalytics", "支付统计-必接", initParams));
        }

        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId,"completed_pay", map);
        }
    }

    /**
     * 自定义事件统计
     *
     * @param info <a href='AnalyticsInfo.html'>AnalyticsInfo</a>
     */
    @Override
    public void customAnalytics(AnalyticsInfo info) {
        // No validation in any mode. custom_event_name is passed as given, and a null token
        // becomes "".
        PTLog.tag("PROCEDURE").d("customAnalytics() invoked" );
        PTLog.tag("PARAM-CUSTOMANALYTICS").json(
                new Gson().toJson(info));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("custom_event_name", info.getCustomEventName());
        map.put("sub_app_id", info.getSubAppId() == null ? "" : info.getSubAppId());
        map.put("other", TextUtils.isEmpty(info.getOther()) ? "" :  info.getOther());
        map.put("custom_event_token", info.getCustomEventToken() != null ? info.getCustomEventToken() : "");
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("analyticsInfo", new Gson().toJson(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("customAnalytics", "自定义事件统计", initParams));
        }
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "custom", map);
        }
    }

    /**
     * The result arrives through the push listener. Code 1 calls onPushInitSuccess, and other
     * codes are only logged.
     */
    @Override
    public void startPush(PushListener listener) {
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onPushInitFail("please call init first!");
            return;
        }
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("startPush", "开始推送", null));
        }
        this.mPushListener = listener;
        RSDKPush.getInstance().startPush();
    }

    /**
     * This and the alias and tag calls below act only after init and give no result callback.
     */
    @Override
    public void closePush() {
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("closePush", "关闭推送", null));
        }
        RSDKPush.getInstance().closePush();
    }

    @Override
    public void setAlias(String alias) {
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("setAlias", "设置别名", null));
        }
        RSDKPush.getInstance().setAlias(alias);
    }

    @Override
    public void delAlias(String alias) {
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("delAlias", "删除别名", null));
        }
        RSDKPush.getInstance().delAlias(alias);
    }

    @Override
    public void setTags(ArrayList<String> tags) {
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("setTags", "设置标签", null));
        }
        RSDKPush.getInstance().setTags(tags);
    }

    @Override
    public void delTags(ArrayList<String> tags) {
        if (!initSuccess()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("delTags", "删除标签", null));
        }
        RSDKPush.getInstance().delTags(tags);
    }

    /**
     * Lifecycle forwarders pass straight to PluginWrapper without the init gate, except onStart
     * and onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PTLog.tag("PROCEDURE").d("onActivityResult() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onActivityResult", "生命周期方法-onActivityResult-必接", null));
        }
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PTLog.tag("PROCEDURE").d("onRequestPermissionsResult() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onRequestPermissionsResult", "生命周期方法-onRequestPermissionsResult-必接", null));
        }
        PluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 给游戏Activity的onCreate调用
     *
     * @param savedInstanceState the activity's saved state
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PTLog.tag("PROCEDURE").d("onCreate() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onCreate", "生命周期方法-onCreate-必接", null));
        }
        PluginWrapper.onCreate(savedInstanceState);
    }


    /**
     * 给游戏Activity的attachBaseContext调用
     *
     * @param newBase 基础上下文
     */
    @Override
    public void attachBaseContext(Context newBase) {
        PTLog.tag("PROCEDURE").d("attachBaseContext() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("attachBaseContext", "生命周期方法-attachBaseContext-必接", null));
        }
        PluginWrapper.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        PTLog.tag("PROCEDURE").d("onBackPressed() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onBackPressed", "生命周期方法-onBackPressed-必接", null));
        }
        PluginWrapper.onBackPressed();
    }

    /***
     * {@link Activity#onConfigurationChanged(Configuration)}
     *
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        PTLog.tag("PROCEDURE").d("onConfigurationChanged() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onConfigurationChanged", "生命周期方法-onConfigurationChanged-必接", null));
        }
        PluginWrapper.onConfigurationChanged(configuration);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PTLog.tag("PROCEDURE").d("onSaveInstanceState() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onSaveInstanceState", "生命周期方法-onSaveInstanceState-必接", null));
        }
        PluginWrapper.onSaveInstanceState(outState);
    }

    /**
     * 给游戏Activity的onStart调用，初始化完成前调用会延迟到初始化成功后执行
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        // Before init, the call is recorded in RSDKStatus.isNeedCallStart and replayed by
        // delayCallLifecycle when init succeeds.
        PTLog.tag("PROCEDURE").d("onStart() invoked");
        Log.e("测试","---onStart---");
        if (!initSuccess()) {
            PTLog.tag("PROCEDURE").d("onStart() failed, please wait RSDK inited");
            RSDKStatus.isNeedCallStart = true;
            return;
        }
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onStart", "生命周期方法-onStart-必接", null));
        }
        PluginWrapper.onStart();
    }

    /**
     * 给游戏Activity的onPause调用
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        PTLog.tag("PROCEDURE").d("onPause() invoked" );
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onPause", "生命周期方法-onPause-必接", null));
        }
        PluginWrapper.onPause();
    }

    /**
     * 给游戏Activity的onResume调用，初始化完成前调用会延迟到初始化成功后执行
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        PTLog.tag("PROCEDURE").d("onResume() invoked" );
        // Before init, the call is deferred through RSDKStatus.isNeedCallResume in the same way as
        // onStart.
        if (!initSuccess()) {
            RSDKStatus.isNeedCallResume = true;
            return;
        }
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onResume", "生命周期方法-onResume-必接", null));
        }
        PluginWrapper.onResume();
    }

    @Override
    public void onStop() {
        PTLog.tag("PROCEDURE").d("onStop() invoked" );
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onStop", "生命周期方法-onStop-必接", null));
        }
        PluginWrapper.onStop();
    }

    /**
     * 给游戏Activity的onRestart调用
     */
    @Override
    public void onRestart() {
        PTLog.tag("PROCEDURE").d("onRestart() invoked" );
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onRestart", "生命周期方法-onRestart-必接", null));
        }
        PluginWrapper.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        PTLog.tag("PROCEDURE").d("onNewIntent() invoked" );
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onNewIntent", "生命周期方法-onNewIntent-必接", null));
        }
        PluginWrapper.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PTLog.tag("PROCEDURE").d("onWindowFocusChanged() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onWindowFocusChanged", "生命周期方法-onWindowFocusChanged-必接", null));
        }
        PluginWrapper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestory() {
        PTLog.tag("PROCEDURE").d("onDestory() invoked");
        if (isDebugModel) {
            DebugLogUtil.logToServer(new DebugLogRecord("onDestory", "生命周期方法-onDestory-必接", null));
        }
        // Clears only mInitSuccessed; mLoadPluginEnd stays set. The plugins are then destroyed and
        // RSDK is released.
        mInitSuccessed = false;
        PluginWrapper.onDestroy();
        RSDK.getInstance().release();
    }

    /**
     * 设置当前使用的登录插件id
     *
     * @param pluginId 登录插件id
     */
    public void setCurrentLoginPluginId(String pluginId) {
        // Sets the login plugin used by exit, bindAccount, setGameUserInfo, account switch and the
        // "user" custom calls.
        this.mCurrentLoginPluginId = pluginId;
    }

    public void setCurrentPayPluginId(String pluginId) {
        PTLog.tag("PROCEDURE").d("setCurrentPayPluginId() invoked:" + pluginId );
        this.mCurrentpayPluginId = pluginId;
    }

    /**
     * Null until a single-plugin pay or setCurrentPayPluginId sets it.
     */
    public String getCurrentPayPluginId(){
        PTLog.tag("PROCEDURE").d("getCurrentPayPluginId() invoked:" + mCurrentpayPluginId );
        return this.mCurrentpayPluginId;
    }

    public void setCurrentSharePluginId(String pluginId) {
        this.mCurrentSharePluginId = pluginId;
    }

    /**
     * Routes a named function to the current plugin of the given kind and hands the result to
     * listener. An unknown pluginType does nothing and never calls the listener.
     */
    public void callStringFunction(String pluginType, final String functionName,
                                   String jsonParam, RSDKCustomFunctionListener listener) {
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("functionType", pluginType);
                initParams.put("functionName", functionName);
                initParams.put("functionParam", jsonParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("callStringFunctionWithCallback", "自定义方法-异步回调", initParams));
        }
        // A null or empty jsonParam selects the overloads without a parameter.
        boolean hasParam = jsonParam != null && !jsonParam.isEmpty();
        RSDKParam myParam = null;
        if (hasParam) {
            try {
                // Text that parses as a JSON object becomes a map parameter. Anything else is
                // passed as the raw string.
                myParam = new RSDKParam(JsonUtil.jsonStringToMap(jsonParam));
            } catch (JSONException e) {
                myParam = new RSDKParam(jsonParam);
            }
        }
        if ("user".equals(pluginType)) {
            if (hasParam) {
                RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener, myParam);
            } else {
                RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener);
            }
        } else if ("iap".equals(pluginType)) {
            if (hasParam) {
                RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, listener, myParam);
            } else {
                RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName,listener);
            }
        } else if ("social".equals(pluginType)) {
            if (hasParam) {
                RSDKSocial.getInstance().callStringFunction(mCurrentSocialPluginId, functionName, listener, myParam);
            } else {
                RSDKSocial.getInstance().callStringFunction(mCurrentSocialPluginId, functionName,listener);
            }
        } else if ("share".equals(pluginType)) {
            // The first share plugin is looked up and made current on each call. With no share
            // plugin, get(0) throws IndexOutOfBoundsException.
            mCurrentSharePluginId = RSDKShare.getInstance().getPluginId().get(0);
            if (hasParam) {
                RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, listener, myParam);
            } else {
                RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName,listener);
            }
        } else if ("customerservice".equals(pluginType)) {
            if (hasParam) {
                RSDKCustomerService.getInstance().callStringFunction(mCurrentCustomerServicePluginId,
                        functionName, listener, myParam);
            } else {
                RSDKCustomerService.getInstance().callStringFunction(mCurrentCustomerServicePluginId,
                        functionName,listener);
            }
        } else if ("ads".equals(pluginType)) {
            // ads functions are invoked through RSDKUser with mCurrentAdPluginId. initPluginIdList
            // may take that id from a user plugin that declares isAdPlugin.
            if (hasParam) {
                RSDKUser.getInstance().callStringFunction(mCurrentAdPluginId, functionName, listener, myParam);
            } else {
                RSDKUser.getInstance().callStringFunction(mCurrentAdPluginId, functionName,listener);
            }
        } else if ("push".equals(pluginType)) {
            // push calls return at once. The string from RSDKPush is handed to the listener on the
            // calling thread.
            Log.e(TAG,"callStringFunction:--------- "+functionName);
            if (hasParam) {
                listener.onCallBack(RSDKPush.getInstance().callStringFunction(functionName, myParam));
            } else {
                listener.onCallBack(RSDKPush.getInstance().callStringFunction(functionName));
            }
        }
    }

    /**
     * 调用自定义方法 ,有返回值
     *
     * @param pluginType   插件类型，如 "user"、"iap"
     * @param functionName 方法名
     * @param jsonParam json串格式如：{"json1":"str1","json2":"str2"}
     * @return 方法返回值，未匹配插件类型时返回空串
     */
    public String callStringFunction(String pluginType, String functionName, String jsonParam) {
        // Same routing and parameter conversion as the callback variant, returning the plugin's
        // string. An unknown type returns "", and "push" is not handled here.
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("functionType", pluginType);
                initParams.put("functionName", functionName);
                initParams.put("functionParam", jsonParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("callStringFunction", "自定义方法-有返回值", initParams));
        }
        boolean hasParam = jsonParam != null && !jsonParam.isEmpty();
        RSDKParam myParam = null;
        if (hasParam) {
            try {
                PTLog.tag("TIPS").d("调用有返回值自定义方法，传入参数格式为 json 串");
                myParam = new RSDKParam(JsonUtil.jsonStringToMap(jsonParam));
            } catch (JSONException e) {
                PTLog.tag("TIPS").d("调用自返回值定义方法，传入参数格式非 json 串");
                myParam = new RSDKParam(jsonParam);
            }
        }
        // "analytics" addresses the first analytics plugin (Cyroza's, when loaded), here and in callFunction.
        if ("user".equals(pluginType)) {
            if (hasParam) {
                return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, myParam);
            } else {
                return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName);
            }
        } else if ("iap".equals(pluginType)) {
            if (hasParam) {
                return RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, myParam);
            } else {
                return RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName);
            }
        } else if ("social".equals(pluginType)) {
            if (hasParam) {
                return RSDKSocial.getInstance().callStringFunction(mCurrentSocialPluginId, functionName, myParam);
            } else {
                return RSDKSocial.getInstance().callStringFunction(mCurrentSocialPluginId, functionName);
            }
        } else if ("share".equals(pluginType)) {
            if (hasParam) {
                return RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, myParam);
            } else {
                return RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName);
            }
        } else if ("analytics".equals(pluginType)) {
            // With no analytics plugins, or before loading fills the list, the id passed is null.
            String analyticsPluginId = mAnalyticsPluginIdList == null || mAnalyticsPluginIdList.isEmpty() ? null : mAnalyticsPluginIdList.get(0);
            if (hasParam) {
                return RSDKAnalytics.getInstance().callStringFunction(analyticsPluginId, functionName, myParam);
            } else {
                return RSDKAnalytics.getInstance().callStringFunction(analyticsPluginId, functionName);
            }
        } else if ("ads".equals(pluginType)) {
            if (hasParam) {
                return RSDKUser.getInstance().callStringFunction(mCurrentAdPluginId, functionName, myParam);
            } else {
                return RSDKUser.getInstance().callStringFunction(mCurrentAdPluginId, functionName);
            }
        } else if ("customerservice".equals(pluginType)) {
            if (hasParam) {
                return RSDKCustomerService.getInstance().callStringFunction(mCurrentCustomerServicePluginId, functionName, myParam);
            } else {
                return RSDKCustomerService.getInstance().callStringFunction(mCurrentCustomerServicePluginId, functionName);
            }
        }
        return "";
    }


    /**
     * 调用自定义方法 ,无返回值
     *
     * @param pluginType   插件类型，如 "user"、"iap"
     * @param functionName 方法名
     * @param jsonParam    参数，json串或普通字符串
     */
    public void callFunction(String pluginType, String functionName, String jsonParam) {
        // A fire-and-forget variant with the same routing and parameter conversion as
        // callStringFunction. "push" is not handled here, and unknown types are ignored.
        if (isDebugModel) {
            JSONObject initParams = new JSONObject();
            try {
                initParams.put("functionType", pluginType);
                initParams.put("functionName", functionName);
                initParams.put("functionParam", jsonParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogUtil.logToServer(new DebugLogRecord("callFunction", "自定义方法-无返回值", initParams));
        }
        boolean hasParam = jsonParam != null && !jsonParam.isEmpty();
        RSDKParam myParam = null;
        if (hasParam) {
            try {
                // For example, {"a":"1"} becomes a map parameter through JsonUtil.jsonStringToMap,
                // while hello fails to parse and is passed as the raw string.
                myParam = new RSDKParam(JsonUtil.jsonStringToMap(jsonParam));
                PTLog.tag("TIPS").d("调用无返回值自定义方法，传入参数格式为 json 串");
            } catch (JSONException e) {
                PTLog.tag("TIPS").d("调用无返回值自定义方法，传入参数格式非 json 串");
                myParam = new RSDKParam(jsonParam);
            }
        }
        if ("user".equals(pluginType)) {
            if (hasParam) {
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, functionName, myParam);
            } else {
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, functionName);
            }
        } else if ("iap".equals(pluginType)) {
            if (hasParam) {
                RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, functionName, myParam);
            } else {
                RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, functionName);
            }
        } else if ("social".equals(pluginType)) {
            if (hasParam) {
                RSDKSocial.getInstance().callFunction(mCurrentSocialPluginId, functionName, myParam);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentSocialPluginId, functionName);
            }
        } else if ("share".equals(pluginType)) {
            if (hasParam) {
                RSDKShare.getInstance().callFunction(mCurrentSharePluginId, functionName, myParam);
            } else {
                RSDKShare.getInstance().callFunction(mCurrentSharePluginId, functionName);
            }
        } else if ("analytics".equals(pluginType)) {
            // Same first-entry rule as in callStringFunction. The id is null when no analytics
            // plugin is loaded.
            String analyticsPluginId = mAnalyticsPluginIdList == null || mAnalyticsPluginIdList.isEmpty() ? null : mAnalyticsPluginIdList.get(0);
            if (hasParam) {
                RSDKAnalytics.getInstance().callFunction(analyticsPluginId, functionName, myParam);
            } else {
                RSDKAnalytics.getInstance().callFunction(analyticsPluginId, functionName);
            }
        } else if ("ads".equals(pluginType)) {
            if (hasParam) {
                RSDKUser.getInstance().callFunction(mCurrentAdPluginId, functionName, myParam);
            } else {
                RSDKUser.getInstance().callFunction(mCurrentAdPluginId, functionName);
            }
        } else if ("customerservice".equals(pluginType)) {
            if (hasParam) {
                RSDKCustomerService.getInstance().callFunction(mCurrentCustomerServicePluginId, functionName, myParam);
            } else {
                RSDKCustomerService.getInstance().callFunction(mCurrentCustomerServicePluginId, functionName);
            }
        }
    }

    /**
     * Runs from the init-success wrapper. initSuccess() is true by then, so onStart and onResume
     * reach the plugins this time, start before resume. Each flag is cleared after its replay.
     */
    private void delayCallLifecycle() {
        Log.d(TAG, "delay Call Lifecycle");
        if (RSDKStatus.isNeedCallStart) {
            RSDKPlatform.this.onStart();
            RSDKStatus.isNeedCallStart = false;
        }
        if (RSDKStatus.isNeedCallResume) {
            RSDKPlatform.this.onResume();
            RSDKStatus.isNeedCallResume = false;
        }
    }
    /**
     * Installs one listener for each plugin kind. Codes are per kind. For the user plugin, 0/1 is
     * init, 2 is login, 5/6 is login fail or cancel, 7/15 and 8/16 are account-switch success and
     * failure, 12 is exit, 22/32/34 is bind, and 35 to 37 is anti-addiction; any other user code
     * goes to onCustomFunctionCallbak.
     */
    private void setListener() {
        RSDKUser.getInstance().setListener(new RSDKListener() {

            @Override
            public void onCallBack(int code, String result) {
                // A null result becomes "" before it is logged and parsed.
                if (result == null) {
                    result = "";
                }
                PTLog.tag("USER-CALLBACK").d("[UserPlugin code:" + code + ",msg:" + result + "]");
                switch (code) {
                    case 0:
                        setInitsuccess(result);
                        break;
                    case 1:
                       // A user init failure goes straight to the listener, and the gate flags are
                       // left unchanged.
                       mInitlistener.onInitFail(result);
                        break;
                    case 2:
                        PTLog.tag("USER-CALLBACK").d("登陆成功回调");
                        String pidPrefix;
                        String prefixPid;
                        String sid;
                        String cpId;
                        String pid;
                        String thirdUserId;
                        String customData;
                        String rsdkSign;
                        String rsdkLoginTime;
                        String extInfo;
                        JSONArray bindList;
                        String fbUserId;
                        int  currentType;
                        String token;
                        String tokenRefresh;
                        String gid;

                        try {
                            // optString and optInt fill missing keys with "" or 0. Only text that
                            // does not parse reaches the catch, which fails the login with DATA
                            // FORM ERROR.
                            JSONObject jsonObject = new JSONObject(result);
                            pidPrefix = jsonObject.optString("pid_prefix");
                            pid = jsonObject.optString("pid");
                            mPid = pid;
                            prefixPid = pidPrefix+mPid;
                            sid = jsonObject.optString("sid");
                            mPrefixPid = prefixPid;
                            cpId = jsonObject.optString("user_type");
                            thirdUserId = jsonObject.optString("third_userid");
                            customData = jsonObject.optString("custom_data");
                            rsdkSign = jsonObject.optString("rsdk_sign");
                            rsdkLoginTime = jsonObject.optString("rsdk_login_time");
                            extInfo = jsonObject.optString("ext_info");
                            bindList = jsonObject.optJSONArray("bind_list");
                            fbUserId = jsonObject.optString("fbUserId");
                            currentType = jsonObject.optInt("currentType");
                            token = jsonObject.optString("token");
                            tokenRefresh = jsonObject.optString("token_refresh");
                            gid = jsonObject.optString("gid");
                        } catch (Exception e) {
                            PTLog.tag("TIPS").e(result);
                            mLoginListener
                                    .onLoginFail("DATA FORM ERROR");
                            e.printStackTrace();
                            return;
                        }

                        // When user_type is "2" and the login plugin supports getFacebookUserID,
                        // that function's value replaces fbUserId from the JSON.
                        if ("2".equals(cpId)
                                && !TextUtils.isEmpty(mCurrentLoginPluginId)
                                && RSDKUser.getInstance().isFunctionSupported(
                                mCurrentLoginPluginId, "getFacebookUserID")) {
                            fbUserId = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "getFacebookUserID");
                        }

                        // rid is computed from the pid with WDMD5.stringToMD5 and handed to the
                        // game inside UserInfo.
                        String rid = WDMD5.stringToMD5(mPid);

                        UserInfo info = new UserInfo(prefixPid, sid,cpId, fbUserId, pidPrefix, mPid,
                                thirdUserId, customData, rid, rsdkSign, rsdkLoginTime, extInfo,currentType,token,tokenRefresh,gid);
                          info.bindList = bindList;

                        // A NullPointerException here is printed and swallowed, whether it comes
                        // from a missing listener or is thrown inside the game's onLoginSuccess.
                        try{
                            mLoginListener.onLoginSuccess(info);
                        } catch (NullPointerException ex){
                            ex.printStackTrace();
                        }
                        break;
                    case 5:
                        mLoginListener.onLoginFail(result);
                        break;
                    case 6:
                        mLoginListener.onLoginCancel(result);
                        break;
                    case 7:
                        mLoginListener.onAccountSwitchSuccess(result);
                        break;
                    case 8:
                        mLoginListener.onAccountSwitchFail(result);
                        break;
                    case 15:
                        mLoginListener.onAccountSwitchSuccess(result);
                        break;
                    case 16:
                        mLoginListener.onAccountSwitchFail(result);
                        break;
                    case 12:
                        // The plugin handled the exit. The game is told onSdkExit, then the
                        // process ends with status 0.
                        mExitListener.onSdkExit();
                        System.exit(0);
                        break;
                    // 绑定账号回调
                    case 22:
                        mBindAccountListener.onBindSuccess(result);
                        break;
                    case 32:
                        mBindAccountListener.onBindFail(result);
                        break;
                    case 34:
                        mBindAccountListener.onBindcancel();
                        break;
                    // 实名认证查询结果：未实名、成年、未成年
                    case 35:
                        mLoginListener.onAntiAddictionQueryNoCertification(result);
                        break;
                    case 36:
                        mLoginListener.onAntiAddictionQueryAdult(result);
                        break;
                    case 37:
                        mLoginListener.onAntiAddictionQueryNoAdult(result);
                        break;
                    default:
                        // Unknown codes are passed to the game as custom-function callbacks with
                        // the code as a string, for example 40 becomes "40". This is skipped when
                        // no login listener exists.
                        if(mLoginListener!= null){
                            mLoginListener.onCustomFunctionCallbak(""+code,result);
                        }
                        break;
                }
            }

        });

        // resetPayState runs before any code is handled, so the pay state is cleared whatever the
        // outcome. Codes 5 and 6 are IAP init results, 0 is success, 1 is failure, 2 is cancel,
        // and any other code is reported as failure.
        RSDKIAP.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String result) {
                PTLog.tag("IAP-CALLBACK").d("[IAPPlugin code:" + code + ",msg:" + result + "]");
                RSDKIAP.getInstance().resetPayState();
                switch (code) {
                    case 5:
                        setInitsuccess(result);
                        break;
                    case 6:
                        // An IAP init failure is reported through the init listener, whether or
                        // not a pay has been started.
                        if(mInitlistener == null)return;
                        mInitlistener.onInitFail(result);
                        break;
                    case 0:
                    	if(mPayListener == null)return;
                        // The completed_pay record uses the last ProductInfo, with an empty zone
                        // name and order id and one item of type "gold". payAnalytics runs before
                        // the game hears onPaySuccess.
                        if(PluginWrapper.payAnalyticsInfo != null ) {
                            payAnalyticsByRsdk = true;
                            AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                               analyticsInfo.setGameUserID(PluginWrapper.payAnalyticsInfo.getGameUserId());
                               analyticsInfo.setGameUserName(PluginWrapper.payAnalyticsInfo.getRoleUserName());
                               analyticsInfo.setRoleLevel(PluginWrapper.payAnalyticsInfo.getRoleLevel());
                               analyticsInfo.setRoleVipLevel(PluginWrapper.payAnalyticsInfo.getRoleVipLevel());
                               analyticsInfo.setZoneID(PluginWrapper.payAnalyticsInfo.getZoneId());
                               analyticsInfo.setZoneName("");
                               analyticsInfo.setOrderID("");
                               analyticsInfo.setPrice(PluginWrapper.payAnalyticsInfo.getPrice());
                               analyticsInfo.setCoinNum("1");
                               analyticsInfo.setProductCount("1");
                               analyticsInfo.setProductType("gold");
                               analyticsInfo.setCurrency(PluginWrapper.payAnalyticsInfo.getCurrency());
                               analyticsInfo.setOther("");
                            payAnalytics(analyticsInfo);
                        }
                        mPayListener.onPaySuccess(result);
                        break;

                    case 1:
                    	if(mPayListener == null)return;
                        mPayListener.onPayFail(result);
                        break;

                    case 2:
                    	if(mPayListener == null)return;
                        mPayListener.onPayCancel(result);
                        break;

                    default:
                        if(mPayListener == null)return;
                        mPayListener.onPayFail(result);
                        break;
                }
            }
        });

        RSDKPush.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String result) {
                // Only code 1 reaches the game, and only after startPush has stored a listener.
                PTLog.tag("PUSH-CALLBACK").d(result);
                if (code == 1 && mPushListener != null) {
                    mPushListener.onPushInitSuccess(result);
                }
            }
        });

        RSDKShare.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String result) {
                PTLog.tag("SHARE-CALLBACK").d("code:" +code+",message:"+result);
            	// Code 0 counts as an init success, 1 is share failure and 23 share success. Both
            	// go to mSharelistener when it is set, and other codes are ignored.
            	switch (code) {
            	case 0:
            		setInitsuccess("Share InitSuccess");
            		break;
                case 1:
                    if (mSharelistener!=null) {
                        mSharelistener.onShareFail(result);
            		}
                    break;
                case 23:
                    if (mSharelistener!=null) {
                        mSharelistener.onShareSuccess(result);
            		}
                    break;
                default:
                    break;
            	}
            }
        });

        RSDKSocial.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String result) {
                PTLog.tag("SOCIAL-CALLBACK").d("[Socialplugin code:" + code + ",message:" + result + "]");
                if (result == null) {
                    result = "";
                }

                // Code 0 counts as an init success. 24, 29 and 26 go to the invite, my-info and
                // friends-info listeners when set, and other codes are ignored.
                switch (code) {
                    case 0:
                        setInitsuccess("Social InitSuccess");
                        break;
                    case 24:
                        if (mInvitelistener != null) {
                            mInvitelistener.onInviteSuccess(result);
                        }
                        break;
                    case 29:
                        if (mGetMyInfolistener != null) {
                            mGetMyInfolistener.onGetMyInfoSuccess(result);
                        }
                        break;
                    case 26:
                        if (mGetFriendsInfolistener != null) {
                            mGetFriendsInfolistener.onGetFriendsInfoSuccess(result);
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        RSDKAds.getInstance().setListener(new RSDKListener() {

            @Override
            public void onCallBack(int code, String result) {
                PTLog.tag("ADS-CALLBACK").d("[AdsPlugin code:" + code + ",message:" + result + "]");
                if (result == null) {
                    result = "";
                }

                // Code 0 counts as an init success. Codes 24 and 29 go to the invite and my-info
                // listeners when they are set.
                switch (code) {
                    case 0:
                        setInitsuccess("Ads InitSuccess");
                        break;
                    case 1:
                        if (mGetFriendsInfolistener != null) {
                            mGetFriendsInfolistener.onGetFriendsInfoSuccess(result);
                        }
                        break;
                    case 24:
                        if (mInvitelistener != null) {
                            mInvitelistener.onInviteSuccess(result);
                        }
                        break;
                    case 29:
                        if (mGetMyInfolistener != null) {
                            mGetMyInfolistener.onGetMyInfoSuccess(result);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }




    /**
     * 获取唯一的账号系统插件Plugin Id
     *
     * @return 若没有或多于1个用户插件，或该插件为客服/广告插件，返回null
     */
    private String getOnlyUserPluginId() {
        // Returns the id only when there is exactly one user plugin and it declares neither
        // isCustomerServicePlugin nor isAdPlugin. For example, a single ad-declaring plugin gives
        // null, and so do two ordinary user plugins.
        ArrayList<String> loginPluginIdList = PluginWrapper.getPluginIdList(0);
        if (loginPluginIdList.size() == 1) {
            String id = loginPluginIdList.get(0);
            if (!RSDKUser.getInstance().isFunctionSupported(id, "isCustomerServicePlugin")
                    && !RSDKUser.getInstance().isFunctionSupported(id, "isAdPlugin")) {
                return id;
            } else {
                return null;
            }
        }
        return null;
    }

    public void gameEventDotAnalytics(String eventName, String valueName) {
    }

    @Override
    public void showCustomerService(CustomerServiceInfo info) {

    }
}
