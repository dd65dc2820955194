// Stand-in for the 3387 channel SDK (com.thee.operate.api): only the members SDK3387Adapter calls.
// Sign-in succeeds with a fixed account (settable through `account`), logout calls the registered
// user listener, recharge answers unpaid unless a test's own call sets `rechargePaid`, and the
// quit question is the channel's exit dialog (退出 / 取消), or `quitAnswer` at once when a test sets it.
// Other answers come at once on the calling thread.
package com.thee.operate.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class TheeOperate {
    /** Account the stand-in signs in; a test or run may set it. */
    public static String account = "thee_player";
    /** Set by a test's own call to let the next recharges answer paid. */
    public static boolean rechargePaid = false;
    /** What shouldQuitGame answers without asking; null asks the player. */
    public static Boolean quitAnswer = null;

    private static TheeOptions options;
    private static TheeUserListener userListener;
    private static TheeUser user;

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public static void init(Activity activity, TheeOptions theeOptions, TheeListener listener) {
        options = theeOptions;
        boolean ok = options.gameId != null && options.gameId.length() > 0;
        listener.onResult(ok, ok ? 0 : -1, ok ? "init success" : "missing gameId");
    }

    public static void setUserListener(TheeUserListener listener) {
        userListener = listener;
    }

    public static boolean isLogin() {
        return user != null;
    }

    public static void login(Activity activity, TheeDataListener<TheeUser> listener) {
        if (options == null) {
            listener.onResult(false, -2, "not initialized", null);
            return;
        }
        user = new TheeUser(account, "tk_" + options.gameId + "_" + account);
        listener.onResult(true, 0, "login success", user);
    }

    public static TheeUser getUser() {
        return user;
    }

    public static void logout() {
        user = null;
        if (userListener != null) {
            userListener.onLogout();
        }
    }

    public static void recharge(Activity activity, TheeOrder order, TheeListener listener) {
        if (user == null) {
            listener.onResult(false, -3, "not logged in");
        } else if (rechargePaid) {
            listener.onResult(true, 0, "paid " + order.price);
        } else {
            listener.onResult(false, -4, "unpaid");
        }
    }

    public static void sendRoleInfo(TheeRoleInfo roleInfo, TheeListener listener) {
        listener.onResult(roleInfo.roleId != null && roleInfo.roleId.length() > 0, 0, "role " + roleInfo.roleId);
    }

    public static void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        if (quitAnswer != null) {
            listener.onQuitGame(quitAnswer);
            return;
        }
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(false);
                    }
                }).show();
    }

    public static void destroy(Activity activity) {
    }

    public static void onGameStart(Activity activity) {
    }
}
