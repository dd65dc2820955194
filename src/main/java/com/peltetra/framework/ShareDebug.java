package com.peltetra.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.peltetra.Util.PTLog;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDebug implements InterfaceShare {

    protected static final String LOG_TAG = "ShareDebug";

    protected void LogE(String msg, Exception e) {
        if (e == null) {
            PTLog.tag(LOG_TAG).e(msg);
        } else {
            PTLog.tag(LOG_TAG).e(msg, e);
        }
    }

    protected void LogD(String msg) {
        if (Wrapper.isDebugMode()) {
            try {
                PTLog.tag(LOG_TAG).d(msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
        }
    }

    private Context mContext = null;

    public ShareDebug(Context context) {
        this.mContext = context;
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion invoked");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion invoked");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId invoked");
        // Passes the simple class name, "ShareDebug", to the singleton's id lookup.
        return DebugWrapper.getInstance().getPluginId(this.getClass().getSimpleName());
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
    }

    /* 分享 */
    @Override
    public void share(final Hashtable cpInfo) {
        // cpInfo must be non-null, since toString is called on it before anything else.
        LogD("share invoked " + cpInfo.toString());

        // With no usable network, the callback gets code 1 and "Network error!" at once on the
        // calling thread, and no main-thread work is queued.
        if (false == networkReachable()) {
            int code = 1;
            String msg = "Network error!";
            shareResult(code, msg);
            return;
        }

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectCpInfo = null;
                // The "data" value is cast to String, so a value of another type throws
                // ClassCastException inside the Runnable.
                String cpInfoData = (String) cpInfo.get("data");
                String callbackHandler = "";
                try {
                    jsonObjectCpInfo = new JSONObject(cpInfoData);
                    // optString gives an empty string when the key is absent. For example, data
                    // {"callbackHandler":"7"} yields the result {"success":1,"callbackHandler":7},
                    // which is reported with code 23. If data is not valid JSON, the exception is
                    // only printed and no result is sent.
                    callbackHandler = jsonObjectCpInfo.optString("callbackHandler");
                    LogD("callbackHandler = " + callbackHandler);
                    int erroCode = 23;
                    String result = "{\"success\":1,\"callbackHandler\":" + callbackHandler + "}";
                    shareResult(erroCode, result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself available. A missing
     * context or service throws; that is logged and leaves the answer false.
     */
    private boolean networkReachable() {
        boolean bRet = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo != null) {
                bRet = netInfo.isAvailable();
            }
        } catch (Exception e) {
            LogE("Fail to check network status", e);
        }
        LogD("NetWork reachable : " + bRet);
        return bRet;
    }

    /**
     * 分享回调
     */
    public void shareResult(int result, String msg) {
        // The wrapper is notified before logging, so the log line follows delivery of the result.
        ShareWrapper.onShareResult(this, result, msg);
        LogD("shareResult result : " + result + " msg : " + msg);
    }

    /*
	 *  示例：自定义接口（执行回调）
	 */
    public void customFunctionResult(String varify, String result) {
        LogD("customFunctionResult( " + varify + ", " + result + ") invoked!");

        // Final copies let the anonymous Runnable capture the arguments. Inside it,
        // ShareDebug.this names the plugin, because plain this would be the Runnable.
        final String customFuncationVarify = varify;
        final String customFuncationReult = result;

        PluginWrapper.postOnMainThread(new Runnable() {
            public void run() {
                ShareWrapper.onCustomFunctionResult(ShareDebug.this, customFuncationVarify, customFuncationReult);
            }
        });
    }

    //无返回值自定
    public void funcationTest() {

        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                // Uses the context kept from construction; the text marks the toast as coming from
                // the share plugin.
                Toast.makeText(mContext, "funcationTest---Share", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //无参无返回值自定义接口方法
    public void testCustomFunction() {
        LogD("调用无参无返回自定义接口成功");
    }

    //无参有返回值自定义接口方法
    public String testCustomFunction1() {
        LogD("调用无参有返回自定义接口成功");
        // Fixed value; the overload taking a String returns its argument instead.
        return "111111";
    }
    //有参无返回值自定义接口方法
    public void testCustomFunction(String param) {
        LogD("调用有参无返回自定义接口成功" + param);
    }
    //有参有返回值自定义接口方法
    public String testCustomFunction1(String param) {
        LogD("调用有参有返回自定义接口成功");
        // Returns param unchanged, so null in gives null out.
        return param;
    }

    //有返回值自定
    public String funcationRetStringTest() {
        return "Share";
    }
}
