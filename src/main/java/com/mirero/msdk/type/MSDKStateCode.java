/*
 * Collects integer status codes for failures and cancellations, grouped by the layer that reports
 * them: 10xxx–11xxx for the API layer, 12xxx for the SDK layer, 13xxx for the channel SDK layer,
 * plus one catch-all.
 */
package com.mirero.msdk.type;

public class MSDKStateCode {

    //api层
    public static final int MSDK_API_REQUEST_ERROR = 10000;

    /**
     * The API layer has failure codes only, 11001 to 11006 in the order init, login, logout, pay,
     * ext, submit; its single cancellation code is 10001.
     */
    public static final int MSDK_API_REQTEST_CANCEL = 10001;
    public static final int MSDK_API_INIT_FAILED = 11001;
    public static final int MSDK_API_LOGIN_FAILED = 11002;
    public static final int MSDK_API_LOGOUT_FAILED = 11003;
    public static final int MSDK_API_PAY_FAILED = 11004;
    public static final int MSDK_API_EXT_FAILED = 11005;
    public static final int MSDK_API_SUBMIT_FAILED = 11006;

    //未知
    public static final int MSDK_UNKNOW = 50005;

    //渠道sdk层
    public static final int MSDK_CHANNEL_INIT_FAILED = 13001;
    /**
     * The channel and SDK layers share one suffix scheme: 001 is init failed, then come
     * cancel/failed pairs for login (002/003), logout (004/005), pay (006/007) and ext (008/009),
     * and 010 is submit failed. So 13007 and 12007 are both a failed payment, reported by
     * different layers.
     */
    public static final int MSDK_CHANNEL_LOGIN_CANCEL = 13002;
    public static final int MSDK_CHANNEL_LOGIN_FAILED = 13003;
    public static final int MSDK_CHANNEL_LOGOUT_CANCEL = 13004;
    public static final int MSDK_CHANNEL_LOGOUT_FAILED = 13005;
    public static final int MSDK_CHANNEL_PAY_CANCEL = 13006;
    public static final int MSDK_CHANNEL_PAY_FAILED = 13007;
    public static final int MSDK_CHANNEL_EXT_CANCEL = 13008;
    public static final int MSDK_CHANNEL_EXT_FAILED = 13009;
    public static final int MSDK_CHANNEL_SUBMIT_FALIED = 13010;

    //sdk层
    public static final int MSDK_SDK_INIT_FAILED = 12001;
    public static final int MSDK_SDK_LOGIN_CANCEL = 12002;
    public static final int MSDK_SDK_LOGIN_FAILED = 12003;
    public static final int MSDK_SDK_LOGOUT_CANCEL = 12004;
    public static final int MSDK_SDK_LOGOUT_FAILED = 12005;
    public static final int MSDK_SDK_PAY_CANCEL = 12006;
    public static final int MSDK_SDK_PAY_FAILED = 12007;
    public static final int MSDK_SDK_EXT_CANCEL = 12008;
    public static final int MSDK_SDK_EXT_FAILED = 12009;
    public static final int MSDK_SDK_SUBMIT_FALIED = 12010;
}
