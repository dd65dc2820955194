package com.mirero.msdk.config;

import com.mirero.msdk.mhelper.MConfigParamsHelper;

public final class ServerConfig {
    public static final String hostReport = MConfigParamsHelper.getInstance().getSDKParam("host_report");
    public static String wechatPackage = "com.tencent.mm";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String privacyUrl = "http://sdk-portal.example/privacy.html";
    public static String agreementUrl = "http://sdk-portal.example/agreement.html";
    public static String childProtectionUrl = "http://sdk-portal.example/childProtection.html";
    public static String thirdPrivacyUrl = "http://sdk-portal.example/thirdprivacy.html";

    public static Integer payDiscount = Integer.valueOf(0);
    public static Integer defaultPayDiscount = 0;
    public static boolean enabled = false;
}
