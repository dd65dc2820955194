/*
 * Implements InterfaceUser on top of WandaWrapper.getInstance(), which answers identity and login
 * queries, and the MSDK singleton, which handles logout, exit, account switching and the floating
 * view. The constructor starts SDK initialisation with Wrapper's developer info and registers this
 * object as the adapter. Results reach UserWrapper.onActionResult synchronously, tagged with this
 * plugin. The MSDK calls cast mContext to Activity, so the plugin must be built with an Activity
 * context; most of them run inside PluginWrapper.runOnMainThread.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.mirero.msdk.MSDK;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class UserWanda implements InterfaceUser {

    private static final String LOG_TAG = "UserWanda";

    private Context mContext;
    /**
     * Always holds this instance; it is passed both to initSDK and as the source plugin in every
     * UserWrapper result.
     */
    private InterfaceUser mAdapter;

    public UserWanda(Context context) {
        mContext = context;
        mAdapter = this;
        // Runs after both fields are set because the init runnable reads them; a null
        // developer-info table throws from toString() before anything is scheduled.
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        return WandaWrapper.getInstance().getPluginId();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return WandaWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return WandaWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getUserID() {
        LogD("getUserID() invoked!");
        return WandaWrapper.getInstance().getUserID();
    }

    @Override
    public boolean isLogined() {
        LogD("isLogined() invoked!");
        return WandaWrapper.getInstance().isLogined();
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        LogD("isSupportFunction(" + funcName + ") invoked!");

        // Name-only match over public methods, including Object's: "openUserCenter" is true for
        // both overloads, "toString" is true, and the protected LogD is false.
        Method[] ms = UserWanda.class.getMethods();
        for (int i = 0; i < ms.length; i++) {
            if (ms[i].getName().equals(funcName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void login() {
        LogD("login() invoked!");
        // Codes from the login callback are forwarded unchanged, while the init callback below
        // rewrites them to 0 or 1.
        WandaWrapper.getInstance().userLogin(new ILoginCallback() {
            @Override
            public void onFailed(int code, String msg) {
                actionResult(code, msg);
            }

            @Override
            public void onSuccessed(int code, String msg) {
                LogD("login() onSuccessed!" + msg);
                actionResult(code, msg);
            }
        });
    }

    @Override
    public String getLoginUserType() {
        return WandaWrapper.getInstance().getLoginUserType();
    }

    @Override
    public String getUserIDPrefix() {
        return WandaWrapper.getInstance().getUserIDPrefix();
    }

    @Override
    public String getUserIDWithPrefix() {
        return WandaWrapper.getInstance().getUserIDWithPrefix();
    }


    @Override
    public void setDebugMode(boolean isDebug) {
        LogD("setDebugMode(" + isDebug + ") invoked! it is not used.");
    }

    /**
     * 配置开发者信息
     */
    private void configDeveloperInfo(Hashtable<String, String> curCPInfo) {
        final Hashtable<String, String> curCPInfoTemp = curCPInfo;
        LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Normalises init outcomes, so onFailed(-3, "x") is reported as (1, "x") and any
                // success as 0.
                ILoginCallback callback = new ILoginCallback() {
                    @Override
                    public void onFailed(int code, String msg) {
                        actionResult(1, msg);
                    }

                    @Override
                    public void onSuccessed(int code, String msg) {
                        actionResult(0, msg);
                    }
                };
                // A false return is reported as code 1 with "initSDK false", matching the
                // callback's failure code.
                if (!WandaWrapper.getInstance().initSDK(mContext, LOG_TAG, curCPInfoTemp, mAdapter, callback)) {
                    actionResult(1, "initSDK false");
                }
            }
        });
    }

    /**
     * 执行返回接口
     */
    public void actionResult(final int retCode, final String strMsg) {
        LogD("actionResult( " + retCode + ", " + strMsg + ") invoked!");
        // Called inline on the caller's thread, unlike UserDebug, which posts this call; the
        // result therefore reaches UserWrapper before actionResult returns.
        UserWrapper.onActionResult(mAdapter, retCode, strMsg);
    }

    protected void LogE(String msg, Exception e) {
        if (null == e) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    /**
     * Unlike UserDebug, messages are always written, with a "===> " prefix: LogD("exit()
     * invoked!") logs "===> exit() invoked!".
     */
    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, "===> " + msg);
        } catch (Exception e) {
            LogE("LogD error", e);
        }
    }

    /**
     * 登出接口
     */
    public void logout() {
        LogD("logout() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The cast is evaluated inside the runnable, so a non-Activity context throws
                // ClassCastException there and not in logout itself.
                MSDK.getInstance().logout((Activity) mContext);
            }
        });
    }

    /**
     * 退出接口
     */
    public void exit() {
        LogD("exit() invoked!");

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MSDK.getInstance().exit((Activity) mContext);
            }
        });
    }

    /**
     * 显示浮点工具栏接口
     *
     * @param place 工具栏停靠在游戏屏幕的位置
     */
    public void showToolBar(int place) {
        LogD("showToolBar(" + place + ") invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ;
            }
        });
    }


    /**
     * 隐藏浮点工具栏接口
     */
    public void hideToolBar() {
        LogD("hideToolBar() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ;
            }
        });
    }


    /**
     * 切换账号接口(sdk接口入口)
     */
    public void accountSwitch() {
        LogD("accountSwitch() invoked! ");

        // Uses MSDK logout, the same call as logout(); MSDK switchAccount is reached only through
        // sdkAccountSwitch.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //sdk方法调用, 无需回调
                MSDK.getInstance().logout((Activity) mContext);
            }
        });

    }

    /**
     * 切换账号(sdk回调)
     */
    public void sdkAccountSwitch() {
        LogD("sdkAccountSwitch() invoked! ");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MSDK.getInstance().switchAccount((Activity) mContext);
            }
        });
    }


    /*
        个人账号绑定接口
    */
    public void bindAccount(String stringUserType) {
        Log.d(LOG_TAG, "~ user accountBind ~" + stringUserType);
        // stringUserType is captured by the anonymous runnable, which is allowed because the
        // parameter is never reassigned.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // MSDK has no account binding: both cases report bind failure (32).
                if (TextUtils.isEmpty(stringUserType)) {
                    Log.d(LOG_TAG, "~ user accountBind userType is empty");
                    UserWrapper.onActionResult(mAdapter, 32, "userType is empty");
                } else {
                    UserWrapper.onActionResult(mAdapter, 32, "bindAccount unsupported");
                }

            }

        });

    }

    /**
     * 打开官方SDK的webview接口
     */
    public void openWebview(JSONObject params) {
        Log.i(LOG_TAG, "~ openWebview ~ ");

        // Throws NullPointerException when params is null; a missing "url" yields an empty string
        // from optString and only logs.
        if (TextUtils.isEmpty(params.optString("url").trim())) {
            Log.e(LOG_TAG, "sdk openWebview url is empty");
        }


    }

    /*
      SDK官方接入点列表接口
     */
    public void sdkButtonList() {
        Log.i(LOG_TAG, "~ sdkButtonList ~");


    }
    /*
         根据is_float参数控制浮窗是否展示:
         1.true： 展示浮窗;
         2.false： 浮窗不展示;
         参数为空时，按展示浮窗处理
     */
    public void openUserCenter(String is_float) {
        LogD("openUserCenter: invoke! param = ");

        // null or "" shows the view; otherwise only the exact, case-sensitive "true" shows it, so
        // "TRUE" or "1" hide it.
        if (TextUtils.isEmpty(is_float)) {
            MSDK.getInstance().showFloatView((Activity) mContext, true);
        } else {

            if (is_float.equals("true")) {
                MSDK.getInstance().showFloatView((Activity) mContext, true);

            } else {
                MSDK.getInstance().showFloatView((Activity) mContext, false);

            }
        }
    }

    /**
     * 打开用户中心接口
     * 既打开open Float View
     */
    public void openUserCenter() {
        LogD("openUserCenter: invoke");
        MSDK.getInstance().showFloatView((Activity) mContext, true);

    }

    //打开大全接口
    public void openFAQView() {
        LogD("=== openFAQView invoke ！===");
    }

    //打开本地大全接口
    public void openLocalFAQView() {
        LogD("=== openLocalFAQView invoke ！===");
    }

    //用以校验包名
    public String packageName() {
        String packageName = "";
        // Looks up this app's own package with flags 0; on success the result equals
        // mContext.getPackageName().
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            packageName = packageInfo.packageName;
            LogD("packageName --> 自身包名为：" + packageName);

        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, the exception is logged and the initial empty string is
            // returned instead of null.
            e.printStackTrace();
            LogD("packageName --> 自身包名为：" + e.getMessage());
        }

        return packageName;
    }

    @Override
    public void setGameUserInfo(GameUserInfo userInfo) {}

}
