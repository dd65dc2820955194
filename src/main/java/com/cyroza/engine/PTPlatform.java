package com.cyroza.engine;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.impl.AnalyticsManagerImpl;
import com.cyroza.manager.AnalyticsManager;
import com.peltetra.Util.PTLog;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.java.RSDK;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Entry point of the Cyroza engine. init builds the run config from the RSDK config (sub app id,
 * channel app id, debug flag) and its developer info (keys cyroza_app_key, cyroza_secret_key,
 * cyroza_statistic_host, cyroza_foreign), starts PTController and hands out the analytics manager.
 */
public final class PTPlatform
{
    private static final String TAG = "PTPlatform";

    private static PTPlatform instance;

    /**
     * Each PTPlatform has its own analytics manager, so a later successful init hands out a new
     * one.
     */
    private final AnalyticsManager analyticsManager = new AnalyticsManagerImpl();

    public interface PlatformInitCompleteCallback
    {
        /** 0 when the engine started, anything else when it did not. */
        void onPlatformInitComplete(int stateCode);
    }

    public static void init(Context context, PlatformInitCompleteCallback callback)
    {
        Hashtable<String, String> info = Wrapper.getDeveloperInfo();
        PTRunConfig config = new PTRunConfig();
        config.context = context;
        config.debug = Wrapper.isDebugMode();
        // A non-empty SUBAPPID set by the game wins over the RSDK sub app id.
        config.appId = TextUtils.isEmpty(PTRunConfig.SUBAPPID) ? RSDK.getSubAppId() : PTRunConfig.SUBAPPID;
        config.channelId = RSDK.getChannelAppId();
        config.appKey = info.get("cyroza_app_key");
        config.secretKey = info.get("cyroza_secret_key");
        config.statisticHost = info.get("cyroza_statistic_host");
        // Only the exact string "true" turns foreign on; a missing key or "TRUE" leaves it off.
        config.foreign = "true".equals(info.get("cyroza_foreign"));
        config.screenOrientation = context.getResources().getConfiguration().orientation;
        // All developer info is copied into the extra attributes, the cyroza keys included.
        config.extraAttributeMap = new HashMap<String, String>(info);
        // Only a RuntimeException counts as failure. The callback then gets 1, and any existing
        // instance is kept.
        try {
            PTController.init(config);
        } catch (RuntimeException e) {
            PTLog.tag(TAG).e("init failed: " + e);
            callback.onPlatformInitComplete(1);
            return;
        }
        // Set before the callback, so getInstance works inside onPlatformInitComplete.
        instance = new PTPlatform();
        callback.onPlatformInitComplete(0);
    }

    /**
     * Throws before init has succeeded, like PTController.getInstance.
     */
    public static PTPlatform getInstance()
    {
        if (instance == null) {
            throw new RuntimeException("PTPlatform is not initialised.");
        }
        return instance;
    }

    public AnalyticsManager getAnalyticsManager()
    {
        return analyticsManager;
    }

    /**
     * Back in the foreground: wake the delivery thread, so pingbacks held back for a retry go out
     * now.
     */
    public void onActivityResume()
    {
        PTController.getInstance().getStatisticManager().notifySendAction();
    }

    /**
     * Queued pingbacks are kept in the cache database, so nothing has to be saved here.
     */
    public void onActivityStop()
    {
        PTLog.tag(TAG).i("onActivityStop");
    }
}
