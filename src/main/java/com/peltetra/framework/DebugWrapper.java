/*
 * Singleton holding the debug login state. initSDK records the context and, for user plugins, the
 * plugin id and name found in PluginWrapper's config by class name. userLogin sends those with the
 * udid-based token and, on the server's reply, fills the user id, prefix and type and sets
 * mLogined. The getters only read these fields, so the user fields stay empty strings until a
 * login succeeds. initSDK must run before userLogin, which uses mContext and mPluginName.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.PTLog;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.devicehelper.DeviceHelper;
import com.peltetra.framework.java.RSDK;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The debug channel behind UserDebug and the other Debug plugins: no channel SDK. Its login is a
 * device account (token "debug-" + the device's udid) verified by the RSDK server like a real one.
 */
public class DebugWrapper {

    private static final String TAG = "DebugWrapper";
    private static DebugWrapper sInstance;
    private Context mContext;
    private String mPluginId;
    private String mPluginName;
    private boolean mLogined = false;
    private String mUserId = "";
    private String mUserIdPrefix = "";
    private String mUserType = "";

    public static synchronized DebugWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new DebugWrapper();
        }
        return sInstance;
    }

    /** Nothing to start: answers init success at once (to cb, when given). */
    public boolean initSDK(Context context, String className, Hashtable<String, String> cpInfo,
            Object adapter, ILoginCallback cb) {
        mContext = context;
        // Only user adapters set the id and name. For other adapters these fields keep their
        // earlier values, which are null at first.
        if (adapter instanceof InterfaceUser) {
            mPluginId = PluginWrapper.getSuportPluginId(className);
            mPluginName = PluginWrapper.getSuportPluginname(className);
        }
        if (cb != null) {
            cb.onSuccessed(0, "init success");
        }
        return true;
    }

    public void userLogin(final ILoginCallback cb) {
        // Read once, so the same id goes into the request and is added to the reply as "gid".
        final String gameId = RSDK.getSubAppId();
        Hashtable<String, String> params = UserWrapper.getAccessTokenInfo(mPluginName,
                "debug-" + DeviceHelper.getUdid(mContext), "", RSDK.getChannelAppId(), gameId, "", "",
                String.valueOf(System.currentTimeMillis() / 1000), "", "", "", "", "");
        UserWrapper.getAccessToken(mContext, params, new SdkHttpListener() {
            @Override
            public void onResponse(String body) {
                LoginCallbackDataInfo info = UserWrapper.handlerLoginDataFromServer(body);
                // A null result means the server body could not be turned into login data, and the
                // caller gets code 5.
                if (info == null) {
                    mLogined = false;
                    cb.onFailed(5, "getAccessToken error");
                    return;
                }
                try {
                    // toString's JSON is parsed again so that extra keys can be added before it is
                    // passed on.
                    JSONObject data = new JSONObject(info.toString());
                    data.put("gid", gameId);
                    // bind_list holds JSON text. It is replaced by a parsed array so the game
                    // receives an array and not a quoted string. Text that does not parse throws
                    // into the catch below, which reports code 5 without storing the user.
                    if (!"".equals(info.bind_list)) {
                        data.put("bind_list", new JSONArray(info.bind_list));
                    }
                    mUserId = info.pid;
                    mUserIdPrefix = info.pid_prefix;
                    mUserType = info.user_type;
                    mLogined = true;
                    // Code 2 carries the full login JSON to the caller.
                    cb.onSuccessed(2, data.toString());
                } catch (Exception e) {
                    PTLog.tag(TAG).e("login data error", e);
                    cb.onFailed(5, "login data error");
                }
            }

            @Override
            public void onError() {
                mLogined = false;
                cb.onFailed(5, "getAccessToken onError");
            }
        });
    }

    public String getPluginId() {
        return mPluginId;
    }

    /**
     * Looks up the given class name, not the one passed to initSDK.
     */
    public String getPluginId(String className) {
        return PluginWrapper.getSuportPluginId(className);
    }

    public String getPluginVersion() {
        return "1.0_debug";
    }

    public String getSDKVersion() {
        return "1.0";
    }

    public String getUserID() {
        return mUserId;
    }

    public boolean isLogined() {
        return mLogined;
    }

    /**
     * Lets callers clear the state, for example on logout, without going through the server.
     */
    public void setLogined(boolean logined) {
        mLogined = logined;
    }

    public String getLoginUserType() {
        return mUserType;
    }

    public String getUserIDPrefix() {
        return mUserIdPrefix;
    }

    /**
     * Plain concatenation: prefix "dbg_" and id "42" give "dbg_42".
     */
    public String getUserIDWithPrefix() {
        return mUserIdPrefix + mUserId;
    }
}
