/*
 * The login check runs in three steps: getAccessTokenInfo builds the field table, getAccessToken
 * signs it and posts it, and handlerLoginDataFromServer reads the server's reply body. These steps
 * share static state: init stores the key, secret and URL, and setCustomData stores the fallback
 * custom data. init therefore has to run before getAccessToken, or the request goes out with an
 * empty app_key and URL and is signed with an empty secret. Plugin action results and
 * custom-function answers skip all of this and go straight to RSDKUser.
 */
package com.peltetra.framework;

import android.content.Context;
import android.text.TextUtils;

import com.mirero.msdk.util.WDMD5;
import com.peltetra.Util.PTLog;
import com.peltetra.Util.PTNetworkUtil;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKUser;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * What user plugins report goes through here to RSDKUser's listener; it also runs the login
 * verification against the RSDK server (config "login_verify_url").
 */
public class UserWrapper {

    private static final String TAG = "UserWrapper";
    /**
     * Fallback for custom_data in getAccessTokenInfo; it stays empty until setCustomData is
     * called.
     */
    private static String sCustomData = "";
    private static String sAppKey = "";
    private static String sAppSecret = "";
    private static String sLoginVerifyUrl = "";

    /**
     * RSDK.initPluginSystem calls this with the key and secret the game passed in and the URL
     * taken from the config.
     */
    public static void init(String appKey, String appSecret, String loginVerifyUrl) {
        sAppKey = appKey;
        sAppSecret = appSecret;
        sLoginVerifyUrl = loginVerifyUrl;
    }

    public static void setCustomData(String customData) {
        sCustomData = customData;
    }

    public static void onActionResult(InterfaceUser adapter, int code, String msg) {
        RSDKUser.getInstance().onActionResult(code, msg);
    }

    public static void onCustomFunctionResult(InterfaceUser adapter, String key, String msg) {
        RSDKUser.onCustomFunctionCallBack(key, msg);
    }

    /** The login-verify request fields; an empty customData takes what the game gave login. */
    public static Hashtable<String, String> getAccessTokenInfo(String sdkServerName, String token,
            String refreshToken, String pid, String nickname, String userType, String customData,
            String loginTime, String sign, String platformSdkData, String ext1, String ext2, String ext3) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("sdkserver_name", nullToEmpty(sdkServerName));
        params.put("token", nullToEmpty(token));
        params.put("refresh_token", nullToEmpty(refreshToken));
        params.put("pid", nullToEmpty(pid));
        params.put("nickname", nullToEmpty(nickname));
        params.put("user_type", nullToEmpty(userType));
        // Both null and "" fall back to the stored value. For example, customData "" with
        // sCustomData "lv3" sends "lv3".
        params.put("custom_data", TextUtils.isEmpty(customData) ? nullToEmpty(sCustomData) : customData);
        params.put("login_time", nullToEmpty(loginTime));
        params.put("sign", nullToEmpty(sign));
        params.put("platform_sdk_data", nullToEmpty(platformSdkData));
        params.put("ext1", nullToEmpty(ext1));
        params.put("ext2", nullToEmpty(ext2));
        params.put("ext3", nullToEmpty(ext3));
        return params;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * POSTs the fields with app_key and req_sign = md5 of "k=v" pairs sorted by key, joined by
     * '&', followed by the app secret.
     */
    public static void getAccessToken(Context context, Hashtable<String, String> params, SdkHttpListener listener) {
        // The TreeMap copy leaves the caller's table unchanged and orders the keys, ready for
        // signing.
        Map<String, String> sorted = new TreeMap<String, String>(params);
        sorted.put("app_key", sAppKey);
        // app_key is added before signing, so it is part of the signed string.
        sorted.put("req_sign", requestSign(sorted, sAppSecret));
        PTNetworkUtil.post(sLoginVerifyUrl, sorted, listener);
    }

    static String requestSign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // Sorting again here makes the sign depend only on the entries, not on the order of the
        // map passed in. Any req_sign already present is skipped, so signing a map that holds one
        // gives the same result. For example, {token=t, pid=7, app_key=k} with secret s hashes
        // "app_key=k&pid=7&token=ts".
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!"req_sign".equals(e.getKey())) {
                // Only the first pair gets no leading '&'. Empty values are still written, e.g.
                // "ext1=&ext2=".
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        // The secret follows the last value directly, with no '&' and no key.
        return WDMD5.stringToMD5(sb.append(secret).toString());
    }

    /** {"code":0,"data":{...}} gives the login data; any other answer gives null. */
    public static LoginCallbackDataInfo handlerLoginDataFromServer(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // A missing or non-numeric code reads as -1 and is refused the same way as any
            // non-zero code.
            if (json.optInt("code", -1) != 0) {
                PTLog.tag(TAG).e("login verify refused: " + json.optString("msg"));
                return null;
            }
            // data and pid are required: getJSONObject and getString throw when either is missing,
            // and the catch below returns null. Every other field falls back to "" (or 0 for
            // currentType).
            JSONObject d = json.getJSONObject("data");
            LoginCallbackDataInfo info = new LoginCallbackDataInfo();
            info.pid = d.getString("pid");
            info.pid_prefix = d.optString("pid_prefix");
            info.sid = d.optString("sid");
            info.user_type = d.optString("user_type");
            info.third_userid = d.optString("third_userid");
            info.custom_data = d.optString("custom_data");
            info.rsdk_sign = d.optString("rsdk_sign");
            info.rsdk_login_time = d.optString("rsdk_login_time");
            info.ext_info = d.optString("ext_info");
            info.bind_list = d.optString("bind_list");
            info.fbUserId = d.optString("fbUserId");
            info.currentType = d.optInt("currentType");
            info.token = d.optString("token");
            info.token_refresh = d.optString("token_refresh");
            return info;
        } catch (Exception e) {
            PTLog.tag(TAG).e("login verify answer unreadable: " + body);
            return null;
        }
    }
}
