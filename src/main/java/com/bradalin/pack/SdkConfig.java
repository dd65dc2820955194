/*
 * Loads the SDK settings from the wd/wd_sdk.ini properties file through ConfigFileReader and
 * exposes them as read-only values. Every create call builds a new instance and reads the file
 * again. The constructor throws RuntimeException if the file cannot be read or if gid or pid is
 * empty, fills defaults for some other keys, and turns flag keys into booleans by comparing them
 * with "1". toString reports a subset of the values as JSON.
 */
package com.bradalin.pack;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {
    /**
     * This path is relative, is passed to ConfigFileReader together with the Context, and is
     * joined with File.separator.
     */
    private static final String configPath = "wd"+ File.separator+"wd_sdk.ini";
    private final Context context;
    private Properties properties;
    private String gameId;
    private String productId;
    private String platformId;
    private String merchantId;
    private boolean isLand;
    private boolean showSplash;
    private String customerServiceQq;
    private String userPrivacy;
    private String userAgree;
    private String childAgree;
    private String sdkListAgree;
    private boolean policyDialogClosed;
    public static String authUrl;

    private SdkConfig(Context context) {

        // A null result means the file could not be read, and construction stops with an exception
        // before any field is parsed.
        properties = ConfigFileReader.readProperties(context, configPath);
        this.context = context;
        if (properties == null){
            throw new RuntimeException("wanda sdk exception. wd/wd_sdk.ini config file read fail");
        }
        // The keys map as gid to gameId, pid to productId, p_mid to platformId and mid to
        // merchantId. A missing key leaves null, which the checks near the end of the constructor
        // handle.
        gameId = properties.getProperty("gid");
        productId = properties.getProperty("pid");
        platformId = properties.getProperty("p_mid");
        merchantId = properties.getProperty("mid");
        String is_land_str = null;
        if (properties.containsKey("is_land")){
            is_land_str = properties.getProperty("is_land");
        }
        // isLand defaults to true: a missing or empty is_land gives true, "1" gives true, and any
        // other value, such as "0", gives false.
        if (TextUtils.isEmpty(is_land_str)){
            isLand = true;
        } else {
            if (is_land_str.equals("1")){
                isLand = true;
            } else
                isLand = false;
        }
        // show_splash defaults to "1" (true), and only the exact string "1" turns it on, so a
        // value such as "true" turns it off.
        String showSplashStr = "1";

        if (properties.containsKey("show_splash")){
            showSplashStr = properties.getProperty("show_splash");
        }

        if (showSplashStr.equals("1")){
            showSplash = true;
        } else {
            showSplash = false;
        }

        if (properties.containsKey("kf_qq")){
            customerServiceQq = properties.getProperty("kf_qq");
        }
        // close_policy_dialog has the opposite default: when the key is absent the value is "0",
        // so policyDialogClosed stays false unless the value is exactly "1".
        String policyDialogClosedStr = "0";
        if (properties.containsKey("close_policy_dialog")){
            policyDialogClosedStr = properties.getProperty("close_policy_dialog");
        }
        if (policyDialogClosedStr.equals("1")){
            policyDialogClosed = true;
        } else {
            policyDialogClosed = false;
        }
        // These four values stay null when their key is absent from the file.
        if (properties.containsKey("user_agree")){
            userAgree = properties.getProperty("user_agree");
        }

        if (properties.containsKey("user_privacy")){
            userPrivacy = properties.getProperty("user_privacy");
        }

        if (properties.containsKey("child_agree")){
            childAgree = properties.getProperty("child_agree");
        }

        if (properties.containsKey("sdk_list_agree")){
            sdkListAgree = properties.getProperty("sdk_list_agree");
        }
        // gid and pid are required, and an empty or missing value aborts construction. p_mid and
        // mid fall back to "1" and "10000" instead.
        if (TextUtils.isEmpty(gameId)){
            throw new RuntimeException("wanda sdk exception. wd_sdk.ini config error, game_id read exception, please check wd/wd_sdk.ini.");
        }
        if (TextUtils.isEmpty(productId)){
            throw new RuntimeException("wanda sdk exception. wd_sdk.ini config error, pid read exception, please check wd/wd_sdk.ini.");
        }
        if (TextUtils.isEmpty(platformId)){
            platformId = "1";
        }
        if (TextUtils.isEmpty(merchantId)){
            merchantId = "10000";
        }
        if (TextUtils.isEmpty(userAgree)){

        }
        if (TextUtils.isEmpty(userPrivacy)){

        }
    }

    public static SdkConfig create(Context context){
        return new SdkConfig(context);
    }

    public String getUserPrivacy() {
        return userPrivacy;
    }

    public String getGameId() {
        return gameId;
    }

    public String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getSdkListAgree() {
        return sdkListAgree;
    }

    public String getUserAgree() {
        return userAgree;
    }

    public boolean isPolicyDialogClosed() {
        return policyDialogClosed;
    }

    public boolean isLand() {
        return isLand;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    /**
     * Only game_id, pid, mid and is_land come from the file, while sdk_version is a fixed string
     * written here. If JSON building fails, the method returns the text "null".
     */
    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("game_id", gameId);
            obj.put("pid", productId);
            obj.put("mid", merchantId);
            obj.put("is_land", isLand);
            obj.put("sdk_version", "1.1.2");

            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "null";
    }

    public String getChildAgree() {
        return childAgree;
    }
}
