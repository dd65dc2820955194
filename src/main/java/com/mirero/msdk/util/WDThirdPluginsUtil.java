/*
 * Singleton with one method per SDK event: login, register, logout, payment, role data, custom
 * events and Activity lifecycle. Each method reads none of its Activity, order, role or JSON
 * arguments and passes only a label to event, which writes one debug line through WDLogUtils. init
 * and onSubmitEvent add the SDK name or the event name to that label.
 */
package com.mirero.msdk.util;

import android.app.Activity;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;

import org.json.JSONObject;

/**
 * Fans SDK events out to the third-party statistics plugins that are present. No plugin ships in
 * this build, so each event reaches none and is only logged.
 */
public class WDThirdPluginsUtil {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static final WDThirdPluginsUtil instance = new WDThirdPluginsUtil();

    public static WDThirdPluginsUtil getInstance() {
        return instance;
    }

    /**
     * Every public method ends here, e.g. onSubmitEvent(a, "levelUp", p) logs "third plugins:
     * onSubmitEvent levelUp".
     */
    private void event(String name) {
        WDLogUtils.d("third plugins: " + name);
    }

    public void init(Activity activity, String sdkName) { event("init " + sdkName); }

    public void onResume4LaunchAct(Activity activity) { event("onResume4LaunchAct"); }

    public void onUsersLoginRequest(Activity activity) { event("onUsersLoginRequest"); }

    public void onUsersLogin(Activity activity) { event("onUsersLogin"); }

    public void onUsersRegister(Activity activity) { event("onUsersRegister"); }

    public void onUserLogout(Activity activity) { event("onUserLogout"); }

    public void onPayRequest(Activity activity, MOrderInfo orderInfo) { event("onPayRequest"); }

    public void onPaySuccess(Activity activity, MOrderInfo orderInfo) { event("onPaySuccess"); }

    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) { event("submitGameRoleInfo"); }

    public void onSubmitEvent(Activity activity, String eventName, JSONObject params) { event("onSubmitEvent " + eventName); }

    public void onStart(Activity activity) { event("onStart"); }

    public void onResume(Activity activity) { event("onResume"); }

    public void onPause(Activity activity) { event("onPause"); }

    public void onStop(Activity activity) { event("onStop"); }

    public void onDestroy(Activity activity) { event("onDestroy"); }

    public void onKillProcess(Activity activity) { event("onKillProcess"); }
}
