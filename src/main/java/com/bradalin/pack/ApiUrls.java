/*
 * Holds the absolute endpoint addresses the SDK calls, grouped by host: account, login and device
 * endpoints on the api host, payment endpoints on the pay host, plus order, partner, h5 and
 * resource hosts. Each endpoint is written out in full rather than built from a base constant, so
 * moving a host means editing every constant that shares it.
 */
package com.bradalin.pack;

public class ApiUrls {
    /**
     * API_BASE_URL and API_HOST_URL hold the same value.
     */
    public static final String API_BASE_URL = "https://api.sdkhost.example/";
    public static final String API_HOST_URL = "https://api.sdkhost.example/";
    public static final String BIND_INFO_ID_URL = "https://api.sdkhost.example/api/v1/bindInfo/id";
    public static final String BIND_MOBILE_URL = "https://api.sdkhost.example/api/v1/bind/mobile";
    public static final String CHANGE_MOBILE_URL = "https://api.sdkhost.example/api/v1/change/mobile";
    public static final String DEVICE_INDEX_URL = "https://api.sdkhost.example/api/v1/device/index";
    public static final String GET_UNAME_URL = "https://api.sdkhost.example/api/v1/get/uname";
    /**
     * The only non-final field here, so it can be reassigned at runtime and every reader sees the
     * latest value.
     */
    public static String HEARTBEAT_URL = "https://api.sdkhost.example/api/v1/sdk/user/heartbeat";
    /**
     * Scheme prefix only, without a host.
     */
    public static final String HTTPS_SCHEME = "https://";
    public static final String H5_BASE_URL = "https://h5.sdkhost.example/";
    /**
     * Uses a v2 path; apart from PAY_QUERY_V2_URL every other endpoint path here is v1.
     */
    public static final String MYGAME_ORDER_URL = "https://order.sdkhost.example/api/v2/mygame/order";
    public static final String ORDER_BASE_URL = "https://order.sdkhost.example/";
    public static final String PARTNER_BASE_URL = "https://partner.sdkhost.example/";
    public static final String PARTNER_LOGIN_URL = "https://partner.sdkhost.example/api/v1/partner/login/account";
    public static final String PARTNER_ORDER_URL = "https://partner.sdkhost.example/api/v1/partner/order";
    public static final String PASSWORD_NEW_URL = "https://api.sdkhost.example/api/v1/password/new";
    public static final String PAY_BASE_URL = "https://pay.sdkhost.example/";
    /**
     * PAY_QUERY_URL and PAY_QUERY_V2_URL share a path and differ only in the version segment.
     */
    public static final String PAY_QUERY_URL = "https://pay.sdkhost.example/api/v1/query/index";
    public static final String PAY_QUERY_V2_URL = "https://pay.sdkhost.example/api/v2/query/index";
    public static final String PLAY_CREATE_URL = "https://pay.sdkhost.example/api/v1/play/create";
    public static final String RES_BASE_URL = "https://res.sdkhost.example/";
    public static final String ROLE_INDEX_URL = "https://api.sdkhost.example/api/v1/role/index";
    public static final String SEND_CODE_URL = "https://api.sdkhost.example/api/v1/send/code";
    public static final String SY_INIT_URL = "https://api.sdkhost.example/api/v1/sy/init";
    public static final String SY_LOGIN_ACCOUNT_URL = "https://api.sdkhost.example/api/v1/sy/login/account";
    public static final String SY_LOGIN_MOBILE_URL = "https://api.sdkhost.example/api/v1/sy/login/mobile";
    public static final String SY_LOGIN_TOKEN_URL = "https://api.sdkhost.example/api/v1/sy/login/token";
    public static final String SY_REG_ACCOUNT_URL = "https://api.sdkhost.example/api/v1/sy/reg/account";
    public static final String SY_REG_MOBILE_URL = "https://api.sdkhost.example/api/v1/sy/reg/mobile";
    public static final String USER_VERIFY_URL = "https://api.sdkhost.example/api/v1/user/verify";
    public static final String VERIFY_ID_URL = "https://api.sdkhost.example/api/v1/verify/id";
    public static final String WAY_LISTS_URL = "https://pay.sdkhost.example/api/v1/way/lists";

    /**
     * Instances carry no state; every field is static.
     */
    public ApiUrls() {
        super();
    }
}
