/*
 * Holds platform and SDK name strings, and tests whether a platform string is "qq" or "weixin".
 */
package com.mirero.msdk.type;

public class MPlatform {
    public static String Platform_WANDA = "wanda";
    public static String Platform_QQ = "qq";
    public static String Platform_WX = "weixin";

    public static String SDK_MIKE = "wanda";
    public static String SDK_YSDK = "ysdk";
    public static String SDK_MSDK = "msdk";


    /**
     * Case-sensitive match; a null pf gives false because equals is called on the constants.
     */
    public static boolean isTencentPlatform(String pf){
        return Platform_QQ.equals(pf)||Platform_WX.equals(pf);
    }
}
