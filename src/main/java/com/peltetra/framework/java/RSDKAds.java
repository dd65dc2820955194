package com.peltetra.framework.java;

/**
 * The ad plugins: type 7, and user plugins that mark themselves with isAdPlugin (AdTemplate).
 * They answer ad calls through onCustomFunctionCallBack with {"code","data"}.
 */
public class RSDKAds extends RSDKPluginBase {

    private static final RSDKAds sInstance = new RSDKAds();

    /**
     * Private, so only the shared instance exists.
     */
    private RSDKAds() {
        super(7, 0);
    }

    public static RSDKAds getInstance() {
        return sInstance;
    }
}
