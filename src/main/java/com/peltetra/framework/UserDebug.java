/*
 * Implements InterfaceUser as a debug user plugin: identity and login queries are answered by
 * DebugWrapper.getInstance(), and outcomes are reported to UserWrapper as an integer code plus a
 * message. The constructor starts SDK initialisation with the developer info from Wrapper and
 * passes this object as the adapter. Most results travel through actionResult, which hands the
 * UserWrapper call to PluginWrapper.postOnMainThread; bindAccount and checkServerState call
 * UserWrapper directly instead. Several extension methods only log or return fixed strings, and
 * isSupportFunction finds callable names by reflection over this class's public methods.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.peltetra.Util.PTLog;
import com.peltetra.Util.RSDKChecker;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class UserDebug implements InterfaceUser {

    private static final String LOG_TAG = "UserDebug";
    private Context mContext = null;
    /**
     * Always holds this instance; it is kept as a field so the init runnable can hand the plugin
     * itself to initSDK as the adapter.
     */
    private InterfaceUser mAdapter = null;

    public UserDebug(Context context) {
        mContext = context;
        mAdapter = this;
        // Called last, after both fields are set, because the init runnable reads mContext and
        // mAdapter; a null developer-info table throws from toString() inside configDeveloperInfo
        // before anything is scheduled.
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        return DebugWrapper.getInstance().getPluginId();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getUserID() {
        LogD("getUserID() invoked!");
        return DebugWrapper.getInstance().getUserID();
    }

    @Override
    public boolean isLogined() {
        LogD("isLogined() invoked!");
        return DebugWrapper.getInstance().isLogined();
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        LogD("isSupportFunction(" + funcName + ") invoked!");

        // getMethods returns only public methods, including those inherited from Object, and
        // matches on name alone: "testCustomFunction" is true for either overload, "hashCode" is
        // also true, the protected "LogD" is false, and methods declared only in a subclass are
        // not seen because the lookup is fixed to UserDebug.class.
        Method[] ms = UserDebug.class.getMethods();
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
        // Login results pass through with the SDK's own code unchanged, unlike the init callback,
        // which rewrites codes to 0 or 1.
        DebugWrapper.getInstance().userLogin(new ILoginCallback() {
            @Override
            public void onFailed(int code, String msg) {
                actionResult(code, msg);
            }

            @Override
            public void onSuccessed(int code, String msg) {
                actionResult(code, msg);
            }
        });
    }

    @Override
    public String getLoginUserType() {
        LogD("getLoginUserType() invoked!");
        return DebugWrapper.getInstance().getLoginUserType();
    }

    @Override
    public String getUserIDPrefix() {
        LogD("getUserIDPrefix() invoked!");
        return DebugWrapper.getInstance().getUserIDPrefix();
    }

    @Override
    public String getUserIDWithPrefix() {
        LogD("getUserIDWithPrefix() invoked!");
        return DebugWrapper.getInstance().getUserIDWithPrefix();
    }

    @Override
    public void setGameUserInfo(GameUserInfo gameUserInfo) {

        LogD("setGameUserInfo() invoked");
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
                // Normalises init outcomes: onFailed(-3, "x") becomes actionResult(1, "x"), and
                // any success code becomes 0.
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
                // A false return is reported as code 1 with "initSDK false", the same code the
                // callback uses for failure.
                if (!DebugWrapper.getInstance().initSDK(mContext, LOG_TAG, curCPInfoTemp, mAdapter, callback)) {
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
        // Unlike UserWanda, the result is handed to postOnMainThread, and null is passed where
        // UserWrapper takes the reporting plugin.
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserWrapper.onActionResult(null, retCode, strMsg);
            }
        });
    }

    /**
     * 账号绑定接口
     *
     * @param userType 账号绑定类型
     */
    public void bindAccount(String userType) {
        // Reports code 22 with an empty message straight to UserWrapper, without going through
        // actionResult, whatever userType holds.
        UserWrapper.onActionResult(null, 22, "");
    }

    /**
     * 扩展接口，返回字符串
     */
    public String customAction() {
        LogD("callStringFuction---->customAction invoked!");
        // Returns the same fixed string on every call.
        return "USD_US";
    }

    /**
     * 扩展接口演示场景：可直接使用
     * 适用性：该接口不需要传入任何参数，且无需通过回调返回结果，可直接调用
     */
    public void testCustomFunction(){
        LogD("调用无参无返回自定义接口成功");
    }

    /**
     * 扩展接口演示场景：可直接使用
     * 适用性：该接口不需要传入任何参数，但需要通过自己返回一个String类型的数据，可直接调用
     * @return 返回的String类型的参数
     */
    public String testCustomFunction1(){
        LogD("调用无参有返回自定义接口成功");
        return "111111";
    }

    /**
     * 扩展接口演示场景：可直接使用
     * 适用性：接口不通过JSONObject传递参数
     * @param testString： 接收一个String类型的参数
     */
    public void testCustomFunction(String testString){
        LogD("调用有参无返回自定义接口成功"+testString);

    }

    /**
     * 扩展接口演示场景：可直接使用
     * 适用性：接口不通过JSONObject传递参数
     * @param testString： 接收一个String类型的参数
     * @return 返回的String类型的参数
     */
    public String testCustomFunction1(String testString){
        LogD("调用有参有返回自定义接口成功");
        // Echoes its argument, so a null input returns null.
        return testString;
    }

    /**
     *
     * 扩展接口，给子类实现接口
     */
    public void testCallFunction() {
        LogD("testCallFunction invoked!");
    }

    /**
     *
     * 扩展接口，给子类实现接口
     * @param stringParams
     */
    public void testCallFunctionWithStringParams(String stringParams) {
        LogD("testCallFunctionWithStringParams invoked! string params " + stringParams);
    }

    /**
     * 扩展接口，给子类实现接口
     * @param params
     */
    public void testCallFunctionWithStringObject(JSONObject params) {
        // Throws NullPointerException when params is null; a missing "data" key only logs null.
        LogD("testCallFunctionWithStringParams invoked! object params.data " + params.opt("data"));
    }
    /**
     * 扩展接口，给子类实现接口，回调自定义结果
     */
    public void customFunctionResult(final String key, final String msg) {
        LogD("customFunctionResult( " + key + ", " + msg + ") invoked!");
        // key and msg are forwarded unchanged to UserWrapper.onCustomFunctionResult, again with
        // null in the plugin slot.
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserWrapper.onCustomFunctionResult(null, key, msg);
            }
        });
    }

    protected void LogE(String msg, Exception e) {
        // A null exception selects the one-argument form, so LogD's error path and plain error
        // messages share this method.
        if (null == e) {
            PTLog.tag(LOG_TAG).e(msg);
        } else {
            PTLog.tag(LOG_TAG).e(msg, e);
        }
    }

    protected void LogD(String msg) {
        // Output is gated by Wrapper.isDebugMode(), not by setDebugMode, which ignores its flag;
        // an Exception thrown by PTLog is routed to LogE instead of reaching the caller.
        if (Wrapper.isDebugMode()) {
            try {
                PTLog.tag(LOG_TAG).d(msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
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
                // actionResult posts again, so code 7 reaches UserWrapper only after passing
                // through both runOnMainThread and postOnMainThread.
                actionResult(7, "登出成功");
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
                // The dialog is built inside the runnable from mContext, which therefore has to be
                // a context that can show a window, such as an Activity.
                AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
                bd.setTitle("退出");
                bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only confirmation reports a result (code 12); cancelling just logs, so
                        // no result is sent for a cancelled exit.
                        actionResult(12, "");
                    }
                });
                bd.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogD("exit cancel");
                    }
                });
                bd.show();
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
        RSDKChecker.showErrorMessage("调用RSDK显示浮窗接口");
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
        RSDKChecker.showErrorMessage("调用RSDK隐藏浮窗接口");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ;
            }
        });
    }

    /**
     * 切换账号接口
     */
    public void accountSwitch() {
        LogD("accountSwitch() invoked!");


        RSDKChecker.showErrorMessage("调用RSDK注销账号接口");

        // When logged in, the login flag is cleared synchronously through setLogined(false) before
        // code 15 is scheduled; otherwise only an error message is shown and no result is
        // reported.
        if (isLogined()) {
            DebugWrapper.getInstance().setLogined(false);
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    actionResult(15, "ACCOUNTSWITCH_SUCCESS");
                }
            });
        } else {
            RSDKChecker.showErrorMessage("您还未登录，请先登录！");
        }
    }

    /**
     * 防沉迷查询
     */
    public void antiAddictionQuery(){
        LogD("antiAddictionQuery() invoked!");

        if (isLogined()) {
            // actionResult is called directly here because it already does its own posting; the
            // not-logged-in branch reports nothing to UserWrapper.
            actionResult(36, "");
        } else {
            RSDKChecker.showErrorMessage("您还未登录，请先登录！");
        }
    }


    /**
     * 识别码检测
     */
    public void checkServerState(String recognitionCode) {
        LogD("checkServerState is invoke！");
        // Reports code 1003 with message "1" synchronously, whatever recognitionCode holds.
        UserWrapper.onActionResult(null, 1003,"1");
    }

    /**
     * 功能性测试接口
     */

    public void funcationTest(){
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                // The toast uses mContext, so it runs through runOnMainThread like the other UI
                // calls in this class.
                Toast.makeText(mContext,"funcationTest---User" ,Toast.LENGTH_SHORT).show();
            }

        });
    }

    public String checkBindPhone(){
        return "1";
    }

    public String funcationRetStringTest(){
        return "User";
    }
}
