/*
 * Holds public static, non-final values: a version string and integer request codes for the
 * permission flows.
 */
package com.mirero.permission;

public class PermissionConstant {
    //sdk当前版本号
    public static String SDK_VERSION = "1.0.1";
    //请求获取权限的请求码
    public static int AUTO_REQUEST_CODE = 1;
    //请求获取权限的请求码
    public static int SELF_REQUEST_CODE = 2;
    /**
     * These four codes are spaced in ten-thousand steps, away from the small codes 1 and 2.
     */
    public static int REQUEST_MULTI_PERMISSION_CODE = 20000;
    public static int REQUEST_SECOND_PERMISSION_CODE = 30000;
    public static int REQUEST_INSTALL_PACKAGES_CODE = 40000;
    public static int REQUEST_SYSTEM_ALERT_WINDOW_CODE = 50000;

}
