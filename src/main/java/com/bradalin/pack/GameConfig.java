/*
 * Loads the platform configuration file at CONFIG_PATH into a Properties set on every load call
 * and exposes each value through getters. The private constructor does all the work. It copies
 * fixed keys into fields and passes the four credential values through StringCodec.normalize. It
 * also gathers the non-empty "ads_" entries into adsParams and picks up reyunClass and reyunKey.
 * Afterwards four fields fall back to defaults, so getShowSplash, getShowExit, getPlatformClass
 * and getAppClass never return null, while the other getters can. Nothing is cached, so each load
 * re-reads the file.
 */
package com.bradalin.pack;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 读取ini配置文件
 */
public class GameConfig {
    /**
     * Relative path "wd/wd_platform.ini", built with the platform separator and handed with the
     * context to ConfigFileReader.readProperties.
     */
    private static final String CONFIG_PATH = "wd" + File.separator + "wd_platform.ini";

    private String appClass;
    private String platformClass;
    private String showSplash;
    private String showExit;
    private String appId;
    private String appKey;
    private String payId;
    private String payKey;
    private String gameId;
    private String gameName;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String ext10;

    /**
     * Stays null unless the file contains the adsClass key; unlike platformClass and appClass, no
     * default is applied.
     */
    private String adsClass = null;

    /**
     * Holds only entries whose key starts with "ads_" and whose value is non-empty, keyed by the
     * full name: "ads_x=1" becomes key "ads_x", value "1". getAdsParams returns this same map.
     */
    private Map<String, String> adsParams = new HashMap<>();

    /**
     * Null unless reyunClass is present; reyunParams receives at most the one "reyunKey" entry.
     */
    private String reyunClass = null;
    private Map<String, String> reyunParams = new HashMap<>();

    private GameConfig(Context context) {
        Properties p = ConfigFileReader.readProperties(context, CONFIG_PATH);
        // When the reader returns null, parsing is skipped. Only the four defaults below are then
        // filled in, every other getter returns null, and both maps stay empty.
        if (p != null) {
            platformClass = p.getProperty("platformClass");
            appClass = p.getProperty("appClass");
            showSplash = p.getProperty("showSplash");
            showExit = p.getProperty("showExit");

            // Only these four credential values go through StringCodec.normalize; gameId, gameName
            // and the ext values are stored exactly as read.
            appId = StringCodec.normalize(p.getProperty("pAppId"));
            appKey = StringCodec.normalize(p.getProperty("pAppKey"));
            payId = StringCodec.normalize(p.getProperty("pPayId"));
            payKey = StringCodec.normalize(p.getProperty("pPayKey"));
            gameId = p.getProperty("pGameId");
            gameName = p.getProperty("pGameName");

            ext1 = p.getProperty("ext1");
            ext2 = p.getProperty("ext2");
            ext3 = p.getProperty("ext3");
            ext4 = p.getProperty("ext4");
            ext5 = p.getProperty("ext5");
            ext6 = p.getProperty("ext6");
            ext7 = p.getProperty("ext7");
            ext8 = p.getProperty("ext8");
            ext9 = p.getProperty("ext9");
            ext10 = p.getProperty("ext10");

            try {
                if (p.containsKey("adsClass")) {
                    adsClass = p.getProperty("adsClass");
                }

                // stringPropertyNames yields only keys whose key and value are strings. A line
                // such as "ads_foo=" has an empty value and is skipped, so adsParams never holds
                // empty strings.
                Set<String> keys = p.stringPropertyNames();
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key) && key.startsWith("ads_")) {
                        String value = p.getProperty(key);
                        if (!TextUtils.isEmpty(value)) {
                            adsParams.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure here is only logged; entries added so far stay, and the reyun block
                // below still runs.
                e.printStackTrace();
            }

            try {
                if (p.containsKey("reyunClass")) {
                    reyunClass = p.getProperty("reyunClass");
                }
                if (p.containsKey("reyunKey")) {
                    // Unlike the ads_ values, reyunKey is copied even when its value is empty.
                    reyunParams.put("reyunKey", p.getProperty("reyunKey"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each default applies both when the key is absent and when it is present but empty:
        // showSplash becomes "0", showExit "1", and the two class names get the fixed values
        // below.
        if (TextUtils.isEmpty(showSplash)) {
            showSplash = "0";
        }
        if (TextUtils.isEmpty(showExit)) {
            showExit = "1";
        }
        if (TextUtils.isEmpty(platformClass)) {
            platformClass = "com.bradalin.gamesdk.core.open.OpenAPP";
        }
        if (TextUtils.isEmpty(appClass)) {
            appClass = "com.bradalin.gamesdk.core.open.OpenSDK";
        }
    }

    public static GameConfig load(Context context) {
        return new GameConfig(context);
    }

    public String getExt5() {
        return ext5;
    }

    public String getAdsClass() {
        return adsClass;
    }

    public String getAppClass() {
        return appClass;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public String getExt6() {
        return ext6;
    }

    public String getExt7() {
        return ext7;
    }

    public String getExt8() {
        return ext8;
    }

    public String getExt10() {
        return ext10;
    }

    public String getExt9() {
        return ext9;
    }

    public String getPlatformClass() {
        return platformClass;
    }

    public String getReyunClass() {
        return reyunClass;
    }

    public Map<String, String> getReyunParams() {
        return reyunParams;
    }

    public String getShowSplash() {
        return showSplash;
    }

    public String getShowExit() {
        return showExit;
    }

    public String getAppId() {
        return appId;
    }

    public String getPayKey() {
        return payKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPayId() {
        return payId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public Map<String, String> getAdsParams() {
        return adsParams;
    }
}
