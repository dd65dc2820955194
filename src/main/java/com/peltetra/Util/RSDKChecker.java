/*
 * Validates pay and analytics info field by field before it is used. Each check stops at the first
 * empty or malformed field and reports only that one through showErrorMessage. showErrorMessage
 * always logs, and it posts a long Toast on the main looper only when PluginWrapper holds a
 * context.
 */
package com.peltetra.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

/**
 * Tells the integrator what is wrong with a call: logged always, and shown as a Toast once the
 * plugin system knows the game's Activity.
 */
public class RSDKChecker {

    /**
     * Posting through a main-looper Handler lets this be called from any thread, since a Toast
     * needs a looper thread.
     */
    public static void showErrorMessage(final String msg) {
        PTLog.tag("CHECKER").e(msg);
        final Context context = PluginWrapper.getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static boolean checkProductInfo(ProductInfo info) {
        // Because && short-circuits, only the first failing field is reported, in the order price,
        // productName, productId, gameUserId, roleUserName, zoneId.
        return notEmpty(info.getPrice(), "支付失败，参数错误：price不能为null或空字符串")
                && notEmpty(info.getProductName(), "支付失败，参数错误：productName不能为null或空字符串")
                && notEmpty(info.getProductId(), "支付失败，参数错误：productId不能为null或空字符串")
                && notEmpty(info.getGameUserId(), "支付失败，参数错误：gameUserId不能为null或空字符串")
                && notEmpty(info.getRoleUserName(), "支付失败，参数错误：roleUserName不能为null或空字符串")
                && zoneId(info.getZoneId(), "支付失败");
    }

    public static boolean checkUserAnalyticsData(AnalyticsInfo info, String actionName) {
        // Every message starts with the action name, so the integrator can tell which analytics
        // call failed.
        String head = actionName + "统计失败";
        return notEmpty(info.getGameUserID(), head + "，参数错误：gameUserID不能为null或空字符串")
                && notEmpty(info.getGameUserName(), head + "，参数错误：gameUserName不能为null或空字符串")
                && zoneId(info.getZoneID(), head);
    }

    public static boolean checkPayAnalyticsData(AnalyticsInfo info) {
        String head = "支付统计失败";
        return notEmpty(info.getGameUserID(), head + "，参数错误：gameUserID不能为null或空字符串")
                && zoneId(info.getZoneID(), head)
                && notEmpty(info.getOrderID(), head + "，参数错误：orderID不能为null或空字符串")
                && notEmpty(info.getPrice(), head + "，参数错误：price不能为null或空字符串");
    }

    /**
     * Empty is rejected first, so the pattern effectively demands one or more digits. For example,
     * "12" passes, while "s12" and "-1" fail.
     */
    private static boolean zoneId(String zoneId, String head) {
        if (!notEmpty(zoneId, head + "，参数错误：zoneID不能为null或空字符串")) {
            return false;
        }
        if (!zoneId.matches("^[0-9]*$")) {
            showErrorMessage(head + "，参数错误：zoneID格式不正确，须由纯数字组成");
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty is true for both null and "".
     */
    private static boolean notEmpty(String value, String msg) {
        if (TextUtils.isEmpty(value)) {
            showErrorMessage(msg);
            return false;
        }
        return true;
    }
}
