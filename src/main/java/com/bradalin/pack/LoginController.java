/*
 * Runs the SDK login flow. `login` offers auto-login for the first stored account, or opens the
 * manual login dialog when auto-login is disabled or no account exists; `switchAccount` always
 * opens the manual dialog and sets the static `switchingAccount` flag, so results go out as switch
 * events instead of login events. Server replies come back through `handleLoginResponse` or
 * `handleLoginError`. A good reply is stored in `UserDataStore` and `UserSession`, then passes
 * through `handleAuthConfig` (real-name and blocking dialogs) and `showNoticeDialog` (optional web
 * notice) before `postLoginResult` posts the final success. Failures and cancellations post
 * failure events with code 101, 104 or 105.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.text.TextUtils;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {

    /**
     * Login type codes passed back into `handleLoginResponse` and `handleLoginError`. `AUTO_LOGIN`
     * failures fall back to the manual dialog instead of posting a failure event, and
     * `PHONE_LOGIN` accounts are not added to the stored account list.
     */
    public static final int AUTO_LOGIN = 1;
    public static final int ACCOUNT_LOGIN = 2;
    public static final int ACCOUNT_REGISTER = 3;
    public static final int PHONE_REGISTER = 4;
    public static final int PHONE_LOGIN = 5;

    private Activity activity;
    private LoginDialog loginDialog;
    private AutoLoginDialog autoLoginDialog;
    private NoticeDialog noticeDialog;
    private UserAccount currentUser;
    /**
     * Static, so every controller instance shares it. `switchAccount` sets it; `login`,
     * `postLoginResult`, `postLoginFailure` and `cancelLogin` clear it. While set, outcomes are
     * posted as `SwitchEvent` rather than `LoginEvent`.
     */
    private static boolean switchingAccount = false;
    /**
     * Blocking text taken from `auth_conf` "msg" or from the real-name callback, read later by the
     * confirm-dialog listeners when they post failure 104.
     */
    private String message = null;
    /**
     * True when the reply merely has a "float" key, whatever its value; `postLoginResult` shows
     * `FloatWindow` only when this is set.
     */
    private boolean showFloat;

    public void login(Activity activity) {
        this.activity = activity;
        switchingAccount = false;
        
        if (UserSession.isAutoLoginDisabled()) {
            showLoginDialog();
        } else {
            // `peekFirst` takes the head of the stored list without removing it, so the same
            // account is offered again if this attempt fails.
            UserAccount userInfo = UserDataStore.loadUsers().peekFirst();
            
            if (userInfo != null) {
                autoLogin(userInfo);
            } else {
                showLoginDialog();
            }
        }
    }

    public void switchAccount(Activity activity) {
        this.activity = activity;
        switchingAccount = true;
        showLoginDialog();
    }

    private void showLoginDialog() {
        // Any earlier login dialog is closed and dropped first, so at most one instance is live at
        // a time.
        dismissLoginDialog();
        loginDialog = new LoginDialog(activity, this);
        loginDialog.withStyle(new DialogStyle())
                  .withCloseCallback(new DialogCloseCallback())
                  .dimEnabled(true)
                  .show();
    }

    private void autoLogin(UserAccount userInfo) {
        // A stored account missing uid, display name or pid cannot be auto-logged in, so the
        // manual dialog is shown instead.
        if (TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getDisplayName()) || TextUtils.isEmpty(userInfo.getPid())) {
            showLoginDialog();
            return;
        }
        
        dismissAutoLoginDialog();
        
        // The switch-account listener posts an `auto_login_switch` event and then opens the manual
        // login dialog.
        autoLoginDialog = new AutoLoginDialog(activity, this, userInfo, 
            new AutoLoginDialog.SwitchAccountListener() {
                @Override
                public void onSwitchAccount() {
                    // 切换账号功能
                    Bus.getDefault().post(SdkEvent.create("auto_login_switch", new HashMap()));
                    showLoginDialog();
                }
            });
        
        autoLoginDialog.withStyle(new AutoLoginDialogStyle())
                      .withCloseCallback(new AutoLoginDialogCloseCallback())
                      .dimEnabled(true)
                      .show();
    }

    /**
     * Builds the current account from a login reply. The reply is top-level JSON with
     * `access_token`, optional `float`, `is_reg`, `type`, `auth_conf` and `dialog`, plus a `uinfo`
     * string that is decoded by `Base64Helper` into JSON holding uid, uname, optional vname and
     * optional bind_info. A missing required key throws and lands in the catch below.
     */
    public void handleLoginResponse(int loginType, String responseData, String pid) {
        try {
            // An empty reply or "[]" means no account: auto-login quietly falls back to the manual
            // dialog, and the other types post failure 101.
            if (TextUtils.isEmpty(responseData) || responseData.equals("[]")) {
                if (loginType == AUTO_LOGIN) {
                    dismissAutoLoginDialog();
                    showLoginDialog();
                } else {
                    postLoginFailure(101, "result data is null.");
                    dismissLoginDialog();
                }
                return;
            }

            // Session login data is cleared before parsing, so a parse failure afterwards leaves
            // the session empty rather than holding the previous account.
            UserSession.clearLoginData();

            JSONObject resultObj = new JSONObject(responseData);
            String userInfoData = resultObj.getString("uinfo");
            userInfoData = Base64Helper.decode(userInfoData);
            
            JSONObject userInfoObj = new JSONObject(userInfoData);
            String uid = userInfoObj.getString("uid");
            // vname wins only when present and non-empty; for example {"vname":"","uname":"abc"}
            // gives the display name "abc".
            String displayName = (userInfoObj.has("vname") && !TextUtils.isEmpty(userInfoObj.getString("vname"))) ?
                               userInfoObj.getString("vname") : userInfoObj.getString("uname");
            boolean isFloat = resultObj.has("float");
            showFloat = isFloat;
            // For register types, `is_reg` true marks a new account; for `PHONE_LOGIN`, a `type`
            // of 2 does. `ACCOUNT_LOGIN` and `AUTO_LOGIN` always yield false.
            boolean isRegister = (loginType == PHONE_REGISTER || loginType == ACCOUNT_REGISTER) ?
                               (resultObj.has("is_reg") && resultObj.getBoolean("is_reg")) :
                               (loginType == PHONE_LOGIN && resultObj.has("type") && resultObj.getInt("type") == 2);
            String accessToken = resultObj.getString("access_token");
            String usernameField = userInfoObj.getString("uname");
            
            try {
                // bind_info is optional and "[]" means none. A bind_info that is not an object, or
                // has no mobile, only logs the error, so login continues without a mobile.
                if (userInfoObj.has("bind_info") && !userInfoObj.getString("bind_info").equals("[]")) {
                    String mobile = userInfoObj.getJSONObject("bind_info").getString("mobile");
                    UserSession.setMobile(mobile);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            UserAccount userInfo = new UserAccount();
            userInfo.setUid(uid);
            userInfo.setDisplayName(displayName);
            userInfo.setAccessToken(accessToken);
            userInfo.setRegistered(isRegister);
            userInfo.setUserName(usernameField);
            userInfo.setLoginType(loginType);

            // Starts as "account_login". Each case records a non-empty pid and closes the dialog
            // that started the request; `PHONE_LOGIN` closes both dialogs.
            String loginTypeStr = "account_login";
            switch (loginType) {
                case AUTO_LOGIN:
                    loginTypeStr = "auto_login";
                    if (!TextUtils.isEmpty(pid)) {
                        userInfo.setPid(pid);
                    }
                    dismissAutoLoginDialog();
                    break;
                case ACCOUNT_LOGIN:
                    loginTypeStr = "account_login";
                    if (!TextUtils.isEmpty(pid)) {
                        userInfo.setPid(pid);
                    }
                    dismissLoginDialog();
                    break;
                case ACCOUNT_REGISTER:
                    loginTypeStr = "account_register";
                    if (!TextUtils.isEmpty(pid)) {
                        userInfo.setPid(pid);
                    }
                    dismissLoginDialog();
                    break;
                case PHONE_REGISTER:
                    if (!TextUtils.isEmpty(pid)) {
                        userInfo.setPid(pid);
                    }
                    loginTypeStr = "phone_register";
                    dismissLoginDialog();
                    break;
                case PHONE_LOGIN:
                    loginTypeStr = "phone_login";
                    if (!TextUtils.isEmpty(pid)) {
                        userInfo.setPid(pid);
                    }
                    dismissAutoLoginDialog();
                    dismissLoginDialog();
                    break;
            }

            // Phone logins are kept out of the stored account list, but every type is still
            // remembered as the last login.
            if (loginType != PHONE_LOGIN) {
                UserDataStore.addUser(userInfo);
            }
            
            UserDataStore.rememberLogin(userInfo);
            UserSession.setUid(userInfo.getUid());
            UserSession.setUserName(usernameField);
            UserSession.setUserRecord(usernameField);
            UserSession.setAccessToken(userInfo.getAccessToken());
            
            // Held for `postLoginResult`, which serializes it only after the auth and notice steps
            // finish.
            currentUser = userInfo;

            Map<String, Object> params = new HashMap<>();
            params.put("login_type", loginTypeStr);
            // `login_success` is posted before the auth checks; the game-facing success event
            // comes later, from `postLoginResult`.
            Bus.getDefault().post(SdkEvent.create("login_success", params));

            handleAuthConfig(resultObj, loginType);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the parse, including a missing required key, lands here: auto-login
            // falls back to the manual dialog, and other types post failure 104 with the exception
            // text.
            if (loginType == AUTO_LOGIN) {
                dismissAutoLoginDialog();
                showLoginDialog();
            } else {
                postLoginFailure(104, "server data parse exception, exception : " + e.toString());
                dismissLoginDialog();
            }
        }
    }

    /**
     * Decides whether the user may enter the game. With `isAuth` true, the real-name dialog runs:
     * success goes to the notice step; failure shows a confirm dialog and then failure 104; cancel
     * goes to the notice step only if `isEnterGame` is true. With `isAuth` false, `isEnterGame`
     * true goes to the notice step, and false shows the confirm dialog and then failure 104. A
     * missing `auth_conf` or flag skips every check and goes straight to the notice step.
     */
    private void handleAuthConfig(JSONObject resultObj, final int loginType) {
        try {
            JSONObject authConfig = resultObj.getJSONObject("auth_conf");
            boolean needAuth = authConfig.getBoolean("isAuth");
            final boolean isEnterGame = authConfig.getBoolean("isEnterGame");
            
            // The optional url, step and msg are read in sequence, so a missing "url" also skips
            // step and msg. step is in minutes, e.g. "5" gives `setDelay(300)`.
            try {
                String agreementUrl = authConfig.getString("url");
                if (!TextUtils.isEmpty(agreementUrl)) {
                    SdkConfig.authUrl = agreementUrl;
                }
                String timeStep = authConfig.getString("step");
                if (!TextUtils.isEmpty(timeStep)) {
                    AddictionManager.getInstance().setDelay(Integer.parseInt(timeStep) * 60);
                }
                message = authConfig.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (needAuth) {
                UserSession.setPaidFlag(false);
                RealNameDialog.show(this.activity, false, new RealNameDialog.RealNameCallback() {
                    @Override
                    public void onResult(boolean success, String resultMessage) {
                        if (success) {
                            showNoticeDialog(resultObj, loginType);
                        } else {
                            // The real-name result's own message replaces any `auth_conf` msg; the
                            // built-in text is used only when both are empty.
                            message = resultMessage;
                            if (TextUtils.isEmpty(message)) {
                                message = "您当前账号禁止进入游戏，请登录其他账号哟。";
                            }
                            
                            DialogUtils.showConfirmDialog(activity, message, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    postLoginFailure(104, message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (isEnterGame) {
                            showNoticeDialog(resultObj, loginType);
                        } else {
                            postLoginFailure(104, "您当前账号禁止进入游戏！");
                        }
                    }
                });
            } else {
                if (!isEnterGame) {
                    message = TextUtils.isEmpty(message) ? "您当前账号禁止进入游戏，请登录其他账号哟。" : message;
                    DialogUtils.showConfirmDialog(this.activity, message, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            postLoginFailure(104, message);
                        }
                    });
                } else {
                    showNoticeDialog(resultObj, loginType);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showNoticeDialog(resultObj, loginType);
        }
    }

    /**
     * Shows an optional web notice described by "dialog". When the notice finishes, show_type "1"
     * continues to `postLoginResult` and any other value ends the process. touch_back_close "1"
     * becomes `closeOnBack`. With no dialog, an empty resolved URL, or a parse error, control
     * falls through to `postLoginResult`.
     */
    private void showNoticeDialog(JSONObject resultObj, int loginType) {
        try {
            if (resultObj.has("dialog")) {
                JSONObject dialogObj = resultObj.getJSONObject("dialog");
                String targetUrl = UrlUtils.resolveUrl(dialogObj.getString("target_url"), true);
                final boolean showType = "1".equals(dialogObj.getString("show_type"));
                boolean closeOnBack = "1".equals(dialogObj.getString("touch_back_close"));
                
                if (!TextUtils.isEmpty(targetUrl)) {
                    dismissNoticeDialog();
                    noticeDialog = new NoticeDialog(activity, targetUrl, closeOnBack, 
                        new NoticeDialog.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                if (showType) {
                                    postLoginResult();
                                } else {
                                    System.exit(0);
                                }
                            }
                        });
                    noticeDialog.show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        postLoginResult();
    }

    /**
     * Final success step: serializes `currentUser`, posts a switch or login success event, clears
     * the switch and pending flags, then shows the float window if the reply asked for it.
     */
    private void postLoginResult() {
        String result = UserDataStore.userToJson(currentUser);
        
        if (switchingAccount) {
            Bus.getDefault().post(SwitchEvent.success(result));
        } else {
            Bus.getDefault().post(LoginEvent.success(result));
        }
        
        switchingAccount = false;
        UserSession.setLoginPending(false);
        if (showFloat) {
            FloatWindow.show(activity);
        }
    }

    /**
     * Posts the failure event, shows a generic retry message, clears the switch flag and closes
     * the login dialog, then logs `login_failed` with the message under "classfield".
     */
    private void postLoginFailure(int code, String message) {
        if (switchingAccount) {
            Bus.getDefault().post(SwitchEvent.failure(code, message));
        } else {
            Bus.getDefault().post(LoginEvent.failure(code, message));
        }
        
        DialogUtils.showMessage(activity, "登录异常，请重试！");
        switchingAccount = false;
        dismissLoginDialog();
        
        Map<String, Object> params = new HashMap<>();
        params.put("classfield", message);
        Bus.getDefault().post(SdkEvent.create("login_failed", params));
    }

    /**
     * No failure event is posted here. Non-auto types only show the API message, a default text,
     * or a network text, and the login dialog is left open for another try.
     */
    public void handleLoginError(int loginType, Throwable error) {
        if (loginType == AUTO_LOGIN) {
            dismissAutoLoginDialog();
            showLoginDialog();
        } else if (error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            if (TextUtils.isEmpty(apiException.getMsg())) {
                DialogUtils.showMessage(activity, "登录失败，请重试哟。");
            } else {
                DialogUtils.showMessage(activity, apiException.getMsg());
            }
        } else {
            DialogUtils.showMessage(activity, "网络发生异常，请重试！");
        }
    }

    /**
     * Code 105 marks a user cancel, with separate wording for switching and logging in.
     */
    public void cancelLogin() {
        if (switchingAccount) {
            Bus.getDefault().post(SwitchEvent.failure(105, "用户取消切换帐号！"));
        } else {
            Bus.getDefault().post(LoginEvent.failure(105, "用户取消登录！"));
        }
        
        switchingAccount = false;
        dismissLoginDialog();
    }

    private void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        // Nulled even when it was not showing, so the next show always builds a fresh dialog.
        loginDialog = null;
    }

    private void dismissAutoLoginDialog() {
        if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
            autoLoginDialog.dismiss();
        }
        autoLoginDialog = null;
    }

    private void dismissNoticeDialog() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;
    }

    public void dispose() {
        dismissLoginDialog();
        // The activity reference is dropped between the two dismissals; the dismiss helpers do not
        // use it.
        activity = null;
        dismissAutoLoginDialog();
    }

    /**
     * Each static helper puts its arguments into a small JSON object and returns
     * `Base64Helper.encode` of its text. If a `JSONException` occurs, the result stays the empty
     * string.
     */
    public static String encryptMobile(String mobile) {
        String encryptedData = "";
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            encryptedData = Base64Helper.encode(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Same scheme, with the keys "mobile" and "password".
     */
    public static String encryptMobilePassword(String mobile, String password) {
        String encryptedData = "";
        try {
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("password", password);
            encryptedData = Base64Helper.encode(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Same scheme, with the keys "uname" and "password".
     */
    public static String encryptAccountCredentials(String username, String password) {
        String encryptedData = "";
        try {
            JSONObject params = new JSONObject();
            params.put("uname", username);
            params.put("password", password);
            encryptedData = Base64Helper.encode(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Same scheme, with the keys "vname" and "uname".
     */
    public static String encryptVerifiedNameParams(String verifiedName, String username) {
        String encryptedData = "";
        try {
            JSONObject params = new JSONObject();
            params.put("vname", verifiedName);
            params.put("uname", username);
            encryptedData = Base64Helper.encode(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }
}
