/*
 * Process-wide mutable settings shared through static fields. hostReport is read once from
 * MConfigParamsHelper when the class loads, and the policy URLs default to fixed paths under it.
 * InitRequestCallback may overwrite those URLs and payDiscount from the init response.
 */
package com.mirero.msdk.config;

import com.mirero.msdk.mhelper.MConfigParamsHelper;

public final class ServerConfig {
    public static final String hostReport = MConfigParamsHelper.getInstance().getSDKParam("host_report");
    public static String wechatPackage = "com.tencent.mm";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String privacyUrl = hostReport + "/policy/privacy.html";
    public static String agreementUrl = hostReport + "/policy/agreement.html";
    public static String childProtectionUrl = hostReport + "/policy/child.html";
    public static String thirdPrivacyUrl = hostReport + "/policy/sdklist.html";

    public static Integer payDiscount = Integer.valueOf(0);
    public static Integer defaultPayDiscount = 0;
    public static boolean enabled = false;
}
