/*
 * Holds the SDK's login, account, order, role and config values as static state. Most live only in
 * memory for the process, while some are written to a PrefsStore named wd_sdk, a few of them
 * through StringCodec. init must run before any prefs-backed accessor. clearLoginData and
 * clearUserData reset different sets of in-memory fields and leave stored values alone. The four
 * policy URL getters prefer GameSdk's SdkConfig value, then a locally set URL, then a fixed
 * default. DeviceIdProvider reads the first-active flag and the install id kept here.
 */
package com.bradalin.pack;

import android.content.Context;
import android.text.TextUtils;

public class UserSession {
    /**
     * Order status is stored as plain text, unlike the StringCodec-encoded keys further down.
     */
    private static final String KEY_ORDER_STATUS = "order_status";

    /**
     * Plain static fields like these live only for the process; nothing here writes them to the
     * store.
     */
    private static String userId;
    private static String userToken;
    private static boolean paidFlag;

    private static String uid;
    private static String loginToken;
    private static String sessionSeed;

    private static String appName;
    private static String userName;
    private static String userPassword;
    private static String orderNotice;
    private static String orderInfo;

    private static boolean flagOne;
    private static boolean flagTwo;

    /**
     * Its stored value decides, in DeviceIdProvider, whether cached identifiers are trusted
     * without rechecking the OAID.
     */
    private static final String KEY_SDK_FIRST_ACTIVE = "sdk_first_active";

    private static String accessToken;
    private static String deviceToken;
    private static String partnerId;
    private static String loginDeviceId;
    private static String sessionToken;

    /**
     * Keys in the wd_sdk store; they are separate from DeviceIdProvider's wd_device store, so
     * equal key names would not collide.
     */
    private static final String KEY_AGREE_DONE = "is_agree_done";
    private static final String KEY_USER_LAST_LOGIN = "user_last_login";
    private static final String KEY_USER_RECORD = "user_record";
    private static final String KEY_RANDOM_USER_NAME = "random_user_name";
    private static final String KEY_RANDOM_USER_PWD = "random_user_pwd";
    private static final String KEY_SWITCH_STATUS = "fw_switch_status";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String KEY_ORDER_STATUS_ARR = "JY_ORDER_STATUS_ARR";

    private static final String KEY_UPDATE_APK_VERSION = "update_apk_version";
    private static final String KEY_UPDATE_APK_PATH = "update_apk_path";
    private static final String KEY_LAST_X = "fw_last_x";
    private static final String KEY_LAST_Y = "fw_last_y";
    private static final String KEY_GAME_SWITCH = "fw_game_switch_status";

    /**
     * More in-memory values, set by the setters below and partly reset by clearUserData.
     */
    private static String pendingApkPath;
    private static String sessionCode;
    private static String channelCode;
    private static String machineCache;
    private static String cachedPrivacy;
    private static String recordCache;
    private static String userAgent;
    private static String countryCode;
    private static String agreementUrl;

    public static String gameSwitchStatusKey;
    private static String channelId;
    private static String serverHost;
    private static String sdkVersion;

    private static String privacyCache;
    private static String regionCode;
    private static String privacyUrl;
    private static String deviceSerial;

    private static String userRecordCache;

    private static String ipAddress;
    private static String orderStatusArr;
    private static String childProtectionUrl;

    private static String loginChannel;
    private static String thirdPrivacyUrl;

    private static String deviceSnapshot;
    private static String registerUrl;
    private static String ageGroup;
    private static String appKey;

    private static String reservedText;
    private static String reservedValue;

    private static final String KEY_USER_STORE_WHERE = "user_store_where";

    /**
     * Null until init; every method that reads or writes it throws NullPointerException if called
     * earlier.
     */
    private static PrefsStore prefs;

    public static void setPendingApkPath(String path) {
        pendingApkPath = path;
    }

    /**
     * Stored as an int; getUserStoreWhere reads 0 when nothing was saved.
     */
    public static void setUserStoreWhere(int value) {
        prefs.putInt(KEY_USER_STORE_WHERE, value);
    }

    public static void setPrivacyCache(String content) {
        privacyCache = content;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setSessionToken(String token) {
        sessionToken = token;
    }

    /**
     * Stored as an int, not a boolean; getAgreeDone reads 0 until a value is saved.
     */
    public static void setAgreeDone(int done) {
        prefs.putInt(KEY_AGREE_DONE, done);
    }

    /**
     * Clears only the login-scoped fields listed below. userId, userToken, loginToken, userName
     * and userPassword survive, as does every stored value.
     */
    public static void clearLoginData() {
        accessToken = null;
        loginDeviceId = null;
        sessionToken = null;
        paidFlag = false;
        uid = null;
        sessionSeed = null;
        deviceToken = null;
        partnerId = null;
        deviceSnapshot = null;
        loginChannel = null;
    }

    public static int getAgreeDone() {
        return prefs.getInt(KEY_AGREE_DONE, 0);
    }

    public static void setSessionCode(String code) {
        sessionCode = code;
    }

    public static void setDeviceToken(String token) {
        deviceToken = token;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Position values are stored as ints and read back with getInt without an explicit default.
     */
    public static void setLastX(int value) {
        prefs.putInt(KEY_LAST_X, value);
    }

    /**
     * Persisted boolean; isSwitchOn reads it without an explicit default, unlike the game switch.
     */
    public static void setSwitchOn(boolean on) {
        prefs.putBoolean(KEY_SWITCH_STATUS, on);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setSessionSeed(String seed) {
        sessionSeed = seed;
    }

    public static void setPaidFlag(boolean flag) {
        paidFlag = flag;
    }

    public static void setUid(String uidValue) {
        uid = uidValue;
    }

    public static String getLoginToken() {
        return loginToken;
    }

    public static void setLoginToken(String token) {
        loginToken = token;
    }

    public static void setLoginDeviceId(String deviceId) {
        loginDeviceId = deviceId;
    }

    public static void setOrderNotice(String notice) {
        orderNotice = notice;
    }

    /**
     * Each call builds a fresh store over the same name, replacing the earlier reference.
     */
    public static void init(Context context) {
        prefs = PrefsStore.create(context, PREFS_NAME);
    }

    /**
     * Read by DeviceIdProvider.getSessionId, which writes it once when this returns empty.
     */
    public static void setInstallId(String installId) {
        prefs.putString(KEY_INSTALL_ID, installId);
    }

    public static String getInstallId() {
        return prefs.getString(KEY_INSTALL_ID, "");
    }

    /**
     * Defaults to true, so the game switch counts as on until it is saved as false.
     */
    public static boolean isGameSwitchOn() {
        return prefs.getBoolean(KEY_GAME_SWITCH, true);
    }

    public static void setOrderInfo(String info) {
        orderInfo = info;
    }

    public static void setLastY(int value) {
        prefs.putInt(KEY_LAST_Y, value);
    }

    /**
     * Encoded with StringCodec before storing; getRandomUserName decodes it again.
     */
    public static void setRandomUserName(String username) {
        prefs.putString(KEY_RANDOM_USER_NAME, StringCodec.encode(username));
    }

    /**
     * Separate from the persisted game switch; this key is an in-memory value, and it is also
     * reachable through the public field.
     */
    public static void setGameSwitchStatusKey(String key) {
        gameSwitchStatusKey = key;
    }

    /**
     * Encoded like the random user name; read back through getRandomUserPwd.
     */
    public static void setRandomUserPwd(String pwd) {
        prefs.putString(KEY_RANDOM_USER_PWD, StringCodec.encode(pwd));
    }

    public static void setGameSwitchOn(boolean on) {
        prefs.putBoolean(KEY_GAME_SWITCH, on);
    }

    public static int getLastX() {
        return prefs.getInt(KEY_LAST_X);
    }

    public static void setChildProtectionUrl(String url) {
        childProtectionUrl = url;
    }

    public static int getUserStoreWhere() {
        return prefs.getInt(KEY_USER_STORE_WHERE, 0);
    }

    /**
     * Plain text, read back by getOrderStatus without decoding.
     */
    public static void setOrderStatus(String status) {
        prefs.putString(KEY_ORDER_STATUS, status);
    }

    public static void setFlagOne(boolean flag) {
        flagOne = flag;
    }

    public static void setFlagTwo(boolean flag) {
        flagTwo = flag;
    }

    public static boolean isPaid() {
        return paidFlag;
    }

    /**
     * Persisted so that the first-activation state survives restarts; it reads true until it is
     * set false.
     */
    public static void setFirstActive(boolean firstActive) {
        prefs.putBoolean(KEY_SDK_FIRST_ACTIVE, firstActive);
    }

    public static String getGameSwitchStatusKey() {
        return gameSwitchStatusKey;
    }

    public static void setMachineCache(String deviceId) {
        machineCache = deviceId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static String getSessionSeed() {
        return sessionSeed;
    }

    public static void setDeviceSerial(String serial) {
        deviceSerial = serial;
    }

    public static String getUid() {
        return uid;
    }

    /**
     * Encoded with StringCodec; getUpdateApkVersion decodes it.
     */
    public static void setUpdateApkVersion(String version) {
        prefs.putString(KEY_UPDATE_APK_VERSION, StringCodec.encode(version));
    }

    public static void setRegionCode(String code) {
        regionCode = code;
    }

    public static String getLoginDeviceId() {
        return loginDeviceId;
    }

    /**
     * Resets a wider set than clearLoginData, but leaves deviceToken, partnerId, deviceSnapshot
     * and loginChannel, which only clearLoginData resets. It also leaves the game and role fields
     * and every stored value.
     */
    public static void clearUserData() {
        userId = null;
        userToken = null;
        appName = null;
        userName = null;
        userPassword = null;
        loginToken = null;
        loginDeviceId = null;
        accessToken = null;
        sessionToken = null;
        paidFlag = false;
        uid = null;
        sessionSeed = null;
        orderNotice = null;
        orderInfo = null;
        sessionCode = null;
        channelCode = null;
        channelId = null;
        countryCode = null;
        serverHost = null;
        pendingApkPath = null;
        sdkVersion = null;
        userAgent = null;
        ipAddress = null;
        regionCode = null;
        userRecordCache = null;
        gameSwitchStatusKey = null;
    }

    /**
     * Defaults to true when the key was never written, so a fresh install counts as first active.
     */
    public static boolean isFirstActive() {
        return prefs.getBoolean(KEY_SDK_FIRST_ACTIVE, true);
    }

    /**
     * SdkConfig's user agreement address wins when it is non-empty; next comes agreementUrl, then
     * the fixed default page.
     */
    public static String getAgreementUrl() {
        if (!TextUtils.isEmpty(GameSdk.getSdkConfig().getUserAgree())) {
            return GameSdk.getSdkConfig().getUserAgree();
        }
        return TextUtils.isEmpty(agreementUrl)
                ? "https://sdk-portal.example/agreement.html"
                : agreementUrl;
    }

    /**
     * Returned as stored, with no StringCodec decoding, matching setUserRecord.
     */
    public static String getUserRecord() {
        return prefs.getString(KEY_USER_RECORD);
    }

    public static String getRegisterUrl() {
        return registerUrl;
    }

    public static String getAgeGroup() {
        return ageGroup;
    }

    public static void setAgeGroup(String group) {
        ageGroup = group;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setOrderStatusArr(String arr) {
        orderStatusArr = arr;
    }

    public static void setDeviceSnapshot(String snapshot) {
        deviceSnapshot = snapshot;
    }

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    public static void setServerHost(String host) {
        serverHost = host;
    }

    public static void setChannelCode(String code) {
        channelCode = code;
    }

    public static String getOrderNotice() {
        return orderNotice;
    }

    public static void setUserRecordCache(String record) {
        userRecordCache = record;
    }

    public static String getOrderStatus() {
        return prefs.getString(KEY_ORDER_STATUS);
    }

    public static String getServerHost() {
        return serverHost;
    }

    /**
     * Falls back to a fixed string when appKey is null or empty, whereas getAppKey returns the raw
     * value.
     */
    public static String getSignKey() {
        return TextUtils.isEmpty(appKey) ? "xxxxxxxxxx" : appKey;
    }

    public static String getPrivacyCache() {
        return privacyCache;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getRegionCode() {
        return regionCode;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static String getSessionCode() {
        return sessionCode;
    }

    /**
     * No explicit default is given here, unlike isGameSwitchOn.
     */
    public static boolean isSwitchOn() {
        return prefs.getBoolean(KEY_SWITCH_STATUS);
    }

    public static void setAgreementUrl(String url) {
        agreementUrl = url;
    }

    public static String getCachedPrivacy() {
        return cachedPrivacy;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * Decodes the value that setUpdateApkVersion encoded.
     */
    public static String getUpdateApkVersion() {
        return StringCodec.decode(prefs.getString(KEY_UPDATE_APK_VERSION));
    }

    public static String getUserName() {
        return userName;
    }

    public static void setPartnerId(String id) {
        partnerId = id;
    }

    public static String getUserRecordCache() {
        return userRecordCache;
    }

    public static String getRandomUserName() {
        return StringCodec.decode(prefs.getString(KEY_RANDOM_USER_NAME));
    }

    public static boolean isFlagTwo() {
        return flagTwo;
    }

    public static String getDeviceSerial() {
        return deviceSerial;
    }

    public static void setCachedPrivacy(String privacy) {
        cachedPrivacy = privacy;
    }

    public static void setUserPassword(String pwd) {
        userPassword = pwd;
    }

    public static String getUserPassword() {
        return userPassword;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setRecordCache(String cache) {
        recordCache = cache;
    }

    public static String getRecordCache() {
        return recordCache;
    }

    public static void setIpAddress(String address) {
        ipAddress = address;
    }

    public static String getIpAddress() {
        return ipAddress;
    }

    public static String getOrderStatusArr() {
        return orderStatusArr;
    }

    public static void setPrivacyUrl(String url) {
        privacyUrl = url;
    }

    public static int getLastY() {
        return prefs.getInt(KEY_LAST_Y);
    }

    public static String getDeviceSnapshot() {
        return deviceSnapshot;
    }

    public static boolean isFlagOne() {
        return flagOne;
    }

    public static String getOrderInfo() {
        return orderInfo;
    }

    /**
     * Decodes the value that setUserLastLogin encoded with StringCodec.
     */
    public static String getUserLastLogin() {
        return StringCodec.decode(prefs.getString(KEY_USER_LAST_LOGIN));
    }

    public static String getMachineCache() {
        return machineCache;
    }

    /**
     * Encoded before storing, unlike setUserRecord, which stores plain text.
     */
    public static void setUserLastLogin(String value) {
        prefs.putString(KEY_USER_LAST_LOGIN, StringCodec.encode(value));
    }

    public static String getPendingApkPath() {
        return pendingApkPath;
    }

    public static void setThirdPrivacyUrl(String url) {
        thirdPrivacyUrl = url;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    /**
     * Store name used by init; it differs from DeviceIdProvider's wd_device store.
     */
    private static final String PREFS_NAME = "wd_sdk";

    /**
     * Same order as the agreement URL: SdkConfig's privacy value, then privacyUrl, then the fixed
     * default page.
     */
    public static String getPrivacyUrl() {
        if (!TextUtils.isEmpty(GameSdk.getSdkConfig().getUserPrivacy())) {
            return GameSdk.getSdkConfig().getUserPrivacy();
        }
        return TextUtils.isEmpty(privacyUrl)
                ? "https://sdk-portal.example/privacy.html"
                : privacyUrl;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setLoginChannel(String channel) {
        loginChannel = channel;
    }

    /**
     * Plain text; getUserRecord returns it without decoding.
     */
    public static void setUserRecord(String record) {
        prefs.putString(KEY_USER_RECORD, record);
    }

    /**
     * Encoded like the version; getUpdateApkPath decodes it. This is separate from the in-memory
     * pendingApkPath.
     */
    public static void setUpdateApkPath(String path) {
        prefs.putString(KEY_UPDATE_APK_PATH, StringCodec.encode(path));
    }

    public static String getRandomUserPwd() {
        return StringCodec.decode(prefs.getString(KEY_RANDOM_USER_PWD));
    }

    public static String getUpdateApkPath() {
        return StringCodec.decode(prefs.getString(KEY_UPDATE_APK_PATH));
    }

    /**
     * Uses SdkConfig's SDK-list value first, then thirdPrivacyUrl, then the fixed default page.
     */
    public static String getThirdPrivacyUrl() {
        if (!TextUtils.isEmpty(GameSdk.getSdkConfig().getSdkListAgree())) {
            return GameSdk.getSdkConfig().getSdkListAgree();
        }
        return TextUtils.isEmpty(thirdPrivacyUrl)
                ? "https://sdk-portal.example/thirdprivacy.html"
                : thirdPrivacyUrl;
    }

    /**
     * Uses SdkConfig's child agreement first, then childProtectionUrl, then the fixed default
     * page.
     */
    public static String getChildProtectionUrl() {
        if (!TextUtils.isEmpty(GameSdk.getSdkConfig().getChildAgree())) {
            return GameSdk.getSdkConfig().getChildAgree();
        }
        return TextUtils.isEmpty(childProtectionUrl)
                ? "https://sdk-portal.example/childProtection.html"
                : childProtectionUrl;
    }

    public static String getLoginChannel() {
        return loginChannel;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * Game, account and role values, held in memory only; neither clear method resets them.
     */
    private static String gameId;
    private static String productId;
    private static String platformId;
    private static String merchantId;
    private static String customerServiceQq;
    private static String mobile;
    private static boolean loggedIn;
    private static boolean loginPending;
    private static String idCard;
    private static String roleId;
    private static String roleName;
    private static String roleLevel;
    private static String serverId;
    private static String serverName;
    private static String roleBalance;
    private static String roleVip;
    private static String partyName;
    private static String roleExtra;
    private static String roleCreateTime;
    private static String roleGender;
    private static String fightValue;
    private static String roleProfession;

    public static void setGameId(String id) {
        gameId = id;
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setProductId(String id) {
        productId = id;
    }

    public static String getProductId() {
        return productId;
    }

    public static void setPlatformId(String id) {
        platformId = id;
    }

    public static String getPlatformId() {
        return platformId;
    }

    public static void setMerchantId(String id) {
        merchantId = id;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static void setCustomerServiceQq(String qq) {
        customerServiceQq = qq;
    }

    public static void setMobile(String value) {
        mobile = value;
    }

    public static String getMobile() {
        return mobile;
    }

    /**
     * Raw value, which may be null; getSignKey substitutes a fixed string for null or empty.
     */
    public static String getAppKey() {
        return appKey;
    }

    /**
     * In-memory flags, not persisted and not reset by either clear method.
     */
    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static void setLoginPending(boolean value) {
        loginPending = value;
    }

    /**
     * No setting turns auto login off; the stored last user is offered whenever there is one.
     */
    public static boolean isAutoLoginDisabled() {
        return false;
    }

    /**
     * Role setters keep values in memory for the current process only.
     */
    public static void setRoleId(String v) {
        roleId = v;
    }

    public static void setRoleName(String v) {
        roleName = v;
    }

    public static void setRoleLevel(String v) {
        roleLevel = v;
    }

    public static void setServerId(String v) {
        serverId = v;
    }

    public static void setServerName(String v) {
        serverName = v;
    }

    public static void setRoleBalance(String v) {
        roleBalance = v;
    }

    public static void setRoleVip(String v) {
        roleVip = v;
    }

    public static void setPartyName(String v) {
        partyName = v;
    }

    public static void setRoleExtra(String v) {
        roleExtra = v;
    }

    public static void setRoleCreateTime(String v) {
        roleCreateTime = v;
    }

    public static void setRoleGender(String v) {
        roleGender = v;
    }

    public static void setFightValue(String v) {
        fightValue = v;
    }

    public static void setRoleProfession(String v) {
        roleProfession = v;
    }

    public static String getIdCard() {
        return idCard;
    }

    /** The WD H5 host (the account page), on the backend that api_host names, as every WD address. */
    public static String getWebUrl() {
        return HttpClient.HttpConfig.resolve(ApiUrls.H5_BASE_URL);
    }
}
