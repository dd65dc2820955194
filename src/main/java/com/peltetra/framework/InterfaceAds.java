package com.peltetra.framework;

/**
 * An ad plugin (type 7). Its ad calls (showAd, isAdCapped, showInterstitialAd...) go by name and
 * answer through RSDKUser.onCustomFunctionCallBack with {"code","data"}.
 */
public interface InterfaceAds {
    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    /**
     * Ad calls are not on this interface, so there is no typed method to add them to.
     */
    void setDebugMode(boolean debug);
}
