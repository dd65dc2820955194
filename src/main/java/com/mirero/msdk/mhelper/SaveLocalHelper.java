/*
 * Keeps SDK-wide state in memory in one lazily created instance. It holds login identity strings,
 * init, pay and role parameters, the listener, extension maps and status flags, each behind a
 * plain getter and setter. A few getters derive their result: role info falls back to an empty
 * GameRoleInfo, the error-tip flag and log level read the stored MInitParams with defaults, the
 * SDK name and game ID are read from MConfigParamsHelper, and init status is tracked per name in a
 * map. The values last only as long as the process and start at the defaults below.
 */
package com.mirero.msdk.mhelper;

import android.app.Application;
import android.content.Context;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.interfaces.IAdapterHelperCallback;
import com.mirero.msdk.listener.MSDKListener;

import java.util.HashMap;
import java.util.Map;

public class SaveLocalHelper {
    private static SaveLocalHelper instance = null;
    private GameRoleInfo csGameRoleInfo;
    private MPayParams csFsPayParams;
    private boolean invadeFsPay;
    private IAdapterHelperCallback adapterHelperCallback;
    private MPayParams payParams = null;
    private MInitParams initParams = null;
    private MSDKListener listener;
    private boolean logoutState = false;
    private Application application;
    private Context context;
    /**
     * Starts as an empty account rather than null, so getSdkUserLoginRet returns non-null until a
     * caller sets null.
     */
    private MLoginAccount sdkUserLoginRet = new MLoginAccount();
    private MOrderInfo orderInfo;
    private GameRoleInfo usGameRoleInfo = null;
    /**
     * Raw maps stay null until their setters run, so callers of these getters must handle null.
     */
    private Map gameData = null;
    private String realRequestUrl = "";
    private String currentLanguage = "";
    private boolean buglyInitSuccess = false;
    /**
     * Keyed by the name the caller passes; TRUE means finished, FALSE means failed, and a missing
     * key means nothing was reported yet.
     */
    private Map sdkInitStatus = new HashMap();
    private Map usPayExts = null;
    private Map usLoginExts = null;
    private Map usRoleExts = null;
    /**
     * These strings default to empty, not null, so their getters return "" until set.
     */
    private String uid = "";
    private String accountName = "";
    private String mToken = "";
    private String accessToken = "";
    private String sdkAdapterUid = "";
    private String biCreative = "";
    private String channelName = "";
    private int review = 0;

    private SaveLocalHelper() {
    }

    /**
     * Created on the first call; every later caller shares this instance and its state.
     */
    public static SaveLocalHelper getInstance() {
        if (instance == null) {
            instance = new SaveLocalHelper();
        }
        return instance;
    }

    public Application getMSDKApplication() {
        return application;
    }

    public void setMSDKApplication(Application application) {
        this.application = application;
    }

    public Context getMSDKApplicationContext() {
        return this.context;
    }

    public void setMSDKApplicationContext(Context context) {
        this.context = context;
    }

    public MOrderInfo getUsOrderInfo() {
        return orderInfo;
    }

    public void setUsOrderInfo(MOrderInfo mOrderInfo) {
        orderInfo = mOrderInfo;
    }

    public GameRoleInfo getUsGameRoleInfo() {
        if (usGameRoleInfo != null) {
            return this.usGameRoleInfo;
        }
        // The fallback is returned but not stored, so the field stays null until setUsGameRoleInfo
        // runs.
        return GameRoleInfo.getInstance("", "");
    }

    public void setUsGameRoleInfo(GameRoleInfo newRoleInfo) {
        this.usGameRoleInfo = newRoleInfo;
    }

    public String getUid() {
        return this.uid;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSdkAdapterUid() {
        return sdkAdapterUid;
    }

    public void setSdkAdapterUid(String sdkAdapterUid) {
        this.sdkAdapterUid = sdkAdapterUid;
    }

    public String getBiCreative() {
        return this.biCreative;
    }

    public void setBiCreative(String creative) {
        biCreative = creative;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Map getGameData() {
        return this.gameData;
    }

    public void setGameData(Map map) {
        gameData = map;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMToken() {
        return mToken;
    }

    public void setMToken(String token) {
        mToken = token;
    }

    public void setSdkInitFinished(String str) {
        // Later calls for the same name overwrite earlier ones: failed then finished leaves TRUE.
        sdkInitStatus.put(str, Boolean.TRUE);
    }

    public void setSdkInitFailed(String str) {
        sdkInitStatus.put(str, Boolean.FALSE);
    }

    public boolean isSdkInitFinished(String str) {
        // A missing key gives null and a failure gives FALSE, so both return false; after
        // setSdkInitFailed("x"), isSdkInitFinished("x") is false.
        return Boolean.TRUE.equals(sdkInitStatus.get(str));
    }

    public Map getUsPayExts() {
        return usPayExts;
    }

    public void setUsPayExts(Map map) {
        usPayExts = map;
    }

    public Map getUsLoginExts() {
        return usLoginExts;
    }

    public void setUsLoginExts(Map map) {
        usLoginExts = map;
    }

    public Map getUsRoleExts() {
        return usRoleExts;
    }

    public void setUsRoleExts(Map map) {
        usRoleExts = map;
    }

    public boolean isShowErrTip() {
        // False when no init params were set.
        return this.initParams != null && this.initParams.showErrTip;
    }

    public int getLogLevel() {
        // Log level 1 is used when no init params were set.
        return this.initParams != null ? this.initParams.logLevel : 1;
    }

    public String getSdkName() {
        // Read from MConfigParamsHelper on every call, whereas SDKAdapterHelper reads the name
        // only once.
        return MConfigParamsHelper.getInstance().getSDKName();
    }

    public int getGameID() {
        return MConfigParamsHelper.getInstance().getGameID();
    }

    public MInitParams getUsInitParams() {
        return initParams;
    }

    public void setUsInitParams(MInitParams mInitParams) {
        initParams = mInitParams;
    }

    public MPayParams getUsPayParams() {
        return payParams;
    }

    public void setUsPayParams(MPayParams newPayParams) {
        payParams = newPayParams;
    }

    public MSDKListener getUsListener() {
        return listener;
    }

    public void setUsListener(MSDKListener listener) {
        this.listener = listener;
    }

    public MLoginAccount getSdkUserLoginRet() {
        return this.sdkUserLoginRet;
    }

    public void setSdkUserLoginRet(MLoginAccount sdkUserLoginRet) {
        this.sdkUserLoginRet = sdkUserLoginRet;
    }

    public boolean isLogoutState() {
        return logoutState;
    }

    public void setLogoutState(boolean logoutState) {
        this.logoutState = logoutState;
    }

    public boolean isShowLoadingDialog() {
        // Returns true no matter what state is stored.
        return true;
    }

    public String getRealRequestUrl() {
        return realRequestUrl;
    }

    public void setRealRequestUrl(String realRequestUrl) {
        this.realRequestUrl = realRequestUrl;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(String newLanguage) {
        currentLanguage = newLanguage;
    }

    public IAdapterHelperCallback getAdapterHelperCallback() {
        return adapterHelperCallback;
    }

    public void setAdapterHelperCallback(IAdapterHelperCallback adapterHelperCallback) {
        this.adapterHelperCallback = adapterHelperCallback;
    }

    public boolean isBuglyInitSuccess() {
        return buglyInitSuccess;
    }

    public void setBuglyInitSuccess(boolean isBuglyInitSuccess) {
        buglyInitSuccess = isBuglyInitSuccess;
    }

    public int isReview() {
        // Returns the int last passed to setReview, 0 by default.
        return review;
    }

    public void setReview(int i) {
        review = i;
    }

    public MPayParams getCsFsPayParams() {
        return csFsPayParams;
    }

    public void setCsFsPayParams(MPayParams csFsPayParams) {
        this.csFsPayParams = csFsPayParams;
    }

    public GameRoleInfo getCsGameRoleInfo() {
        return csGameRoleInfo;
    }

    public void setCsGameRoleInfo(GameRoleInfo csGameRoleInfo) {
        this.csGameRoleInfo = csGameRoleInfo;
    }

    public boolean isInvadeFsPay() {
        return invadeFsPay;
    }

    public void setInvadeFsPay(boolean invadeFsPay) {
        this.invadeFsPay = invadeFsPay;
    }
}
