package com.peltetra.framework;

import com.peltetra.framework.java.RSDKSocial;

/** Social plugins report here: 0 init ok, 24 invited, 26 friends, 29 my info. */
public class SocialWrapper {

    /**
     * Every social plugin's result goes to the one RSDKSocial instance, whatever the plugin.
     */
    public static void onSocialResult(InterfaceSocial plugin, int code, String msg) {
        RSDKSocial.getInstance().onActionResult(code, msg);
    }

    /**
     * Custom function answers go by key through RSDKSocial's static callback.
     */
    public static void onCustomFunctionResult(InterfaceSocial plugin, String key, String msg) {
        RSDKSocial.onCustomFunctionCallBack(key, msg);
    }
}
