/*
 * Gives channel adapters a shared base. It supplies default answers for the optional IAdapter
 * features, and "after..." methods that a concrete adapter calls when its channel SDK finishes
 * init, login, logout, pay, exit or an extension call. Most of those methods post a task built
 * with this adapter onto the UI thread of the activity stored by setAppActivity, so that activity
 * must be set first. Login completion either reads token, uid and userName straight from the
 * account detail on the WD platform, or sends the account to ActionDispatcher and finishes through
 * showLoginTipDialog and finishLoginCallback. Shared state lives in the SaveLocalHelper singleton
 * (uid, token, listener, callbacks) and in the static currentDialog, while lifecycle hooks forward
 * to WDThirdPluginsUtil.
 */
package com.mirero.msdk.baseadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.mirero.msdk.bean.ChannelUserInfo;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.LoginUserInfo;
import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.interfaces.IAdapterHelperCallback;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.CallbackDispatcher;
import com.mirero.msdk.mhelper.InitFlow;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.PermissionManager;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.pay2.PayHelper;
import com.mirero.msdk.resource.assets.LocalizedStrings;
import com.mirero.msdk.type.MErrorType;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.ActionReporter;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.CommonTipDialog;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAdapter implements IAdapter {
    /**
     * Starts as true until setIsLandScape changes it; it is only stored and returned here.
     */
    private boolean landScape = true;
    /**
     * Null until setAppActivity runs. Every UI-thread post below dereferences it, so a call made
     * earlier throws a NullPointerException that the surrounding catch only logs, and no result is
     * delivered.
     */
    Activity appActivity = null;
    private boolean adapterLoginDialog = false;

    public String getAppName(Activity ac){
        return WDUtil.getAppName(ac);
    }

    public String getSdkName() {
        return MConfigParamsHelper.getInstance().getSDKName();
    }

    @Override
    public int getGameID() {
        return MConfigParamsHelper.getInstance().getGameID();
    }

    @Override
    public boolean isForeign() {
        return false;
    }

    public String getSdkParam(String k) {
        return MConfigParamsHelper.getInstance().getSDKParam(k);
    }

    /**
     * True only when the "is_debug" param equals "true" ignoring case; for example "True" gives
     * true, while "1" or a missing param gives false. Lower-casing uses Locale.US so the device
     * locale cannot change the comparison.
     */
    public boolean isDebugMode() {
        String p = getSdkParam("is_debug");
        if (p != null && p.toLowerCase(Locale.US).equals("true")) {
            return true;
        }
        return false;
    }

    @Override
    public void setIsLandScape(boolean a) {
        landScape = a;
    }

    @Override
    public boolean isLandScape() {
        return landScape;
    }

    @Override
    public boolean isAdapterLoginDialog() {
        return adapterLoginDialog;
    }

    public void setIsAdapterLoginDialog(boolean adapterLoginDialog) {
        this.adapterLoginDialog = adapterLoginDialog;
    }

    @Override
    public void setAppActivity(Activity a) {
        appActivity = a;
    }

    public Activity getAppActivity() {
        return appActivity;
    }

    /**
     * Converts whatever uid SaveLocalHelper holds into its text form.
     */
    public String getLoginAccount() {
        return String.valueOf(SaveLocalHelper.getInstance().getUid());
    }

    /**
     * Packs the three values under the keys accountName, accountID and token for the MLoginAccount
     * constructor. The HashMap overload below passes the caller's map through unchanged.
     */
    public static MLoginAccount getApiLoginAccount(String accountName, String accountID, String token) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("accountName", accountName);
        p.put("accountID", accountID);
        p.put("token", token);
        return new MLoginAccount(p);
    }

    public static MLoginAccount getApiLoginAccount(HashMap p) {
        return new MLoginAccount(p);
    }

    public Map getUsLoginExts() {
        return SaveLocalHelper.getInstance().getUsLoginExts();
    }

    public void setUsPayExts(Map p) {
        SaveLocalHelper.getInstance().setUsPayExts(p);
    }

    public String getSDKApaterUid() {
        return SaveLocalHelper.getInstance().getSdkAdapterUid();
    }

    public boolean isShowLogoutButton() {
        return false;
    }

    /**
     * By default switching account simply reruns login; adapters with a distinct switch flow
     * override this.
     */
    public void switchLogin(final Activity act, final String landscape) {
        login(act, landscape);
    }

    /**
     * A subclass calls this once channel init succeeds; success is reported as code 0 with an
     * empty message.
     */
    public void afterInitSDK() {
        notifyInitResult(true, 0, "");
    }

    public void afterInitSDKFailed(int errorCode, String errorMsg) {
        notifyInitResult(false, errorCode, errorMsg);
    }

    /**
     * Shared by both init outcomes. If posting fails, for example because no activity is set, the
     * exception is only logged and no init result is delivered.
     */
    private void notifyInitResult(final boolean success, final int errorCode, final String errorMsg) {
        try {
            appActivity.runOnUiThread(new InitResultTask(BaseAdapter.this,success, errorMsg, errorCode));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * 渠道初始化完成，通知外层初始化成功
     */
    public void adapterInitSuccessStartFsSplash() {
        // The helper callback may be null, and then nothing is notified; the success text comes
        // from the "m_init_success" localized string.
        IAdapterHelperCallback adapterHelperCallback = SaveLocalHelper.getInstance().getAdapterHelperCallback();
        if (adapterHelperCallback != null) {
            String successtxt = LocalizedStrings.getLocalizedString("m_init_success");
            adapterHelperCallback.onInitSuccess(successtxt);
        }
    }


    /**
     * 渠道初始化完成，通知外层初始化失败
     */
    public void adapterInitFailedStartFsSplash(final int errorCode, final String errorMsg) {
        // Same lookup as the success path, so a null helper callback silently drops the failure.
        IAdapterHelperCallback adapterHelperCallback = SaveLocalHelper.getInstance().getAdapterHelperCallback();
        if (adapterHelperCallback != null) {
            adapterHelperCallback.onInitFailed(2, errorCode, errorMsg);
        }
    }

    public void afterLogoutSDK() {
        notifyLogoutResult(true, 0, "");
    }

    public void afterLogoutSDKFailed(int errorCode, String errorMsg) {
        notifyLogoutResult(false, errorCode, errorMsg);
    }

    /**
     * Follows the same post-or-log pattern as the init notifier, with a LogoutTask.
     */
    private void notifyLogoutResult(final boolean success, final int errorCode, final String errorMsg) {
        try {
            appActivity.runOnUiThread(new LogoutTask(BaseAdapter.this,success, errorCode, errorMsg));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * Exit has no failure variant; ExitTask receives only the adapter.
     */
    public void afterExitSDK() {
        try {
            this.appActivity.runOnUiThread(new ExitTask(BaseAdapter.this));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public boolean isShowUserCenter() {
        return false;
    }

    @Override
    public void showUserCenter(Activity act, boolean landscape) {

    }

    @Override
    public void showFloatView(Activity act, boolean landscape) {

    }

    public boolean isUseAdapterUpdataDialog() {
        return false;
    }

    public void showUpdataDialog(Activity act, JSONObject data) {

    }

    public boolean isHandlePermission(Activity a) {
        return false;
    }

    public boolean isNeedShowPolicy(Activity activity) {
        return false;
    }

    public SpannableString setPolicyContent() {
        return null;
    }

    /**
     * Forwards to the shared login-failure notifier.
     */
    @Override
    public void afterLoginSDKFailed(int errorCode, String errorMsg) {
        notifyLoginFailed(errorCode, errorMsg);
    }

    /**
     * The errorSubcode is not passed on, so this reports exactly what the two-argument overload
     * does.
     */
    public void afterLoginSDKFailed(int errorCode, int errorSubcode, String errorMsg) {
        notifyLoginFailed(errorCode, errorMsg);
    }

    /**
     * Posts a LoginFailedTask; a failed post is only logged.
     */
    private void notifyLoginFailed(final int errorCode, final String errorMsg) {
        try {
            appActivity.runOnUiThread(new LoginFailedTask(BaseAdapter.this,errorMsg, errorCode));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }


    /**
     * Static, so it is shared by every adapter instance. It holds the notice dialog last opened by
     * showLoginTipDialog so that the next one can dismiss it.
     */
    static CommonTipDialog currentDialog;

    /**
     * Only hands the account to a LoginTask on the UI thread; the longer overload below does the
     * actual processing.
     */
    public void afterLoginSDK(final MLoginAccount loginAccount) {
        try {
            appActivity.runOnUiThread(new LoginTask(BaseAdapter.this,loginAccount));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * The raw login result is stored and the logout flag cleared before branching, so both the WD
     * and the server path see the new login state.
     */
    public void afterLoginSDK(Activity act, final MLoginAccount loginAccount, final String landscape, IAdapterCallback callback) {
        SaveLocalHelper.getInstance().setSdkUserLoginRet(loginAccount);
        SaveLocalHelper.getInstance().setLogoutState(false);
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        // The WD platform needs no server round trip. The account detail must hold token, uid and
        // userName, otherwise getString throws and the catch reports failure. For example,
        // {"token":"t","uid":"42","userName":"a"} stores "42" as both uid and adapter uid.
        if (WDUtil.isWDPlatform()) {
            try {
                String accountDetail = WDUtil.getJsonStr4Map(loginAccount.accountDetail);
                JSONObject response = new JSONObject(accountDetail);
                String access_token = response.getString("token");
                String uid = response.getString("uid");
                String accountName = response.getString("userName");
                SaveLocalHelper.getInstance().setUid(uid);
                SaveLocalHelper.getInstance().setAccountName(accountName);
                SaveLocalHelper.getInstance().setAccessToken(access_token);
                SaveLocalHelper.getInstance().setSdkAdapterUid(uid);
                // The register event fires only when isNew is exactly "1" and the game id is a WD
                // one; a missing isNew or any other value skips it.
                if (response.has("isNew") && response.optString("isNew").equals("1") && WDUtil.isWDGameId()) {
                    WDThirdPluginsUtil.getInstance().onUsersRegister(act);
                }
                WDThirdPluginsUtil.getInstance().onUsersLogin(act);
                AnalysysTracker.alias(act, uid);
                HashMap prop = new HashMap();
                AnalysysTracker.track(appActivity, "login_game", prop);
                AnalysysTracker.profileSetOnce(appActivity, "first_register_time", WDUtil.getCurrentData());
                // With no callback, the result goes to the listener held by SaveLocalHelper.
                // Otherwise the callback receives code 200 and the account detail parsed again as
                // JSON.
                if (callback == null) {
                    LoginUserInfo loginUserInfo = new LoginUserInfo(uid, accountName, access_token, uid);
                    WDLogUtils.d(loginUserInfo.toString());
                    listener.onLoginSuccess(landscape, loginUserInfo);
                } else {
                    callback.onCallback(200, "登录成功", new JSONObject(WDUtil.getJsonStr4Map(loginAccount.accountDetail)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An account detail without token, uid or userName fails the login, as a server
                // answer without them does in LoginResponseCallback.
                if (callback != null) {
                    // The callback takes precedence over the listener; when both are absent the
                    // failure is only printed.
                    callback.onCallback(MSDKStateCode.MSDK_API_LOGIN_FAILED, e.getMessage(), null);
                } else if (listener != null) {
                    listener.onLoginFailed(landscape, MErrorType.MSDK_API_ERROR, MSDKStateCode.MSDK_API_LOGIN_FAILED, e.getMessage());
                }
            }
        } else {
            // On other platforms auth_success is tracked, then the account goes to the server.
            // LoginResponseCallback is given the adapter, activity, landscape, listener and
            // callback so it can finish the login later.
            HashMap analysPro = new HashMap();
            AnalysysTracker.track(appActivity, "auth_success", analysPro);

            ActionDispatcher.getInstance().loginAccount(act, loginAccount, new LoginResponseCallback(BaseAdapter.this, act, landscape, listener, callback));
        }
    }

    /**
     * Reads uid, account name, token and adapter uid back from SaveLocalHelper, so it reports
     * whatever was stored last. The callback path instead gets code 200 with the server message
     * and response.
     */
    final void finishLoginCallback(String landscape, String message, JSONObject responseData, MSDKListener listener, IAdapterCallback callback) {
        HashMap prop = new HashMap();
        AnalysysTracker.track(appActivity, "login_game", prop);
        AnalysysTracker.profileSetOnce(appActivity, "first_register_time", WDUtil.getCurrentData());
        if (callback == null) {
            LoginUserInfo loginUserInfo = new LoginUserInfo(SaveLocalHelper.getInstance().getUid(), SaveLocalHelper.getInstance().getAccountName(),
                    SaveLocalHelper.getInstance().getAccessToken(), SaveLocalHelper.getInstance().getSdkAdapterUid());
            WDLogUtils.i(loginUserInfo.toString());
            listener.onLoginSuccess(landscape, loginUserInfo);
        } else {
            callback.onCallback(200, message, responseData);
        }
    }

    // Shows the notice page from the login response if one is given; otherwise finishes the login right away
    static void showLoginTipDialog(BaseAdapter adapter, Activity act, String landscape, String message, JSONObject responseData,
            MSDKListener listener, IAdapterCallback callback) {
        // The notice needs a "dialog" object containing target_url and show_type. A missing key
        // throws and falls through to finishing the login directly.
        try {
            if (responseData.has("dialog")) {
                JSONObject dialogData = responseData.getJSONObject("dialog");
                // The raw target_url goes through WDUtil.buildCommonWebUrl; if the result is
                // empty, no dialog is shown and the login finishes at once.
                String targetUrl = WDUtil.buildCommonWebUrl(act, dialogData.getString("target_url"), true);
                // forceShow is true only when show_type is exactly "1"; any other value, such as
                // "0", gives false.
                boolean forceShow = "1".equals(dialogData.getString("show_type"));
                if (!TextUtils.isEmpty(targetUrl)) {
                    // Dismisses any earlier notice first, so the static field never keeps a second
                    // dialog open.
                    CommonTipDialog oldDialog = currentDialog;
                    if (oldDialog != null) {
                        oldDialog.dismiss();
                    }
                    currentDialog = null;
                    currentDialog = new CommonTipDialog(act,
                            new TipDialogCallback(adapter, forceShow, landscape, message, responseData, listener, callback, act));
                    currentDialog.setTitle("温馨提示");
                    currentDialog.setContentUrl(targetUrl);
                    currentDialog.setButtonText("我知道了");
                    currentDialog.show();
                    // Returning here skips the direct finishLoginCallback below.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no dialog key, when the built URL is empty, or when reading the
        // dialog data throws.
        adapter.finishLoginCallback(landscape, message, responseData, listener, callback);
    }

    /**
     * Called only when posting the pay result fails. It reports a channel pay failure to the
     * global listener, if one is set.
     */
    private static void notifyPayFailed(String msg) {
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (listener != null) {
            listener.onPayFailed(MErrorType.MSDK_SDK_ERROR, MSDKStateCode.MSDK_CHANNEL_PAY_FAILED, msg);
        }
    }


    /**
     * A subclass calls this after the channel reports a paid order; success carries code 0 and an
     * empty message.
     */
    public void afterPaySDK() {
        notifyPayResult(true, 0, "");
    }



    public void afterPaySDKFailed(int errorCode, String errorMsg) {
        notifyPayResult(false, errorCode, errorMsg);
    }

    /**
     * Unlike the other notifiers, a failed post here also reaches the listener, so the game still
     * hears about the payment.
     */
    private void notifyPayResult(final boolean success, final int errorCode, final String errorMsg) {
        try {
            appActivity.runOnUiThread(new PayResultTask(BaseAdapter.this,success, errorCode, errorMsg));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            notifyPayFailed(e.getMessage());
        }
    }


    /**
     * Posts the raw query result string to a PayOrderTask; a failed post is only logged.
     */
    public void afterQueryOrder(final String result) {
        try {
            this.appActivity.runOnUiThread(new PayOrderTask(BaseAdapter.this, result));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * The event id and values map go to a ReportEventTask on the UI thread.
     */
    public void afterSendEvent(final String eventId, final Map values) {
        try {
            appActivity.runOnUiThread(new ReportEventTask(BaseAdapter.this, eventId, values));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * Sends the paid order and channel response to the server, with PayNotifyCallback handling the
     * reply. The request uses the stored appActivity; act is not read. Exceptions are logged at
     * debug level only.
     */
    public void afterPayNotify(Activity act, MOrderInfo orderinfo, JSONObject response) {
        WDLogUtils.i("afterPayNotify11");
        try {
            ActionDispatcher.getInstance().notifyPayResult(appActivity, orderinfo, response, new PayNotifyCallback(BaseAdapter.this));
        } catch (Exception e) {
            WDLogUtils.d(e.getMessage(), e);
        }

    }

    /**
     * Uses retryPayNotify with PayNotifyLogCallback instead of notifyPayResult. It logs the same
     * marker text as afterPayNotify.
     */
    public void afterPayNotifynotip(Activity act, MOrderInfo orderinfo, JSONObject response) {
        WDLogUtils.i("afterPayNotify11");
        try {
            ActionDispatcher.getInstance().retryPayNotify(appActivity, orderinfo, response, new PayNotifyLogCallback(BaseAdapter.this));
        } catch (Exception e) {
            WDLogUtils.d(e.getMessage(), e);
        }
    }

    /**
     * Same request as afterPayNotify, but the reply is wrapped in CallbackForwarder so that it
     * reaches the caller's callback.
     */
    public void afterPayNotify(Activity act, MOrderInfo orderinfo, JSONObject response, IAdapterCallback callback) {
        WDLogUtils.i("afterPayNotify111");
        try {
            ActionDispatcher.getInstance().notifyPayResult(appActivity, orderinfo, response, new CallbackForwarder(BaseAdapter.this, callback));
        } catch (Exception e) {
            WDLogUtils.d(e.getMessage(), e);
        }
    }

    /**
     * Asks the server for a token tied to fsAccountID and relays the answer to the callback
     * through CallbackRelay. If the request throws, the exception is only logged and the callback
     * is not called from here.
     */
    public void getChannelUID4FsAccountID(Activity act, String fsAccountID, IAdapterCallback callback) {
        WDLogUtils.i("getChannelUID4FsAccountID");
        try {

            ActionDispatcher.getInstance().requestToken(appActivity, fsAccountID, new CallbackRelay(BaseAdapter.this, callback));
        } catch (Exception e) {
            WDLogUtils.d(e.getMessage(), e);
        }
    }

    /**
     * Forwards the success flag and info to ActionReporter, with true as its first argument; the
     * activity is not used.
     */
    public void sendBiChannelCallback(Activity actvity, int isSuccess, String info) {
        ActionReporter.getInstance().report(true, isSuccess, info);
    }

    public void sendRequestPermissionResult(Activity activity, String desc) {
        ActionReporter.getInstance();
    }

    /**
     * The flag is only stored in SaveLocalHelper; it is read wherever pay routing consults it.
     */
    public void setIsInvadeFsPay(boolean isInvadeFsPay) {
        SaveLocalHelper.getInstance().setInvadeFsPay(isInvadeFsPay);
    }

    /**
     * Pays through PayHelper using the pay params and role info stored earlier in SaveLocalHelper,
     * not values passed in.
     */
    public void MSDKPay(Activity act) {
        PayHelper.doPay(act, SaveLocalHelper.getInstance().getCsFsPayParams(), SaveLocalHelper.getInstance().getCsGameRoleInfo());
    }

    public void customFsPayLogic(Activity act) {
    }

    /**
     * The varargs arrive as an array and are handed to ExtMethodResultTask as they are.
     */
    public void afterCallExtMethod(final String methodName, final boolean ret, final Object... params) {
        try {
            this.appActivity.runOnUiThread(new ExtMethodResultTask(BaseAdapter.this,methodName, ret, params));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public boolean isSupportMethod(String method) {
        return false;
    }

    public ChannelUserInfo getChannelUserInfo() {
        return null;
    }

    /**
     * Posts the code and message to an ExtendTask on the UI thread.
     */
    public void afterExtendSDK(final int code, final String message) {
        try {
            appActivity.runOnUiThread(new ExtendTask(BaseAdapter.this,code, message));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public void onExtend(int code,Activity act) {
    }

    public void callExtMethod(Activity act, String method, Object... params) {

    }

    public String getChannelFeatureFsUrl() {
        return null;
    }

    public Map getChannelPayParams(Activity act) {
        return null;
    }

    public String getPayTokens() {
        return "";
    }

    @Override
    public String getExtrasConfig(String key) {
        return null;
    }

    @Override
    public void submitGameRoleInfo(final Activity act, final GameRoleInfo info) {
        try {
            WDLogUtils.i("syncSubmitGameRole");
            // Only these three data types reach the third-party plugins. roleCreate also fires the
            // register event, but only for non-WD game ids, because on the WD path registration
            // fires at login when isNew is "1".
            if (info.getDataType().equals("enterGame") || info.getDataType().equals("roleCreate") || info.getDataType().equals("roleUplevel")) {
                WDThirdPluginsUtil.getInstance().submitGameRoleInfo(appActivity, info);
                if (info.getDataType().equals("roleCreate")) {
                    if (!WDUtil.isWDGameId()) {
                        WDThirdPluginsUtil.getInstance().onUsersRegister(act);
                    }
                } else if (info.getDataType().equals("enterGame")) {
                    String role_id = info.getRole_id();
                    try {
                        // The Bugly user id is set only when Bugly init succeeded and the role id
                        // is non-empty. It has its own try, so a Bugly error does not stop the
                        // analytics below.
                        if (SaveLocalHelper.getInstance().isBuglyInitSuccess() && !TextUtils.isEmpty(role_id)) {
                            CrashReport.setUserId(act, role_id);
                            WDLogUtils.d("set bugly userID, roleID=" + role_id);
                        }
                    } catch (Exception e) {
                        WDLogUtils.e(e.getMessage(), e);
                    }
                }
            }
            if (info.getDataType().equals("serverSelect")) {
                AnalysysTracker.track(act, "select_server", new HashMap());
            }

            // The WD platform stops after the plugin and select_server events; the analytics map
            // and InitFlow.submitGameData run only on other platforms.
            if (WDUtil.isWDPlatform()) {
                return;
            }

            Map map = new HashMap();
            if (!TextUtils.isEmpty(info.getRole_id())) {
                map.put("role_id", info.getRole_id());
            }
            // Concatenating with "" never yields an empty string, so the check that matters is the
            // "0" test. A level of 0 is left out, while 5 is sent as "5"; vip_level is handled the
            // same way.
            if (!TextUtils.isEmpty("" + info.getRole_level()) && !"0".equals("" + info.getRole_level())) {
                map.put("role_level", "" + info.getRole_level());

            }
            if (!TextUtils.isEmpty("" + info.getRole_vip()) && !"0".equals("" + info.getRole_vip())) {
                map.put("vip_level", "" + info.getRole_vip());
            }
            if (!TextUtils.isEmpty(info.getServer_id())) {
                map.put("zone_id", info.getServer_id());
            }
            // Each data type maps to one event name. serverSelect and any other type send no event
            // here, but still reach InitFlow.
            if (info.getDataType().equals("roleCreate")) {
                AnalysysTracker.track(act, "create_role", map);
            } else if (info.getDataType().equals("enterGame")) {
                AnalysysTracker.track(act, "enter_server", map);
            } else if (info.getDataType().equals("roleUplevel")) {
                AnalysysTracker.track(act, "level_up", map);
            } else if (info.getDataType().equals("changeName")) {
                AnalysysTracker.track(act, "update_role", map);
            } else if (info.getDataType().equals("exitGame")) {
                AnalysysTracker.track(act, "exit_role", map);
            }

            // Every data type on non-WD platforms ends here, whether or not an analytics event was
            // sent.
            InitFlow.submitGameData(act, info);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }

    }

    public void onCreate(Activity act, Bundle savedInstanceState) {

    }

    public void onRestart(Activity act) {

    }

    /**
     * onStart through onDestroy forward to the third-party plugins; the other lifecycle hooks are
     * empty defaults.
     */
    public void onStart(Activity act) {
        WDThirdPluginsUtil.getInstance().onStart(act);
    }

    public void onResume(Activity act) {
        WDThirdPluginsUtil.getInstance().onResume(act);
    }

    public void onPause(Activity act) {
        WDThirdPluginsUtil.getInstance().onPause(act);
    }

    public void onStop(Activity act) {
        WDThirdPluginsUtil.getInstance().onStop(act);
    }

    public void onDestroy(Activity act) {
        WDThirdPluginsUtil.getInstance().onDestroy(act);
    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * Only requestCode is passed on, to PermissionManager and then CallbackDispatcher; resultCode
     * and data are not forwarded.
     */
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        PermissionManager.getInstance().onActivityResult(act, requestCode);
        CallbackDispatcher.getInstance().handleResult(requestCode);
    }

    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onBackPressed() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onWindowFocusChanged(Activity act, boolean hasFocus) {

    }

    /**
     * The default returns null rather than newBase.
     */
    public Context attachBaseContext(Context newBase) {
        return null;
    }
}
