/*
 * Singleton facade through which the game calls the aggregated SDK. init loads the config, has
 * AdapterFactory build the channel adapter into the inherited _adapter field, stores the params
 * and listener in SaveLocalHelper, and then hands off to PermissionManager; success is reported
 * later by PermissionRequestCallback, while failures are reported at once through onInitFailed.
 * Until init has set an adapter, most calls do nothing or return false or null. Operations such as
 * login, pay and exit wrap their work in a task object run through Activity.runOnUiThread; errors
 * raised while scheduling are logged and, when SaveLocalHelper.isShowErrTip is on, toasted. QR
 * scanning, the privacy and register dialogs, heartbeat control and Bugly crash reporting are
 * handled here rather than by the adapter.
 */
package com.mirero.msdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.inner.InnerApi;
import com.mirero.msdk.config.ServerConfig;
import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.bean.ChannelUserInfo;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.interfaces.IMSDK;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.HeartBeatTimer;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.PermissionManager;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.MSDKTipDialog;
import com.mirero.msdk.util.PolicyDialog;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;
import com.mirero.permission.WDPermissionUtil;
import com.wdzxing.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * MSDK标准接口类
 */
public class MSDK extends MActivitySDK implements IMSDK{

    /**
     * MSDK服务对象
     */
    private static MSDK instance = new MSDK();

    /**
     * 获取MSDK对象
     */
    public static MSDK getInstance() {
        // The static field is already filled when the class loads, so this branch only guards
        // against a null instance. Every caller shares one MSDK and therefore one _adapter.
        if (instance == null) {
            instance = new MSDK();
        }
        return instance;
    }

    private MSDK() {
    }

    private static void showToast(final Context context, final String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void init(final Activity activity, final MInitParams params, final MSDKListener listener) {
        WDLogUtils.i("MSDK init");
        // A false result means the SDK config could not be loaded. The listener then gets
        // onInitFailed with the tip text, and init stops before touching _adapter, which keeps
        // whatever value it had before.
        boolean isOk = MConfigParamsHelper.getInstance().setMConfig(activity);
        String tip = "找不到SDK配置,请检查assets文件夹下是否存在wd_msdk_config文件!";
        if (!isOk) {
            showToast(activity, tip);
            notifyInitFailed(listener, tip);
        }
        if (!isOk) {
            return;
        }

        // The DEBUG flag from the init params switches ServerConfig.enabled. It is set before the
        // adapter is created.
        ServerConfig.enabled = params.DEBUG;

        // Replaces any previous adapter. A null result is reported as a failure and leaves
        // _adapter null, so later calls become no-ops.
        _adapter = AdapterFactory.createAdapter(activity);

        if (_adapter == null) {
            WDLogUtils.e("初始化SDK适配器失败");
            showToast(activity, "初始化SDK适配器失败");
            notifyInitFailed(listener, "初始化SDK适配器失败");
            return;
        }

        try {

            // Params, listener and system language go into the shared SaveLocalHelper singleton.
            // Other methods here read state from the same place, such as the game role info and
            // the error-tip flag.
            SaveLocalHelper.getInstance().setUsInitParams(params);
            SaveLocalHelper.getInstance().setUsListener(listener);
            SaveLocalHelper.getInstance().setCurrentLanguage(WDUtil.getSettingsLanguage(activity));

            _adapter.setAppActivity(activity);
            // The adapter counts as landscape only when the requested orientation is exactly
            // SCREEN_ORIENTATION_LANDSCAPE. Sensor and reverse landscape values are treated as not
            // landscape.
            _adapter.setIsLandScape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // Init finishes in PermissionRequestCallback after the permission flow, so success is not
            // reported from this method.
            PermissionManager.getInstance().requestPermission(activity, _adapter, new PermissionRequestCallback(this, activity));
        } catch (Exception e) {
            // Any exception while storing state, configuring the adapter or starting the
            // permission request is reported as an init failure carrying the exception message.
            WDLogUtils.e("Minit exception=" + e.getMessage(), e);
            showToast(activity, "初始化聚合SDK失败");
            notifyInitFailed(listener, e.getMessage());
        }
    }

    /**
     * Every failure uses MSDK_INIT_ERROR with MSDK_SDK_INIT_FAILED. A null listener simply drops
     * the notice.
     */
    private static void notifyInitFailed(MSDKListener listener, String errorMsg) {
        if (listener != null) {
            listener.onInitFailed(MErrorType.MSDK_INIT_ERROR, MSDKStateCode.MSDK_SDK_INIT_FAILED, errorMsg);
        }
    }

    @Override
    public void login(final Activity activity) {
        WDLogUtils.i("MSDK login");
        // The invoke_login event is tracked before the adapter check, so it is sent even when init
        // never created an adapter, and unlike the lifecycle events it has no WD-platform check.
        AnalysysTracker.track(activity,"invoke_login", new HashMap());
        try {
            if (_adapter != null) {
                _adapter.setAppActivity(activity);
                String name = MConfigParamsHelper.getInstance().getSDKName();
                // Activity.runOnUiThread runs LoginTask at once when called on the UI thread and
                // posts it otherwise. In the posted case, exceptions from the task escape this
                // catch.
                activity.runOnUiThread(new LoginTask(this, activity, name));
            }
        } catch (Exception e) {
            WDLogUtils.e("Mlogin exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "登录聚合SDK失败，" + e.getMessage());
            }
        }
    }

    @Override
    public void switchAccount(final Activity activity) {
        WDLogUtils.i("MSDK switchAccount");
        try {
            if (_adapter != null) {
                String name = MConfigParamsHelper.getInstance().getSDKName();
                // Unlike login, this does not refresh the adapter's activity before scheduling
                // SwitchLoginRunnable.
                activity.runOnUiThread(new SwitchLoginRunnable(this, activity, name));
            }
        } catch (Exception e) {
            WDLogUtils.e("switchAccount exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "切换聚合SDK账号失败，" + e.getMessage());
            }
        }
    }

    @Override
    public void logout(final Activity activity) {
        WDLogUtils.i("MSDK logout");
        try {
            if (_adapter != null) {
                // LogoutTask receives only the SDK and the activity; no SDK name is looked up for
                // it.
                activity.runOnUiThread(new LogoutTask(this, activity));
            }
        } catch (Exception e) {
            WDLogUtils.e("Mlogout exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "注销聚合SDK账号失败，" + e.getMessage());
            }
        }
    }

    @Override
    public void pay(final Activity activity, final MPayParams params) {
        WDLogUtils.i("MSDK pay");
        try {
            if (_adapter != null) {
                //按配置的除数转换支付金额
                if(ServerConfig.payDiscount.intValue() != 0) {
                    // A zero divisor leaves the amount unchanged; otherwise, for example, an
                    // amount of 600 with a divisor of 100 becomes 6. The caller's params object
                    // itself is modified, so passing the same object again divides it again.
                    params.setAmt(params.getAmt() / ServerConfig.payDiscount.intValue());
                }
                SaveLocalHelper.getInstance().setUsPayParams(params);
                final String name = MConfigParamsHelper.getInstance().getSDKName();
                final GameRoleInfo gameRoleInfo = SaveLocalHelper.getInstance().getUsGameRoleInfo();
                // PayTask2 gets the converted params plus the role info that SaveLocalHelper holds
                // at this moment, captured now rather than when the task runs.
                activity.runOnUiThread(new PayTask2(this, activity, name, params, gameRoleInfo));
            }
        } catch (Exception e) {
            WDLogUtils.e("Mpay exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "聚合SDK充值失败，" + e.getMessage());
            }
        }
    }


    @Override
    public void exit(final Activity activity) {
        WDLogUtils.i("MSDK exit");
        try {
            if (_adapter != null) {
                // ExitTask decides how the exit is handled; showExitTipDialog below is the in-SDK
                // confirmation dialog available for that.
                activity.runOnUiThread(new ExitTask(this, activity));
            }
        } catch (Exception e) {
            WDLogUtils.e("Mexit exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "聚合SDK退出游戏失败，" + e.getMessage());
            }
        }
    }


    @Override
    public void setIsLandScape(boolean value) {
        if (_adapter != null) {
            // Before init there is no adapter, so the orientation value is dropped rather than
            // stored.
            _adapter.setIsLandScape(value);
        }
    }


    @Override
    public boolean isShowExitDialog() {
        if (_adapter != null) {
            return _adapter.isShowExitDialog();
        }
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {

        // scanQrCode, privacy and register are handled by MSDK itself in callExtMethod, so they
        // report true even before init. Any other name is answered by the adapter, or false
        // without one. A null methodName throws.
        if (methodName.equals("scanQrCode")) {
            return true;
        }

        if (methodName.equals("privacy")) {
            return true;
        }

        if (methodName.equals("register")) {
            return true;
        }

        if (_adapter != null) {

            if (methodName.equals("scanQrCode")) {
                return true;
            }

            if (methodName.equals("privacy")) {
                return true;
            }

            if (methodName.equals("register")) {
                return true;
            }

            return _adapter.isSupportMethod(methodName);
        }
        return false;
    }


    @Override
    public String getSdkName() {
        if (_adapter != null) {
            return _adapter.getSdkName();
        }
        return null;
    }

    /**
     * 获取SDK配置参数
     */
    public String getFsConfig(String key) {
        return MConfigParamsHelper.getInstance().getSDKParam(key);
    }

    @Override
    public void callExtMethod(final Activity activity, final String methodName, final Object... paramObjects) {
        // The parameter objects are logged through WDUtil.getExtPatamObjectsStr before any
        // dispatch happens.
        WDLogUtils.i("MSDK callExtMethod, methodName=" + methodName +", paramObjects："+ WDUtil.getExtPatamObjectsStr(paramObjects));
        try {

            if (WDUtil.getMSDKIsDebug()) {
                // In debug mode, this tip reports success as soon as the method is called, before
                // any dispatch has taken place.
                WDUtil.showTip(activity, "调用扩展方法=" + methodName + ", 成功");
            }

            if (methodName.equals("scanQrCode")) {

                String[] permissionList = new String[] {

                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                String[] requestPermissionList = new String[] {

                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                // Scanning starts directly only when all three permissions are held. Otherwise a
                // PolicyDialog explains the request, and ScanPermissionTipCallback receives the
                // user's choice.
                boolean hasPermission = WDPermissionUtil.getInstance().checkSelfPermission(activity, Manifest.permission.CAMERA)
                        && WDPermissionUtil.getInstance().checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                        && WDPermissionUtil.getInstance().checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (hasPermission) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    // onActivityResult below does not compare this request code; it picks out scan
                    // results by result code instead.
                    activity.startActivityForResult(intent, 111);
                } else {
                    PolicyDialog policyDialog = new PolicyDialog(activity, new ScanPermissionTipCallback(this, activity));
                    // Both the confirm and the cancel button close the dialog.
                    policyDialog.enableConfirmDismiss();
                    policyDialog.enableCancelDismiss();
                    policyDialog.setContent("是否允许获取相机权限、存储权限，以用于开启扫一扫功能");
                    policyDialog.setConfirmText("同意申请");
                    policyDialog.setCancelText("拒绝申请");
                    policyDialog.setTitle("权限申请说明");
                    policyDialog.show();
                }

            }

            if (methodName.equals("privacy")) {
                activity.runOnUiThread(new PolicyDialogTask(this, activity, methodName));
            }

            if (methodName.equals("register")) {
                activity.runOnUiThread(new ShowPolicyDialogTask(this, activity, methodName));
            }

            // None of the built-in names returns early. After their own handling, the same call is
            // still forwarded to the adapter through ExtMethodTask whenever an adapter exists.
            if (_adapter != null) {
                activity.runOnUiThread(new ExtMethodTask(this, activity, methodName, paramObjects));
            }
        } catch (Exception e) {
            WDLogUtils.e("M ExtMethod exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, final int resultCode, final Intent intent) {
        // The superclass first passes the result to the permission helper and the adapter; only
        // then is the scan result checked.
        super.onActivityResult(activity, requestCode, resultCode, intent);

        // 扫码结果
        if (resultCode == -9885345) {

            // Scan results are matched by this result code alone, whatever the request code. The
            // scanned text comes from the codedContent extra and is passed to
            // ActionDispatcher.qrLogin, and RequestToastCallback reports the outcome.
            Log.d("wdzxing", "" + intent.getStringExtra("codedContent"));
            ActionDispatcher.getInstance().qrLogin(activity, intent.getStringExtra("codedContent"), new RequestToastCallback(this,activity));
        }
    }

    /*
     * 通过特定渠道资源文件名获取配置信息
     */
    @Override
    public String getExtrasConfig(String key) {
        if (_adapter != null) {
            // Before init this returns null rather than reading any config.
            return _adapter.getExtrasConfig(key);
        }
        return null;
    }


    @Override
    public void submitGameData(final Activity activity, String actionName, final String roleInfo) {
        WDLogUtils.i("MSDK submitGameData");
        WDLogUtils.d("MSDK submitGameData = " + roleInfo);
        try {
            // The heartbeat starts on enterGame and stops on exitGame before the adapter check, so
            // it follows these actions even without an adapter. Other action names leave it as it
            // is.
            if ("enterGame".equals(actionName)) {
                HeartBeatTimer.getInstance().startHeartBeat();
            } else if ("exitGame".equals(actionName)) {
                HeartBeatTimer.getInstance().stopHeartBeat();
            }
            if (_adapter != null) {
                activity.runOnUiThread(new SubmitRoleInfoTask(this, actionName, roleInfo, activity));
            }
        } catch (Exception e) {
            WDLogUtils.e("Msub exception=" + e.getMessage(), e);
        }
    }


    @Override
    public void showFloatView(final Activity activity, final boolean value) {
        WDLogUtils.i("MSDK showFloatView");
        try {
            if (_adapter != null) {
                activity.runOnUiThread(new ShowFloatViewTask(this, activity, value));
            }
        } catch (Exception e) {
            WDLogUtils.e("M showfloatview exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "显示聚合SDK悬浮框失败，" + e.getMessage());
            }
        }
    }

    @Override
    public void reportExceptionData(final Activity activity, String errorExceptionName, String errorMsg, String errorStack) {
        // The crash data is passed straight to Bugly's InnerApi without involving the adapter, so
        // this works before init; Bugly errors are only logged.
        WDLogUtils.i("MSDK reportExceptionData");
        try {
            //bugly
            InnerApi.postU3dCrashAsync(errorExceptionName, errorMsg, errorStack);
        } catch (Exception e) {
            WDLogUtils.e("M reportexception exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void reportExceptionUserData(final Activity activity, String key, String value) {
        WDLogUtils.i("MSDK reportExceptionUserData");
        // Key and value are attached to Bugly's crash reports through CrashReport.putUserData,
        // independently of the adapter.
        try {
            //bugly
            CrashReport.putUserData(activity, key, value);
        } catch (Exception e) {
            WDLogUtils.e("M reportexception exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void removeExceptionUserData(final Activity activity, String key, String value) {
        // Only the key is used to remove the Bugly user data; the value argument is ignored. The
        // log line reuses the reportExceptionUserData text.
        WDLogUtils.i("MSDK reportExceptionUserData");
        try {
            //bugly
            CrashReport.removeUserData(activity, key);
        } catch (Exception e) {
            WDLogUtils.e("M reportexception exception=" + e.getMessage(), e);
        }
    }

    /**
     * 已经废弃此方法统计, 请用下面的 trackEvent 方法代替
     * @param activity unused
     * @param eventId unused
     * @param params unused
     */
    @Override
    @Deprecated
    public void sendBiData(final Activity activity, String eventId, String params) {
        // Only logs the call; no data is sent anywhere.
        WDLogUtils.i("MSDK sendBiData");
    }

    /**
     * 事件统计接口
     */
    @Override
    public void trackEvent(final Activity activity, String eventId, String paramsJson) {
        WDLogUtils.i("MSDK trackEvent");
        try {
            if (_adapter != null) {
                // The event id and JSON string go unchanged to SubmitEventTask on the UI thread.
                activity.runOnUiThread(new SubmitEventTask(this, eventId, paramsJson, activity));
            }
        } catch (Exception e) {
            WDLogUtils.e("Msendbidata exception=" + e.getMessage(), e);
        }
    }


    /**
     * 上报统计数据
     */
    @Override
    public void reportTrackingData(final Activity activity, String eventId,@SuppressWarnings("rawtypes") Map params) {
        WDLogUtils.i("MSDK reportTrackingData");
        try {
            if (_adapter != null) {
                // The raw Map is handed to ReportTrackingTask as it is.
                activity.runOnUiThread(new ReportTrackingTask(this, eventId, params, activity));
            }
        } catch (Exception e) {
            WDLogUtils.e("MSDK reportTrackingData exception=" + e.getMessage(), e);
        }
    }

    @Override
    public boolean isShowUserCenter() {
        // Short-circuits to false before init.
        return _adapter != null && _adapter.isShowUserCenter();
    }

    @Override
    public void showUserCenter(Activity activity,final boolean showType) {
        if (_adapter != null) {
            // showType is passed through to ShowUserCenterTask without being interpreted here.
            activity.runOnUiThread(new ShowUserCenterTask(this, activity, showType));
        }
    }

    @Override
    public ChannelUserInfo getChannelUserInfo() {
        if (_adapter != null) {
            return _adapter.getChannelUserInfo();
        }
        return null;
    }

    /**
     * 是否显示注销按钮
     */
    @Override
    public boolean isShowLogoutButton() {
        if (_adapter != null) {
            return _adapter.isShowLogoutButton();
        }
        return false;
    }


    @Override
    public Context attachBaseContext(Context newBase) {
        try {
            if (_adapter != null) {
                // A null result, a thrown exception or a missing adapter all fall back to
                // returning newBase, so the caller gets the adapter's context only when it
                // provides one.
                Context context = _adapter.attachBaseContext(newBase);
                if (context != null) {
                    return context;
                }
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        return newBase;
    }

    @Override
    public Application getApplication() {
        // Application and context both come from SaveLocalHelper, not from the adapter.
        return SaveLocalHelper.getInstance().getMSDKApplication();
    }

    @Override
    public Context getApplicationContext() {
        return SaveLocalHelper.getInstance().getMSDKApplicationContext();
    }

    /**
     * 显示退出游戏提示框
     */
    static void showExitTipDialog(MSDK msdk, Activity activity) {
        // Static, so the SDK instance is passed in and handed to ExitDialogCallback, which
        // receives the user's button choice.
        MSDKTipDialog dialog = new MSDKTipDialog(activity, false, new ExitDialogCallback(msdk));
        dialog.setAutoDismissDialog();
        dialog.setTitle("退出提示");
        dialog.setContent("现在还早哦，要不要再玩会儿？");
        dialog.setCancelVBtnTxt("不玩了");
        dialog.setConfirmBtnTxt("再玩一会");
        dialog.setContentCenter();
        dialog.show();
    }

    public static String getVersion() {
        // A fixed string, the same whether or not an adapter exists.
        return "1.1.3";
    }
}
