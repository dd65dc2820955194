package com.cyroza.engine;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

/**
 * Settings the engine runs with. PTPlatform fills them from the RSDK config.
 */
public class PTRunConfig
{
    /** Sub app id handed over by the game at login; it overrides the configured app id. */
    public static String SUBAPPID = "";

    /**
     * The fields are package-private, so only classes in com.cyroza.engine, such as PTPlatform,
     * can fill them.
     */
    Context context;
    boolean debug;
    String appId;
    String appKey;
    String secretKey;
    String channelId;
    /**
     * Holds the context's Configuration orientation value at the time of init.
     */
    int screenOrientation;
    boolean foreign;
    Map<String, String> extraAttributeMap;
    Locale locale;
    /**
     * PTPlatform.init never sets the CrashSight fields or the locale. They stay empty, and the
     * locale stays null, which means the device language.
     */
    String crashSightAppId = "";
    String crashSightServerUrl = "";
    String statisticHost;

    public Context getContext()
    {
        return context;
    }

    public boolean isDebug()
    {
        return debug;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getAppKey()
    {
        return appKey;
    }

    public String getSecretKey()
    {
        return secretKey;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public int getScreenOrientation()
    {
        return screenOrientation;
    }

    public boolean isForeign()
    {
        return foreign;
    }

    public Map<String, String> getExtraAttributeMap()
    {
        return extraAttributeMap;
    }

    /** Null means the device's language. */
    public Locale getLocale()
    {
        return locale;
    }

    public String getCrashSightAppId()
    {
        return crashSightAppId;
    }

    public String getCrashSightServerUrl()
    {
        return crashSightServerUrl;
    }

    /** Base URL of the statistic server, without a trailing slash. */
    public String getStatisticHost()
    {
        return statisticHost;
    }
}
