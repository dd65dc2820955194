/*
 * Defines three error categories and turns each one into a fixed Chinese description.
 */
package com.mirero.msdk.type;

public class MErrorType {

    public static final int MSDK_INIT_ERROR = 0x01;
    public static final int MSDK_SDK_ERROR = 0x02;
    public static final int MSDK_API_ERROR = 0x03;

    /**
     * Any code other than 1, 2 or 3 yields the empty string rather than an error.
     */
    public static String getErrorDesc(int type){
        if (type == MSDK_INIT_ERROR){
            return "初始化错误";
        }else if (type == MSDK_SDK_ERROR){
            return "渠道SDK错误";
        }else if (type == MSDK_API_ERROR){
            return "MSDKAPI错误";
        }
        return "";
    }
}
